/*
 * Shows a paged, pull-to-refresh list of withdrawal records and puts two summary amounts into the
 * host activity. toNet turns the optional period filter into a code and asks BankCarManager for
 * page pageNum. BankResponseHandler receives the reply, parses it and calls setAdapter. Three
 * fields carry state between these calls. pageNum is the page to request. flag decides whether the
 * next page replaces the list or is appended to it. flag_fresh, once a pull has set it, stops the
 * progress dialog from showing. Refresh and load-more both wait two seconds on mHandler before
 * they call toNet.
 */
package cn.talmevia.invest.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import cn.talmevia.invest.entity.WithdrawlVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.PayPeopleFragmentActivity;
import cn.talmevia.invest.ui.adapter.GetAmtAdapter;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.XListView;
import cn.beltemex.invest.model.dao.BankCarManager;
import cn.beltemex.invest.model.parser.BankParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.List;

import org.apache.http.Header;

/**
 * 提现记录
 *
 */
public class GetAmtFragment extends Fragment implements View.OnTouchListener,
		XListView.IXListViewListener {
	private ProgressDialog dialog;
	private PayPeopleFragmentActivity mActivity;
	private View mView;
	private Handler mHandler;
	private GetAmtAdapter mAdapter;
	public XListView mXListView;
	/**
	 * mListInfos holds only the page just parsed; mListAdapterInfo is the list taken from the
	 * adapter, and later pages are appended to it.
	 */
	private List<WithdrawlVo> mListInfos, mListAdapterInfo;
	private int numCount;// 总条数
	/**
	 * While this is false, every request shows a progress dialog and every response dismisses it;
	 * onRefresh and onLoadMore set it to true.
	 */
	public boolean flag_fresh;
	/**
	 * Null means no period filter; toNet replaces a period label with a code.
	 */
	public String mDateSlimeng = null;
	/**
	 * False means the next non-empty result builds a new adapter; true means it is appended to the
	 * current one.
	 */
	public boolean flag = false;
	public int pageNum = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (PayPeopleFragmentActivity) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.bg_xlistview, null);
		init();
		// A new list view has no adapter yet: its first load builds one from page 1.
		flag = false;
		pageNum = 1;
		toNet();
		return mView;
	}

	private void init() {
		mXListView = (XListView) mView.findViewById(R.id.listviews_infos);
		mXListView.setPullRefreshEnable(true);
		mXListView.setOnItemClickListener(null);
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	/**
	 * Does nothing unless the fragment is attached, because every path needs mActivity.
	 */
	public void toNet() {
		// For example, "近一周" becomes "1". The field keeps the code, so later calls send it
		// unchanged because no label matches it. Any other string is sent as it is.
		if (mDateSlimeng != null) {// 筛选
			if (mDateSlimeng.equals("今天")) {
				mDateSlimeng = "0";
			} else if (mDateSlimeng.equals("近一周")) {
				mDateSlimeng = "1";
			} else if (mDateSlimeng.equals("近一个月")) {
				mDateSlimeng = "2";
			} else if (mDateSlimeng.equals("近三个月")) {
				mDateSlimeng = "3";
			} else if (mDateSlimeng.equals("近半年")) {
				mDateSlimeng = "4";
			}

		}
		
		if (mActivity != null) {
			if (CommonUtils.isNetworkAvailable(mActivity)) {
				if (mDateSlimeng != null) {
					if (!flag_fresh) {
						// The dialog is shown only under !flag_fresh, and the handler dismisses it
						// under the same test.
						dialog = CommonUtils.showProgress(mActivity, "请稍后",
								"正在加载进度", true, true);
					}
					BankCarManager.selectPuyDecord(mActivity.getLoginUserId(),
							mDateSlimeng, pageNum + "",
							new BankResponseHandler());
				} else {
					if (!flag_fresh) {
						dialog = CommonUtils.showProgress(mActivity, "请稍后",
								"正在加载进度", true, true);
					}
					BankCarManager.selectPuyDecord(mActivity.getLoginUserId(),
							null, pageNum + "", new BankResponseHandler());
				}

			} else {
				// As after a failed request: the pull ends and a load-more asks for its page again.
				if (flag && pageNum > 1)
					pageNum--;
				onLoad();
				Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 设置适配器
	 */
	public void setAdapter() {
		// With a total of zero, a one-row placeholder adapter is used and flag is cleared, so the
		// next non-empty result builds a real GetAmtAdapter.
		if (numCount == 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,
					R.layout.hint_no_data, R.id.textView1);
			adapter.add("暂无数据");
			mXListView.setAdapter(adapter);
			mXListView.setPullLoadEnable(false);
			mXListView.setDividerHeight(0);
			flag = false;
		} else {
			if (!flag) {
				mAdapter = new GetAmtAdapter(mActivity, mListInfos);
				mXListView.setAdapter(mAdapter);
				// The adapter's list is kept so that later pages can be appended to it before
				// notifyDataSetChanged.
				mListAdapterInfo = mAdapter.getAdapterData();
				mXListView.setDividerHeight(1);
			} else {
				mListAdapterInfo.addAll(mListInfos);
				mAdapter.notifyDataSetChanged();
			}

			// For example, with numCount 25 and 10 rows shown, load-more stays on; once appends
			// reach 25 rows, it is turned off.
			if (mListAdapterInfo.size() < numCount && numCount != 0) {
				mXListView.setPullLoadEnable(true);
			} else {
				mXListView.setPullLoadEnable(false);
				mXListView.setPullRefreshEnable(true);
			}

			flag = true;
		}
	}

	@Override
	public void onRefresh() {
		flag_fresh = true;
		// After two seconds, the list reloads from page 1 and the result replaces the current
		// list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				flag = false;
				pageNum = 1;
				toNet();
			}
		}, 2000);
	}

	/**
	 * Ends both pull states; it runs on success, on failure and when there is no network.
	 */
	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime("刚刚");

	}

	@Override
	public void onLoadMore() {
		flag_fresh = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// flag is left as it is, so the next page is appended to the list already shown.
				pageNum = pageNum + 1;
				toNet();
			}
		}, 2000);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are passed to the host activity.
		return mActivity.onTouch(v, event);
	}

	class BankResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (!flag_fresh) {
				dialog.dismiss();
			}
			// A failed load-more asks for the same page next time.
			if (flag && pageNum > 1)
				pageNum--;
			onLoad();
			Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (!flag_fresh) {
				dialog.dismiss();
			}
			// Called before parsing, so the pull indicator stops even when verification fails.
			onLoad();
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				mListInfos = BankParser.getWithdrawRecord(responseString);
				numCount = BankParser.getNumPageSize(responseString);

				if (mActivity != null) {
					// When both of the host's amounts are present, they are shown formatted as RMB
					// in mTxtTx and mTxtKy.
					mActivity.mIntArrays = BankParser
							.getNumParams(responseString);
					if (mActivity.mIntArrays != null) {
						if (mActivity.mIntArrays[0] != null
								&& mActivity.mIntArrays[1] != null) {
							mActivity.mTxtTx.setText("￥"
									+ CommonUtils
											.getRMB(mActivity.mIntArrays[0].doubleValue()));
							mActivity.mTxtKy.setText("￥"
									+ CommonUtils
											.getRMB(mActivity.mIntArrays[1].doubleValue()));
						}
					}
					setAdapter();
				}
			} else {
				// When verification fails, the list is left as it is and any non-empty server
				// message is shown as a toast.
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					if (mActivity != null) {
						Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports when this page becomes visible or hidden to Baidu Mobile Statistics.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
