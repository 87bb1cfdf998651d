/*
 * Loads the user's tender rows one page at a time through InvestManager.selectZQDetails and opens
 * the detail screen when a row is tapped. onCreateView never requests data. It only shows rows
 * already cached in mCacheAll, so a request starts from a pull gesture or a call to the public
 * toNet. The inflated view is kept across onCreateView calls and detached from its old parent
 * before reuse. Refresh sets pageNum to 1 and rebuilds the list, and load-more raises pageNum and
 * appends. onResume and onPause report the screen to Baidu StatService.
 */
package cn.talmevia.invest.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.talmevia.invest.entity.TenderInfoVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.ui.activity.InvestManagerFragmentActivity;
import cn.talmevia.invest.ui.adapter.InvestManagerProgressMBAdapter;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ListViewUtil;
import cn.talmevia.invest.view.XListView;
import cn.beltemex.invest.model.dao.InvestManager;
import cn.beltemex.invest.model.parser.InvestManagerParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.List;

import org.apache.http.Header;

/**
 * Shows the user's tenders in an XListView, one page at a time. The rows loaded so far are cached on
 * the host activity for reuse when the view is recreated.
 */
public class InvestManagerMBFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	private View mView;

	private List<TenderInfoVo> mListInfos;
	private InvestManagerProgressMBAdapter mAdapter;

	/**
	 * List returned by the adapter's getAdapterData; later pages are appended to it, and item
	 * clicks index into it.
	 */
	private List<TenderInfoVo> adapterRusult;

	private XListView mListView;
	private ProgressDialog dialog;
	private InvestManagerFragmentActivity mActivity;

	/**
	 * Page to request, starting at 1; lowered after a failed load, so the next load-more repeats
	 * that page.
	 */
	private int pageNum = 1;
	/**
	 * Total row count from the last response; load-more is turned off once adapterRusult reaches
	 * it, or when it is 0.
	 */
	private int numCount;
	private boolean flag_freash;
	/**
	 * False makes setAdapter build a new adapter; true makes it append. setAdapter always ends by
	 * setting it to true.
	 */
	private boolean flag = false;
	private Handler handler = new Handler();

	private int[] arrayInt;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (InvestManagerFragmentActivity) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing mView keeps the list across view recreation. A view still attached to an earlier
		// container must be removed, because adding a view that has a parent throws
		// IllegalStateException.
		if (mView == null) {
			mView = inflater.inflate(R.layout.bg_xlistview, null);
		}

		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		mListView = (XListView) mView.findViewById(R.id.listviews_infos);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// Without cached rows, the list stays empty until a pull gesture or a call to toNet loads
		// data.
		if (mActivity != null && mActivity.mCacheAll != null) {
			mListInfos = mActivity.mCacheAll;
			flag = false;
			if (mActivity.mCacheAll.size() > 0) {
				mListView.setPullLoadEnable(true);
				setAdapter();
				mListView.setDividerHeight(1);
			} else {
				setListViewNullInfos();
				mListView.setPullLoadEnable(false);
			}
		}

		return mView;
	}

	/**
	 * Requests page pageNum for the logged-in user. With no network it shows a toast, undoes a
	 * load-more's increment and stops the list animations.
	 */
	public void toNet() {
		// 联网
		if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity)) {
			if (mActivity.mAppUser != null) {
				if (!flag_freash)
					dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度", true, true);
				InvestManager.selectZQDetails(mActivity.mAppUser.id + "", "1", new ResponseHandler(),
						pageNum + "");
			}
		} else {
			if (mActivity != null) {
				Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
			if (pageNum > 1)
				pageNum--;
			onLoad();
		}
	}

	/**
	 * Example, with pages of 10 rows and numCount 15: page 1 builds the adapter and leaves
	 * load-more on (10 < 15). Page 2 appends, giving 20 >= 15, so load-more is turned off.
	 */
	public void setAdapter() {
		if (flag || mActivity == null) {
			adapterRusult.addAll(mListInfos);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new InvestManagerProgressMBAdapter(mActivity, mListInfos);
			mListView.setAdapter(mAdapter);
			adapterRusult = mAdapter.getAdapterData();
			mListView.setDividerHeight(1);
		}

		if ((adapterRusult != null && adapterRusult.size() >= numCount) || numCount == 0) {
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
		} else {
			mListView.setPullLoadEnable(true);
		}
		if (numCount == 0) {
			mListView.setDividerHeight(0);
		} else {
			mListView.setOnItemClickListener(this);
		}

		// onSuccess stores arrayInt in mIntCacheIng before calling here, so after a load both
		// branches pass the new counts.
		if (mActivity.mIntCacheIng != null) {
			mActivity.setInfosBond(mActivity.mIntCacheIng);
		} else {
			mActivity.setInfosBond(arrayInt);
		}

		flag = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Falls back to getActivity when mActivity is unset.
		if (mActivity == null) {
			mActivity = (InvestManagerFragmentActivity) getActivity();
		}

		if (mActivity != null) {
			Intent intent = new Intent(mActivity, InvestListDetailFragmentActivity.class);
			// position - 1 maps the tapped position to its row in adapterRusult; balance is always
			// sent as "0".
			intent.putExtra("applyId", adapterRusult.get(position - 1).applyId);
			intent.putExtra("balance", "0");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		flag_freash = true;
		// After 2000 ms the runnable resets flag and pageNum, so the next success rebuilds the
		// list from page 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				flag = false;
				pageNum = 1;
				toNet();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		flag_freash = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Raised before the request; a failed network check or onFailure lowers it again.
				pageNum++;
				toNet();
			}
		}, 2000);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService.onResume and onPause are called as a pair, so the statistics service sees
		// this fragment's visible time.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void setListViewNullInfos() {
		// The empty view and zero divider height apply only when mListInfos is non-null and empty.
		if (mActivity != null && mListInfos != null && mListInfos.size() == 0) {
			ListViewUtil.setInfos(mActivity, mListView);
			mListView.setDividerHeight(0);
		}
	}

	class ResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			if (!flag_freash)
				dialog.dismiss();
			onLoad();
			// The page that failed is asked for again by the next load-more.
			if (pageNum > 1)
				pageNum--;
			if (mActivity != null) {
				Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// The dialog exists only for requests made before any pull gesture, which is when
			// flag_freash is still false.
			if (!flag_freash)
				dialog.dismiss();
			onLoad();
			// When LoginVerifyParser rejects the reply, the message from getResultReginterParser
			// is shown as a toast if one is parsed.
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				// 首先拿到数量
				numCount = InvestManagerParser.getTotalCountParser(responseString);
				// 拿到数字
				arrayInt = InvestManagerParser.getTenderNum(responseString);
				// 设置数据
				mListInfos = InvestManagerParser.getTenderInfos(responseString);
				// Cache first, because setAdapter reads mIntCacheIng and would otherwise show the
				// previous counts. A page that is appended goes into the cached rows.
				mActivity.mCacheAll = flag ? adapterRusult : mListInfos;
				mActivity.mIntCacheIng = arrayInt;

				setAdapter();

				// An empty page replaces the list with ListViewUtil's empty view and hides
				// dividers.
				if (mActivity != null && mListInfos != null && mListInfos.size() == 0) {
					ListViewUtil.setInfos(mActivity, mListView);
					mListView.setDividerHeight(0);
				}

			} else {
				if (mActivity != null) {
					String infos = UserVerifyParser.getResultReginterParser(responseString);
					if (infos != null) {
						Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
