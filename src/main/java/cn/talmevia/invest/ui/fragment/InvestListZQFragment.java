/*
 * Shows one paged list of transfer offers, fetched with the host activity's tag and filter fields,
 * and opens a detail screen for a tapped row. Requests go out from toNet, and ResponseHandler
 * passes each parsed page to setAdapter. setAdapter either builds a new adapter or appends the
 * page, depending on flag. pageNum and flag are the shared paging state: pull-to-refresh resets
 * them and load-more advances the page. The first verified reply of each fragment instance is
 * saved under "zz_cache", and a failed or offline load shows that cache only while flag is false.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import cn.talmevia.invest.entity.AppTransFerVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.ui.activity.InvestNewListFragmentActivity;
import cn.talmevia.invest.ui.adapter.TransListAdapter;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.XListView;
import cn.beltemex.invest.model.dao.InvestListManager;
import cn.beltemex.invest.model.parser.InvestDetailsParser;
import cn.beltemex.invest.model.parser.InvestListParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class InvestListZQFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
	/**
	 * Set after the first verified reply, so only that reply is written to the cache and later
	 * ones leave it as is.
	 */
	private boolean flag_cache;
	private TransListAdapter mAdapter;
	/**
	 * The page to request next. It starts at 1, rises with each load-more and is sent to the
	 * server as a string.
	 */
	public int pageNum=1;
	/**
	 * False means the next result replaces the list with a new adapter; true means the result is
	 * appended to adapterRusult.
	 */
	public boolean flag=false;
	private int numCount;
	/**
	 * The adapter's own row list, taken from getAdapterData. Later pages are appended here, and
	 * onItemClick reads from it.
	 */
	private List<AppTransFerVo> adapterRusult;
	/**
	 * Rows of the last parsed page or of the cache, not the whole list shown.
	 */
	private List<AppTransFerVo> models;

	public Handler mHandler;
	private InvestNewListFragmentActivity mActivity;
	private XListView mListView;
	private View view;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be InvestNewListFragmentActivity, whose tag, filters and
		// cache the other methods read; any other host throws ClassCastException here.
		mActivity=(InvestNewListFragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init(inflater);
		mHandler = new Handler();
		// A new list view has no adapter yet: the next result builds one from page 1.
		flag=false;
		pageNum=1;
		if(mActivity==null){
			mActivity=(InvestNewListFragmentActivity) getActivity();
		}
		if(mActivity!=null){
			// Only the page the host opened on (tag 4, or any above 2) loads from the network
			// here; the others load on their first visit.
			if(mActivity.tag>2){
				toNet();
			}
			mActivity.one_inputs=true;
		}
		return view;
	}
	private void init(LayoutInflater inflater) {
		view=inflater.inflate(R.layout.fragment_invest_list_xy, null);
		mHandler = new Handler();
		mListView=(XListView) view.findViewById(R.id.listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	}

	public void toNet() {
		if(mActivity!=null&&mActivity!=null){
			if(CommonUtils.isNetworkAvailable(mActivity)){
				// Sends the host's current tag and filters with the page number; a new
				// ResponseHandler for each request reports back to this fragment.
				InvestListManager.getTransList(mActivity.tag+"",pageNum+"",mActivity.mAmt,mActivity.mGrade,mActivity.mRate,mActivity.mDate, new ResponseHandler(),mActivity.approveNoFrom,mActivity.approveNoTo);

			}else if(mActivity!=null){
				Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
				setTimeOutReadCache();
			}
		}
	}
	/**
	 * Shows the last list saved under "zz_cache". If nothing is cached, or rows are shown, the
	 * view is left unchanged.
	 */
	public void setTimeOutReadCache() {
		// While rows are shown they stay; a failed load-more asks for the same page next time.
		if(flag){
			if(pageNum>1)
				pageNum--;
			return;
		}
		JSONArray arrays=mActivity.getCache("zz_cache");
		if(arrays!=null){
			// The cache holds only the array taken out of a reply, so it is parsed with its own
			// parser rather than getFerList.
			models=InvestDetailsParser.getTransCacheParser(arrays.toString());
			setAdapter();
			// The cache stands for the first page alone: more pages follow a refresh.
			mListView.setPullLoadEnable(false);
			// setAdapter has just set flag to true; clearing it makes the next network result
			// replace the cached rows instead of appending to them.
			flag=false;
		}
	}
	public void setAdapter() {
		if (mActivity!=null&&!flag) {
			// A fresh adapter over models; its data list becomes adapterRusult so later pages can
			// be appended.
			mAdapter = new TransListAdapter(mActivity,models);
			mListView.setOnItemClickListener(this);
			adapterRusult = mAdapter.getAdapterData();
			mListView.setAdapter(mAdapter);
		}else{
			mListView.setOnItemClickListener(this);
			adapterRusult.addAll(models);
			mAdapter.notifyDataSetChanged();
		}
		// Pull-up loading stops once the loaded rows reach the server total, or the total is 0.
		// For example, numCount 25 with 25 rows loaded disables it. Otherwise it starts again.
		if (adapterRusult.size() >= numCount||numCount==0) {
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
		}else{
			mListView.setPullLoadEnable(true);
		}
		// From here every result appends, until onRefresh or an empty reply clears flag.
		flag=true;

	}
	class ResponseHandler extends TextHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			if(mActivity!=null){
				Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			setTimeOutReadCache();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if(UserVerifyParser.LoginVerifyParser(responseString)){
				if(mActivity!=null){
					// A total of zero swaps in a one-row placeholder adapter and turns off taps
					// and load-more.
					if(InvestListParser.parserInvestListNum(responseString)==0){
						ArrayAdapter<String> adapter=new ArrayAdapter<String>(mActivity, R.layout.hint_no_data, R.id.textView1);
						adapter.add("暂无数据");
						mListView.setAdapter(adapter);
						mListView.setOnItemClickListener(null);
						mListView.setFooterDividersEnabled(false);
						// Clearing flag makes the next real result build a new adapter in place of
						// the placeholder.
						flag=false;
						mListView.setPullLoadEnable(false);
					}else{
						if(mActivity!=null){
							// numCount is the server's total row count, which setAdapter compares
							// with the loaded rows to decide whether load-more stays on.
							numCount=InvestListParser.parserInvestListNum(responseString);
							models=InvestDetailsParser.getFerList(responseString);
							setAdapter();
						}
					}
				}if(!(flag_cache)){
					mActivity.clear("zz_cache");
					JSONArray arrays=InvestListParser.parserInvestListCache(responseString);
					mActivity.save("zz_cache", arrays);
				}
				flag_cache=true;
			}else{
				String infos=UserVerifyParser.getResultReginterParser(responseString);
				if(mActivity!=null&&!(CommonUtils.isNull(infos))){
					Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mActivity!=null&&models!=null){
			Intent intent=new Intent(mActivity,InvestListDetailFragmentActivity.class);
			// Positions are taken one past the data index, so position 1 reads item 0 of
			// adapterRusult.
			intent.putExtra("transferId", adapterRusult.get(position-1).transferId+"");
			// Changes the host's tag to 4 before passing it; toNet later sends this same field.
			mActivity.tag=4;
			intent.putExtra("tag", mActivity.tag);
			intent.putExtra("applyId", adapterRusult.get(position-1).applyId);
			intent.putExtra("productId", adapterRusult.get(position-1).productId+"");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("transferCode", adapterRusult.get(position-1).transferCode+"");
			intent.putExtra("transferRate", adapterRusult.get(position-1).transferRate+"");
			intent.putExtra("periodsNum", adapterRusult.get(position-1).periodsNum+"");
			intent.putExtra("predictInterest", adapterRusult.get(position-1).predictInterest+"");
			intent.putExtra("price", adapterRusult.get(position-1).price+"");
			intent.putExtra("grade", adapterRusult.get(position-1).creditGrade+"");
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
		// After a 2000 ms delay, resets paging to page 1 with a new adapter and sends the request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				flag=false;
				pageNum=1;
				toNet();
				// onLoad stops the pull indicators right after the request is sent, not when its
				// reply arrives.
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances the page before sending. While rows are shown, setTimeOutReadCache
				// rolls the page back if the request fails.
				pageNum++;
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
}
