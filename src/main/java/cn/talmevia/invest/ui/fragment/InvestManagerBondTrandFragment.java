/*
 * Loads the user's bond-transfer rows one page at a time through InvestManager.getPeopleTrans and
 * shows them through a ManagerBondTransAdapter. toNet starts each request, and ResponseHandler
 * parses the reply, caches the rows and the count array on the host activity, then calls
 * setAdapter. setAdapter either builds a new adapter or appends the new page, depending on flag.
 * Pull-to-refresh clears flag and sets pageNum to 1, so the next success rebuilds the list.
 * Load-more raises pageNum, so the next success appends to it. onResume reloads page one when the
 * application's getBankReresh returns true, and onPause calls setBankInfos(false).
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
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.ui.activity.InvestManagerFragmentActivity;
import cn.talmevia.invest.ui.adapter.ManagerBondTransAdapter;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ListViewUtil;
import cn.talmevia.invest.view.XListView;
import cn.beltemex.invest.model.dao.InvestManager;
import cn.beltemex.invest.model.parser.InvestManagerParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseApplication;

import java.util.List;

import org.apache.http.Header;

/**
 * Shows the user's bond transfers in an XListView, one page at a time. The rows loaded so far are
 * cached on the host activity so that a recreated view can show them without a new request.
 */
public class InvestManagerBondTrandFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	private View mView;

	private List<LenderBondVo> mList;
	private ManagerBondTransAdapter mAdapter;

	/**
	 * List returned by the adapter's getAdapterData when the adapter is built; later pages are
	 * added to it with addAll, and item clicks index into it.
	 */
	private List<LenderBondVo> adapterRusult;

	private XListView mListView;
	private ProgressDialog dialog;
	private InvestManagerFragmentActivity mActivity;

	/**
	 * Page to request, starting at 1; lowered again when a load fails, so a later load-more asks
	 * for the same page.
	 */
	private int pageNum = 1;
	/**
	 * Total row count parsed from the last response; setAdapter turns load-more off once
	 * adapterRusult holds at least this many rows, or when it is 0.
	 */
	private int numCount;
	/**
	 * Set by either pull gesture; while false, toNet shows a progress dialog and ResponseHandler
	 * dismisses it.
	 */
	private boolean flag_freash;
	/**
	 * False makes the next setAdapter build a new adapter from mList; true makes it append mList
	 * to adapterRusult. setAdapter sets it to true when it ends.
	 */
	private boolean flag = false;
	private Handler handler = new Handler();

	/**
	 * Count array from the last response; passed to setInfosBond only when the activity holds no
	 * cached array.
	 */
	private int[] arrayInt;

	private BaseApplication apps;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (InvestManagerFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.bg_xlistview, null);

		mListView = (XListView) mView.findViewById(R.id.listviews_infos);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		// The application object is fetched here, in onResume or in onPause, whichever runs first
		// with an attached activity.
		if (apps == null & mActivity != null) {
			apps = (BaseApplication) mActivity.getApplication();
		}

		// Rows cached by an earlier view are shown without a request; flag is false so that
		// setAdapter wraps them in a fresh adapter.
		if (mActivity != null && mActivity.mCacheTransIs != null) {
			flag = false;
			mList = mActivity.mCacheTransIs;
			if (mActivity.mCacheTransIs.size() > 0) {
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

	/**
	 * Requests page pageNum for the logged-in user, and does nothing if there is no user. With no
	 * network it shows a toast, undoes a load-more's page increment and stops the header and
	 * footer animations.
	 */
	private void toNet() {
		// 联网
		if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity)) {
			if (mActivity.mAppUser != null) {
				if (!flag_freash)
					dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度", true, true);
				InvestManager.getPeopleTrans(mActivity.mAppUser.id + "", "3", new ResponseHandler(), pageNum + "");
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
	 * Example, if each page holds 10 rows and numCount is 25: after page 1, 10 < 25 keeps
	 * load-more on. After page 3, 30 >= 25 turns it off.
	 */
	public void setAdapter() {

		if (flag || mActivity == null) {
			adapterRusult.addAll(mList);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new ManagerBondTransAdapter(mActivity, mList);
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

		// onSuccess writes mIntCacheTrans and arrayInt to the same array before calling here, so
		// after a load both branches pass the new counts.
		if (mActivity.mIntCacheTrans != null) {
			mActivity.setInfosBond(mActivity.mIntCacheTrans);
		} else {
			mActivity.setInfosBond(arrayInt);
		}

		flag = true;
	}

	@Override
	public void onRefresh() {
		flag_freash = true;
		// The Handler posts to the thread that created the fragment; flag and pageNum are reset
		// inside the runnable, so the next success rebuilds the list from page 1.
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
				// pageNum is raised before the request; a failed network check or onFailure lowers
				// it back.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转至详情
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, InvestListDetailFragmentActivity.class);
			// The tapped position is one higher than the index of its row in adapterRusult, so
			// position - 1 selects the row.
			intent.putExtra("applyId", adapterRusult.get(position - 1).applyId);
			intent.putExtra("productId", adapterRusult.get(position - 1).productId);
			if (!CommonUtils.isNull(adapterRusult.get(position - 1).tarnsferAble + "")) {
				// Only the value "1" is passed on as "1"; any other value is sent as "0".
				if (adapterRusult.get(position - 1).tarnsferAble.equals("1")) {
					intent.putExtra("tarnsferAble", "1");
				} else {
					intent.putExtra("tarnsferAble", "0");
				}
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// tag is 2 in both branches; loanId is added only when CommonUtils.isNull rejects it.
			if (!CommonUtils.isNull(adapterRusult.get(position - 1).loanId)) {
				intent.putExtra("loanId", adapterRusult.get(position - 1).loanId + "");
				intent.putExtra("tag", 2);
			} else {
				intent.putExtra("tag", 2);
			}
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Shows ListViewUtil's empty view and hides dividers, but only when mList is non-null and
	 * empty.
	 */
	public void setListViewNullInfos() {
		if (mActivity != null && mList != null && mList.size() == 0) {
			ListViewUtil.setInfos(mActivity, mListView);
			mListView.setDividerHeight(0);
		}
	}

	class ResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (!flag_freash)
				dialog.dismiss();
			onLoad();
			// When LoginVerifyParser rejects the reply, the server's message, if one is parsed, is
			// shown as a toast instead.
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				arrayInt = InvestManagerParser.getTransNum(responseString);
				mList = InvestManagerParser.getBondInfosParser(responseString);
				// 拿到总条数
				numCount = InvestManagerParser.getTotalCountParser(responseString);
				// Cache first, because setAdapter reads mIntCacheTrans and would otherwise show
				// the previous counts. A page that is appended goes into the cached rows.
				mActivity.mCacheTransIs = flag ? adapterRusult : mList;
				mActivity.mIntCacheTrans = arrayInt;
				setAdapter();

				// A null result from the row parser is treated the same as an empty page.
				if ((mActivity != null && mList != null && mList.size() == 0) || mList == null) {
					ListViewUtil.setInfos(mActivity, mListView);
					mListView.setDividerHeight(0);
				}
			} else {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (mActivity != null && infos != null) {
					Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}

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
	}

	@Override
	public void onResume() {
		super.onResume();

		if (apps == null & mActivity != null) {
			apps = (BaseApplication) mActivity.getApplication();
		}

		// When the application's refresh flag is set, the list is rebuilt from page 1.
		if (apps.getBankReresh()) {
			pageNum = 1;
			flag = false;
			toNet();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (apps == null & mActivity != null) {
			apps = (BaseApplication) mActivity.getApplication();
		}
		apps.setBankInfos(false);
	}
}
