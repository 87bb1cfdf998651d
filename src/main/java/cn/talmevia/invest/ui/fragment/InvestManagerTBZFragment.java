/*
 * Shows the signed-in user's tenders in a pull-to-refresh list, fetched page by page from
 * InvestManager.selectZQDetails with list type "0". onCreateView reuses rows cached on the host
 * activity, or else requests page 1. toNet sends the request, ResponseHandler parses the reply and
 * caches rows and counts on the activity, and setAdapter builds or extends the adapter. The flag
 * field decides whether a reply replaces the list or is appended: refresh resets it and pageNum to
 * 1, load-more raises pageNum, and failures step pageNum back.
 */
package cn.talmevia.invest.ui.fragment;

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
import cn.talmevia.invest.ui.adapter.InvestManagerProgressTBAdapter;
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
 * 投资理财 投标中
 */
public class InvestManagerTBZFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Host activity set in onAttach; it supplies the user, the row and count caches, and the count
	 * display through setInfosBond.
	 */
	private InvestManagerFragmentActivity mActivity;
	private View mView;// 当前view
	private InvestManagerProgressTBAdapter mAdapter;
	/**
	 * The adapter's own list: appended pages go into it, and onItemClick and the load-more check
	 * read from it.
	 */
	private List<TenderInfoVo> adapterRusult;
	/**
	 * One-based page number sent with each request; load-more raises it before the request is
	 * made.
	 */
	private int pageNum = 1;// 初始界面
	/**
	 * Total row count from the last reply; it stays zero until a reply arrives.
	 */
	private int numCount;// 标的数量
	private XListView mListView;
	private ProgressDialog dialog;
	private List<TenderInfoVo> mListInfos;// 数据
	private int[] arrayInt; // 上边按钮总数集合
	/**
	 * When false, the next setAdapter builds a new adapter from mListInfos; when true, it appends
	 * mListInfos to the shown rows; setAdapter sets it true at its end.
	 */
	private boolean flag = false;
	/**
	 * Set by either pull gesture; while true, no progress dialog is shown or dismissed.
	 */
	private boolean flag_freash;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity type.
		mActivity = (InvestManagerFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.bg_xlistview, null);
		mListView = (XListView) mView.findViewById(R.id.listviews_infos);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// A cached list, even an empty one, skips the request; numCount is still zero in a new
		// instance, so setAdapter turns load-more off for the cached rows.
		if (mActivity != null && mActivity.mCacheTenderIng != null) {
			mListInfos = mActivity.mCacheTenderIng;
			flag = false;
			if (mActivity.mCacheTenderIng.size() > 0) {
				mListView.setPullLoadEnable(true);
				setAdapter();
				mListView.setDividerHeight(1);
			} else {
				mListView.setPullLoadEnable(false);
				setListViewNullInfos();
			}
		} else {
			toNet();
		}
		return mView;

	}

	private void toNet() {
		// Without network or activity, a load-more's page step is undone: from page 2, load-more
		// makes pageNum 3, and this puts it back to 2 so the next try asks for page 3 again.
		if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity)) {
			if (mActivity.mAppUser != null) {
				if (!flag_freash) {
					dialog = CommonUtils.showProgress(mActivity, "请稍后",
							"正在加载进度", true, true);
				}
				// Sends user id, list type "0" and page as strings; the reply arrives in a new
				// ResponseHandler.
				InvestManager.selectZQDetails(mActivity.mAppUser.id + "", "0",
						new ResponseHandler(), pageNum + "");
			}
		} else {
			if (mActivity != null)
				Toast.makeText(mActivity, "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			if (pageNum > 1)
				pageNum--;
			onLoad();
		}
	}

	/**
	 * Called once mListInfos holds rows, from onCreateView with cached rows or from onSuccess; it
	 * then sets load-more, dividers and the count display.
	 */
	public void setAdapter() {
		if (!flag && mActivity != null) {
			mAdapter = new InvestManagerProgressTBAdapter(mActivity, mListInfos);
			mListView.setAdapter(mAdapter);
			adapterRusult = mAdapter.getAdapterData();
			mListView.setDividerHeight(1);
		} else {
			adapterRusult.addAll(mListInfos);
			mAdapter.notifyDataSetChanged();
		}
		// Load-more stays on only while fewer rows are shown than numCount: with numCount 25 and
		// 10-row pages it is on after pages 1 and 2 and off once page 3 brings 25; numCount 0 also
		// turns it off.
		if ((adapterRusult != null && adapterRusult.size() >= numCount)
				|| numCount == 0) {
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
		// The activity's cached counts win over arrayInt; after a reply onSuccess has already
		// stored arrayInt there, so both match.
		if (mActivity.mIntCacheIng != null) {
			mActivity.setInfosBond(mActivity.mIntCacheIng);
		} else {
			mActivity.setInfosBond(arrayInt);
		}
		flag = true;
	}

	class ResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// The dialog exists only for requests not started by a pull gesture.
			if (!flag_freash) {
				dialog.dismiss();
			}
			onLoad();
			// The page that failed is asked for again by the next load-more.
			if (pageNum > 1)
				pageNum--;
			if (mActivity != null)
				Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
						.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (!flag_freash) {
				dialog.dismiss();
			}
			onLoad();
			if (mActivity != null)
				if (UserVerifyParser.LoginVerifyParser(responseString)) {
					// One reply carries the total count, the counts for the buttons above the
					// list, and this page's rows.
					numCount = InvestManagerParser
							.getTotalCountParser(responseString);
					arrayInt = InvestManagerParser.getTenderNum(responseString);
					mListInfos = InvestManagerParser
							.getTenderInfos(responseString);
					// The rows shown, with an appended page, are cached on the activity so a
					// recreated view can show them without a request.
					mActivity.mCacheTenderIng = flag ? adapterRusult : mListInfos;
					mActivity.mIntCacheIng = arrayInt;
					// 设置信息
					setAdapter();
					// An empty page shows the list's no-data view and hides dividers.
					if (mListInfos != null && mListInfos.size() == 0) {
						ListViewUtil.setInfos(mActivity, mListView);
						mListView.setDividerHeight(0);
					}

				} else {
					if (mActivity != null) {
						String infos = UserVerifyParser
								.getResultReginterParser(responseString);
						if (infos != null) {
							Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mActivity != null) {
			Intent intentDetail = new Intent(mActivity,
					InvestListDetailFragmentActivity.class);
			// -1 是headview 的问题
			intentDetail.putExtra("applyId",
					adapterRusult.get(position - 1).applyId);
			intentDetail.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			mActivity.startActivity(intentDetail);
		}
	}

	/**
	 * Created with the fragment, so the delayed reloads below run on the thread that built it.
	 */
	private Handler handler = new Handler();

	@Override
	public void onRefresh() {
		flag_freash = true;
		// Waits two seconds, then clears flag and goes back to page 1 so the reply replaces the
		// list.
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
				// The next page is appended, because flag is already true after the first
				// setAdapter.
				pageNum += 1;
				toNet();
			}
		}, 2000);
	}

	/**
	 * Ends both pull indicators and stamps the refresh time; called after success, after failure
	 * and when there is no network.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Baidu Mobile Stats page tracking, paired with the call in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 设置List中没有信息
	 */
	public void setListViewNullInfos() {
		// Only a non-null, empty list shows the no-data view.
		if (mListInfos != null && mListInfos.size() == 0) {
			ListViewUtil.setInfos(mActivity, mListView);
			mListView.setDividerHeight(0);
		}
	}

}
