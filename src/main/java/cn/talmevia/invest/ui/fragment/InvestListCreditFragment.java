/*
 * Shows a page-by-page list of credit loans for the host list activity, with pull-to-refresh,
 * pull-up load-more and an offline cache. toNet requests pageNum with the host's filters.
 * ResponseHandler either shows a no-data row or stores the total in numCount and hands the rows to
 * setAdapter, which builds the adapter for the first page and appends later pages. flag records
 * whether rows are shown; together with pageNum and numCount it decides whether load-more stays
 * on. Failed or offline requests fall back to the list saved under credit_cache.
 */
package cn.talmevia.invest.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.talmevia.invest.entity.InvestListEntity;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.ui.activity.InvestNewListFragmentActivity;
import cn.talmevia.invest.ui.adapter.InvestListAdapter;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.XListView;
import cn.beltemex.invest.model.dao.InvestListManager;
import cn.beltemex.invest.model.parser.InvestListParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 
 * @ClassName: InvestListCreditFragment
 * @Description:信用标
 * 
 */
public class InvestListCreditFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private InvestListAdapter mAdapter;
	private List<InvestListEntity> models;
	/**
	 * Page number sent with the next request; refresh resets it to 1, load-more adds 1, and a
	 * failed load-more takes it back.
	 */
	public int pageNum = 1;
	public boolean flag = false; // 此变量判断是第一次加载数据，then true,then as "加载更多".
	private View view;
	private InvestNewListFragmentActivity mActivity;
	/**
	 * Rows shown in the list, taken from the adapter when it is built; later pages are appended
	 * here, and row taps read from it.
	 */
	private List<InvestListEntity> adapterRusult;
	/**
	 * Total count from the last response that had rows; load-more stops once adapterRusult reaches
	 * it.
	 */
	private int numCount;
	/**
	 * Becomes true after the first successful response, so credit_cache is written once per
	 * fragment instance.
	 */
	private boolean flag_cache;
	public Handler mHandler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (InvestNewListFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		init(inflater);
		// A new list view has no adapter yet: the next result builds one from page 1.
		flag = false;
		pageNum = 1;
		if (mActivity == null)
			mActivity = (InvestNewListFragmentActivity) getActivity();
		if (mActivity != null) {
			// Only the page the host opened on (tag 2) sends the initial request. Later ones rely
			// on pull-to-refresh.
			if (mActivity.tag == 2) {
				toNet();
			}
			mActivity.one_inputs = true;
		}
		return view;
	}

	/**
	 * 
	 * @Description: 初始化
	 */
	@SuppressLint("InflateParams")
	private void init(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_invest_list_xy, null);
		// Runs the delayed refresh and load-more tasks.
		mHandler = new Handler();
		mListView = (XListView) view.findViewById(R.id.listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

	}

	/**
	 * 
	 * @Description: 联网
	 */
	public void toNet() {
		if (mActivity != null) {
			if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity)) {
				// Sends the host's tag and pageNum as strings along with the host's filter fields;
				// the answer goes to ResponseHandler.
				InvestListManager.getInvestListById(mActivity.tag + "", pageNum
						+ "", mActivity.mAmt, mActivity.mGrade, mActivity.mRate,
						mActivity.mDate, new ResponseHandler(),
						mActivity.approveNoFrom, mActivity.approveNoTo);
			} else {
				if (mActivity != null) {
					Toast.makeText(mActivity, "网络异常，请检查网络",
							Toast.LENGTH_SHORT).show();
					// When offline, the cached list is shown instead, unless rows are shown.
					setTimeOutReadCache();
				}
			}
		}
	}

	/**
	 * 
	 * @Description: 超时时读取缓存
	 */
	public void setTimeOutReadCache() {
		// While rows are shown they stay; a failed load-more asks for the same page next time.
		if (flag) {
			if (pageNum > 1)
				pageNum--;
			return;
		}
		// Reached only when no rows are shown; a missing cache leaves the list as it is.
		JSONArray arrays = mActivity.getCache("credit_cache");
		if (arrays != null) {
			models = InvestListParser.parserInvestList(arrays);
			setAdapter();
			// The cache stands for the first page alone: more pages follow a refresh.
			mListView.setPullLoadEnable(false);
			flag = false;
		}
	}

	/**
	 * @Description: 设置列表数据，首次加载或加载更多
	 */
	public void setAdapter() {
		// A new InvestListAdapter is built when no rows are shown yet, e.g. on the first page or
		// after a refresh. Otherwise the new page is appended and the adapter notified.
		if (!flag && mActivity != null) {
			mAdapter = new InvestListAdapter(mActivity, models, handler);

			mListView.setOnItemClickListener(this);
			adapterRusult = mAdapter.getAdapterData();
			mListView.setAdapter(mAdapter);

		} else {
			mListView.setOnItemClickListener(this);
			adapterRusult.addAll(models);
			mAdapter.notifyDataSetChanged();
		}
		// Load-more is turned off once the loaded rows reach the total, e.g. 25 of numCount 25. It
		// is also turned off while numCount is 0, as it still is when only the cache was shown.
		// Otherwise it is turned on again, e.g. after a refresh.
		if (adapterRusult.size() >= numCount || numCount == 0) {
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
		} else {
			mListView.setPullLoadEnable(true);
		}
		flag = true;

	}

	// 更新列表项进度条
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only messages whose arg2 is 202 are handled: arg1 picks the row's SeekBar from the
			// adapter and what becomes its progress; a row with no SeekBar is skipped.
			if (msg.arg2 == 202) {
				Map<Integer, SeekBar> getSeekBar = mAdapter.getSeekBar();
				if (getSeekBar != null && getSeekBar.get(msg.arg1) != null) {
					getSeekBar.get(msg.arg1).setProgress(msg.what);
				}
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity,
					InvestListDetailFragmentActivity.class);
			// Rows arrive one past their index in adapterRusult, e.g. position 1 reads entry 0.
			intent.putExtra("applyId", adapterRusult.get(position - 1).applyId);
			intent.putExtra("tag", mActivity.tag);
			intent.putExtra("productId",
					adapterRusult.get(position - 1).productId);
			intent.putExtra("balance",
					adapterRusult.get(position - 1).balance + "");
			// The grade extra is left out when the host's tag is 4.
			if (mActivity.tag != 4)
				intent.putExtra("grade", adapterRusult.get(position - 1).creditGrade
						+ "");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // 不使用切换动画
			mActivity.startActivity(intent);
		}
	}

	/**
	 * @Description:下拉刷新
	 */
	@Override
	public void onRefresh() {
		// After 2000 ms the list restarts from page 1 with flag cleared, so the next result
		// replaces the rows; the indicators stop once the request is sent, not when it answers.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				flag = false;
				pageNum = 1;
				toNet();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * @Description: 上拉加载
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The next page is requested; if it fails, setTimeOutReadCache steps pageNum back.
				pageNum = pageNum + 1;
				toNet();
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	class ResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			if (mActivity != null) {
				Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
			setTimeOutReadCache();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			String str = responseString;
			if (UserVerifyParser.LoginVerifyParser(str) && mActivity != null) {
				// A total of 0 replaces the list with a single '暂无数据' row that cannot be tapped,
				// and clears flag so the next result builds a fresh adapter.
				if (InvestListParser.parserInvestListNum(str) == 0) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							mActivity, R.layout.hint_no_data, R.id.textView1);
					adapter.add("暂无数据");
					mListView.setAdapter(adapter);
					mListView.setPullLoadEnable(false);
					mListView.setOnItemClickListener(null);
					mListView.setFooterDividersEnabled(false);
					flag = false;
				} else {
					numCount = InvestListParser.parserInvestListNum(str);
					models = InvestListParser.parserInvestList(str);
					setAdapter();
				}

				// The old cache is cleared before the rows of this fragment's first successful
				// response are saved under credit_cache.
				if (!flag_cache) {
					mActivity.clear("credit_cache");
					JSONArray arrays = InvestListParser
							.parserInvestListCache(str);
					mActivity.save("credit_cache", arrays);
				}
				flag_cache = true;
			} else {
				// A rejected response shows the parsed server message, if there is one, and leaves
				// the list untouched.
				String arrs = UserVerifyParser.getResultReginterParser(str);
				if (!CommonUtils.isNull(arrs) && mActivity != null) {
					Toast.makeText(mActivity, arrs, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
