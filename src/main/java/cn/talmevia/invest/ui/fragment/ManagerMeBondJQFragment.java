/*
 * Shows a paged, pull-to-refresh list of bond records that InvestManager.getPeopleZq returns for
 * the signed-in user with list type "4". It uses the same page and append logic as the tender
 * list. onCreateView keeps one inflated view across calls and only shows rows already cached on
 * the host activity in mCachePuyOn; requests start from the public toNet or from the pull
 * gestures. ResponseHandler parses rows, total and counts, stores them on the activity and calls
 * setAdapter, which builds or extends the adapter.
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

import cn.talmevia.invest.entity.LenderBondVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.CreditoManagerDetails;
import cn.talmevia.invest.ui.activity.InvestManagerFragmentActivity;
import cn.talmevia.invest.ui.adapter.ManagerMeBondJQAdapter;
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
 * 债券-持有人 结清
 */
public class ManagerMeBondJQFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	private InvestManagerFragmentActivity mActivity;
	private View mView;// 当前view

	private ProgressDialog dialog;
	private int pageNum = 1;// 初始界面
	private XListView mListView;
	/**
	 * Counts parsed by getStrArrayBondParser and shown on the activity through setInfosBond.
	 */
	private int[] arrayInt; // 总标的数
	private int numCount;// 标的数量
	private List<LenderBondVo> mList;
	/**
	 * Set by either pull gesture; while true, the progress dialog is neither shown nor dismissed.
	 */
	private boolean flag_freash;
	/**
	 * When false, the next setAdapter builds a new adapter from mList; when true, it appends mList
	 * to the shown rows.
	 */
	private boolean flag = false;
	private ManagerMeBondJQAdapter mAdapter;
	private List<LenderBondVo> adapterRusult;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is any other activity type.
		mActivity = (InvestManagerFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept; it must leave its old parent before being returned,
		// since a view that still has a parent cannot be added to the new container.
		if (mView == null) {
			mView = inflater.inflate(R.layout.bg_xlistview, null);
		}
		ViewGroup mViewGroup = (ViewGroup) mView.getParent();
		if (mViewGroup != null) {
			mViewGroup.removeView(mView);
		}

		mListView = (XListView) mView.findViewById(R.id.listviews_infos);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// Only cached rows are shown here; with no cache, the list stays empty until toNet runs.
		if (mActivity != null && mActivity.mCachePuyOn != null) {
			mList = mActivity.mCachePuyOn;
			flag = false;
			if (mActivity.mCachePuyOn.size() > 0) {
				mListView.setPullLoadEnable(true);
				setAdapter();
				mListView.setDividerHeight(1);
			} else {
				mListView.setPullLoadEnable(false);
				setListViewNullInfos();
			}
		}
		return mView;
	}

	public void toNet() {
		if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity)) {
			if (mActivity != null && mActivity.mAppUser != null) {
				if (!flag_freash) {
					dialog = CommonUtils.showProgress(mActivity, "请稍后",
							"正在加载进度", true, true);
				}
				// Sends user id, list type "4" and page as strings; the reply reaches a new
				// ResponseHandler.
				InvestManager.getPeopleZq(mActivity.mAppUser.id + "", "4",
						new ResponseHandler(), pageNum + "");
			}
		} else {
			if (mActivity != null)
				Toast.makeText(mActivity, "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
			// Undoes load-more's page step when offline: pageNum 3 goes back to 2, so the next
			// load-more asks for page 3 again.
			if (pageNum > 1)
				pageNum--;
			onLoad();
		}
	}

	/**
	 * Builds a new adapter for a first page or after refresh; otherwise it appends the page to the
	 * adapter's rows.
	 */
	public void setAdapter() {
		if (!flag && mActivity != null) {
			mAdapter = new ManagerMeBondJQAdapter(mActivity, mList);
			adapterRusult = mAdapter.getAdapterData();
			mListView.setAdapter(mAdapter);
		} else {
			adapterRusult.addAll(mList);
			mAdapter.notifyDataSetChanged();
		}
		// 设置加载更多
		if ((adapterRusult != null && adapterRusult.size() >= numCount)
				|| numCount == 0) {
			// Load-more is only turned off here, never back on: with numCount 12 and 12 rows shown
			// it goes off, while pull-refresh stays on.
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
		}
		if (numCount == 0) {
			mListView.setDividerHeight(0);
		}

		// Cached counts take precedence; onSuccess stores arrayInt as mIntCacheBond first, so
		// after a reply they match.
		if (mActivity.mIntCacheBond != null) {
			mActivity.setInfosBond(mActivity.mIntCacheBond);
		} else {
			mActivity.setInfosBond(arrayInt);
		}
		mListView.setOnItemClickListener(this);
		flag = true;
	}

	class ResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (!flag_freash) {
				// The dialog exists only for requests not started by a pull gesture.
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
			// A reply that fails the login check leaves the list unchanged and shows the server's
			// message, if there is one.
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				arrayInt = InvestManagerParser
						.getStrArrayBondParser(responseString);
				mList = InvestManagerParser
						.getBondInfosParser(responseString);
				numCount = InvestManagerParser
						.getTotalCountParser(responseString);
				// The rows shown, with an appended page, and the counts are cached on the activity
				// so onCreateView can reuse them.
				mActivity.mCachePuyOn = flag ? adapterRusult : mList;
				mActivity.mIntCacheBond = arrayInt;
				setAdapter();
				// An empty page shows the no-data view; setAdapter has already hidden dividers if
				// numCount is zero.
				if (mActivity != null && mList != null && mList.size() == 0) {
					ListViewUtil.setInfos(mActivity, mListView);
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

	/**
	 * Declared for View.OnClickListener; no view in this class registers it, and it does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mActivity != null) {
			Intent intentDetail = new Intent(mActivity,
					CreditoManagerDetails.class);
			intentDetail.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Sends applyId as a string under "ids"; position - 1 skips the list header row, as in
			// the tender list.
			intentDetail.putExtra("ids",
					adapterRusult.get(position - 1).applyId + "");
			mActivity.startActivity(intentDetail);
		}
	}

	/**
	 * Created with the fragment, so the delayed reloads run on the thread that built it.
	 */
	private Handler handler = new Handler();

	@Override
	public void onRefresh() {
		flag_freash = true;
		// Waits two seconds, then clears flag and returns to page 1 so the reply replaces the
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
				// Appends the next page, since flag is true after the first setAdapter.
				pageNum += 1;
				toNet();
			}
		}, 2000);
	}

	/**
	 * Ends both pull indicators and stamps the refresh time, after any reply or when offline.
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
		// Only a non-null, empty list shows the no-data view and hides dividers.
		if (mActivity != null && mList != null && mList.size() == 0) {
			ListViewUtil.setInfos(mActivity, mListView);
			mListView.setDividerHeight(0);
		}
	}
}
