package cn.talmevia.invest.ui.fragment;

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
 * Shows one paged investment list inside InvestNewListFragmentActivity. Pages are requested by
 * pageNum, and while no rows are shown the list falls back to the "dy_cache" copy when the network
 * is down or the request fails.
 */
public class InvestListDYFragment extends Fragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView mListView;
	private View view;
	private InvestListAdapter mAdapter;
	public Handler mHandler;
	public int pageNum = 1;
	public boolean flag = false;
	private InvestNewListFragmentActivity mActivity;
	private List<InvestListEntity> models;
	private int numCount;
	private boolean flag_cache;
	private List<InvestListEntity> adapterRusult;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = ((InvestNewListFragmentActivity) activity);
	}

	/**
	 * Sets dy_flag on the host, then requests page pageNum with the host's current filters. With
	 * no network it shows a toast and renders the cached list instead, unless rows are shown.
	 */
	public void toNet() {
		if (mActivity != null)
			mActivity.dy_flag.set(true);
		if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity))
			InvestListManager.getInvestListById("" + mActivity.tag, "" + pageNum, mActivity.mAmt,
					mActivity.mGrade, mActivity.mRate, mActivity.mDate,
					new ResponseHandler(),mActivity.approveNoFrom,mActivity.approveNoTo);
		else if(mActivity != null){
			Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			setTimeOutReadCache();
		}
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
			// Only the page the host opened on (tag 0 or 1 opens this one) sends the initial
			// request; the others load on their first visit.
			if (mActivity.tag <= 1)
				toNet();
			mActivity.one_inputs = true;
		}
		return view;
	}

	private void init(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_invest_list_xy, null);
		mHandler = new Handler();
		mListView = (XListView) view.findViewById(R.id.listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	}

	public void setTimeOutReadCache() {
		// While rows are shown they stay; a failed load-more asks for the same page next time.
		if (flag) {
			if (pageNum > 1)
				pageNum--;
			return;
		}
		JSONArray arrays = mActivity.getCache("dy_cache");
		if (arrays != null) {
			models = InvestListParser.parserInvestList(arrays);
			setAdapter();
			// The cache stands for the first page alone: more pages follow a refresh.
			mListView.setPullLoadEnable(false);
			// Clearing flag makes the next network result build a new adapter instead of appending
			// to the cached rows.
			flag = false;
		}
	}

	/**
	 * flag tells whether an adapter is in place. When false, a new adapter is built from models;
	 * when true, models is appended to the adapter's own list. Load-more turns off once the loaded
	 * rows reach numCount, e.g. 20 rows with numCount 20. It also turns off when numCount is still
	 * 0, as when only the cache has been shown. Otherwise it turns on again, e.g. after a refresh.
	 */
	public void setAdapter() {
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
		if (adapterRusult.size() >= numCount || numCount == 0) {
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
		} else {
			mListView.setPullLoadEnable(true);
		}
		flag = true;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg2 202 marks a progress update: arg1 picks the row's SeekBar and what carries the
			// new progress.
			if (msg.arg2 == 202) {
				Map<Integer, SeekBar> getSeekBar = mAdapter.getSeekBar();
				if (getSeekBar != null&&getSeekBar.get(msg.arg1) != null)
					getSeekBar.get(msg.arg1).setProgress(msg.what);
			}
		}
	};

	// 详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity,
					InvestListDetailFragmentActivity.class);
			// List positions are one ahead of adapterRusult, so row position 1 reads index 0.
			intent.putExtra("applyId",
					adapterRusult.get(position - 1).applyId);
			intent.putExtra("tag",
					mActivity.tag);
			intent.putExtra("balance",
					"" +adapterRusult.get(position - 1).balance );
			intent.putExtra("productId",
					adapterRusult.get(position - 1).productId );
			// grade is only passed when tag is not 4.
			if (mActivity.tag != 4)
				intent.putExtra("grade",
						"" + adapterRusult.get(position - 1).creditGrade);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			mActivity.startActivity(intent);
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

	@Override
	public void onRefresh() {

		// Runs after 2000 ms. Resetting flag and pageNum to 1 makes the response replace the list
		// instead of appending.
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

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// onLoad stops the indicators as soon as the request is sent, not when the
				// response arrives.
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
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (mActivity != null)
				Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			setTimeOutReadCache();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// flag_cache makes only the first successful response replace "dy_cache"; later pages
			// and refreshes leave it unchanged.
			mActivity.dy_flag.set(true);
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				// A total of zero swaps in a one-line placeholder adapter and disables load-more
				// and item clicks. flag is reset so the next data builds a real adapter.
				if (InvestListParser.parserInvestListNum(responseString) == 0) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							mActivity, R.layout.hint_no_data, R.id.textView1);
					adapter.add("暂无数据");
					mListView.setAdapter(adapter);
					mListView.setPullLoadEnable(false);
					mListView.setFooterDividersEnabled(false);
					mListView.setOnItemClickListener(null);
					flag = false;
				} else {
					numCount = InvestListParser
							.parserInvestListNum(responseString);
					models = InvestListParser.parserInvestList(responseString);
					setAdapter();
				}
				if (!flag_cache) {
					mActivity.clear("dy_cache");
					JSONArray arrays = InvestListParser
							.parserInvestListCache(responseString);
					mActivity.save("dy_cache", arrays);
				}
				flag_cache = true;
			} else {
				if (mActivity != null) {
					String infos = UserVerifyParser
							.getResultReginterParser(responseString);
					if (infos != null)
						Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT)
								.show();
				}
			}

		}
	}

}
