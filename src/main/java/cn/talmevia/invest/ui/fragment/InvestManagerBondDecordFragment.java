/*
 * Lists the transfer records of the host's mAppUser in pages and opens a detail screen for a
 * tapped record. toNet requests a page, and ResponseHandler parses the total count, a count array
 * and the rows. It stores them on the host as mCacheDecord and mIntCacheTrans and hands them to
 * setAdapter. onCreateView keeps one inflated view and rebuilds the list only from that host
 * cache, sending no request itself. flag chooses between building a new adapter and appending a
 * page, and pull-to-refresh and load-more move pageNum after a 2000 ms delay.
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

import cn.talmevia.invest.entity.TransferVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.ui.activity.InvestManagerFragmentActivity;
import cn.talmevia.invest.ui.adapter.ManagerBondTransRecordAdapter;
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

public class InvestManagerBondDecordFragment extends Fragment implements  AdapterView.OnItemClickListener,XListView.IXListViewListener{
	/**
	 * The count array parsed from each reply, which the host shows through setInfosBond.
	 */
	private int[] arrayInt;
	private ManagerBondTransRecordAdapter mAdapter;
	private List<TransferVo> adapterRusult;
	/**
	 * False means setAdapter builds a new adapter; true means it appends mList to adapterRusult.
	 */
	private boolean flag;
	private int numCount;
	private Handler handler;
	private int pageNum=1;
	/**
	 * Set by the first pull gesture; after that toNet shows no progress dialog for this fragment
	 * instance.
	 */
	private boolean flag_freash;
	private ProgressDialog dialog;
	private List<TransferVo> mList;
	private View mView;
	private XListView mListView;
	private InvestManagerFragmentActivity mActivity;
	public InvestManagerBondDecordFragment() {
		super();
		flag=false;
		// Handler() binds to the looper of the thread that constructs the fragment, and the
		// delayed pull actions run there.
		handler=new Handler();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be InvestManagerFragmentActivity, which holds the user,
		// the caches and setInfosBond; any other host throws ClassCastException here.
		mActivity=(InvestManagerFragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused on later onCreateView calls, keeping its list and
		// adapter.
		if(mView==null){
			mView=inflater.inflate(R.layout.bg_xlistview, null);
		}
		// A reused view may still sit in its old container, and Android throws if a view with a
		// parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		mListView=(XListView) mView.findViewById(R.id.listviews_infos);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		if(mActivity!=null){
			// Only the host cache is shown here and no request is sent, so with no cache the list
			// stays empty until toNet is called.
			if(mActivity.mCacheDecord!=null){
				mList=mActivity.mCacheDecord;
				// Cleared so setAdapter builds a new adapter for this view rather than appending the
				// cache to the old one.
				flag=false;
				if(mActivity.mCacheDecord.size()>0){//如果大于零，则证明有数据
					mListView.setPullLoadEnable(true);
					setAdapter();
					mListView.setDividerHeight(1);
				}else{//说明服务器没有数据
					mListView.setPullLoadEnable(false);
					setListViewNullInfos();
				}
			}
		}
		return mView;

	}

	//重新获取数据
	public void toNet(){
		if(mActivity!=null&&CommonUtils.isNetworkAvailable(mActivity)){
			if(mActivity.mAppUser!=null){
				if(!flag_freash){
					dialog=CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度", true, true);
				}
				// Each call gets its own ResponseHandler, and pageNum goes as a string.
				InvestManager.getPeopleTrans(mActivity.mAppUser.id+"", "1", new ResponseHandler(),pageNum+"");
			}
		}else{
			Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			// With no network the load-more step is undone, so the same page is asked for next
			// time.
			if(pageNum>1){
				pageNum--;
			}
		}
	}
	class ResponseHandler extends TextHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			// No dialog was made while every load so far came from a pull gesture.
			if(dialog!=null){
				dialog.dismiss();
			}
			// The page that failed is asked for again by the next load-more.
			if(pageNum>1){
				pageNum--;
			}
			Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if(dialog!=null){
				dialog.dismiss();
			}
			if(mActivity!=null){
				if(UserVerifyParser.LoginVerifyParser(responseString)){
					numCount=InvestManagerParser.getTotalCountParser(responseString);
					arrayInt=InvestManagerParser.getTransNum(responseString);
					mList=InvestManagerParser.getTransDecordList(responseString);
					// The rows shown, with an appended page, are stored on the activity for reuse when
					// the view is recreated.
					mActivity.mCacheDecord=flag?adapterRusult:mList;
					mActivity.mIntCacheTrans=arrayInt;
					setAdapter();
					// An empty page shows the no-data hint over the list.
					if(mList!=null&&mList.size()==0){
						ListViewUtil.setInfos(mActivity, mListView);
					}
				}else{
					if(mActivity!=null){
						String infos=UserVerifyParser.getResultReginterParser(responseString);
						if(!CommonUtils.isNull(infos)){
							Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}

	}
	//赋值
	public void setAdapter(){
		if(!flag&&(mActivity!=null)){
			// A new adapter over mList; its data list becomes adapterRusult, to which later pages
			// are added.
			mAdapter=new ManagerBondTransRecordAdapter(mActivity,mList);
			mListView.setAdapter(mAdapter);
			adapterRusult=mAdapter.getAdapterData();
			mListView.setDividerHeight(1);
		}else{
			adapterRusult.addAll(mList);
			mAdapter.notifyDataSetChanged();
		}
		// For example, numCount 30 with 20 rows loaded keeps load-more on, and 30 rows turn it
		// off.
		if((adapterRusult!=null&&adapterRusult.size()>=numCount)||numCount==0){
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
		} else{
			mListView.setPullLoadEnable(true);
		}
		// A total of zero hides dividers and sets no tap listener; otherwise taps open the detail
		// screen.
		if(numCount==0){
			mListView.setDividerHeight(0);
		}else{
			mListView.setOnItemClickListener(this);
		}
		// After a successful reply mIntCacheTrans already equals arrayInt. The cached array serves
		// when the list is rebuilt from onCreateView, where arrayInt may not be set.
		if(mActivity.mIntCacheTrans!=null){
			mActivity.setInfosBond(mActivity.mIntCacheTrans);
		}else{
			mActivity.setInfosBond(arrayInt);
		}
		// Later replies append until onRefresh clears flag.
		flag=true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mActivity!=null){
			Intent intent=new Intent(mActivity,InvestListDetailFragmentActivity.class);
			intent.putExtra("tag", 4);
			// Reads adapterRusult at position-1, so position 1 maps to the first record.
			intent.putExtra("applyId",adapterRusult.get(position-1).applyId);
			intent.putExtra("productId", adapterRusult.get(position-1).productId);
			intent.putExtra("transferId",adapterRusult.get(position-1).transferId+"");
			intent.putExtra("lenderLoanId", adapterRusult.get(position-1).lenderLoanId+"");
			// balance and both tarnsferAble extras are fixed to "0" for every record.
			intent.putExtra("balance", 0+"");
			intent.putExtra("tarnsferAble", "0");
			intent.putExtra("tarnsferAbleStates", "0");
			String Undo="撤销转让";
			intent.putExtra("Undo", Undo);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			mActivity.startActivity(intent);
		}
	}
	@Override
	public void onRefresh() {
		// Set before the delay, so even this gesture's own request shows no dialog.
		flag_freash=true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				flag=false;
				pageNum=1;
				toNet();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		flag_freash=true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advanced before sending; onFailure or a missing network rolls it back.
				pageNum++;
				toNet();
				onLoad();
			}
		}, 2000);
	}
	private void onLoad() {
		// Stops both indicators right after the request is sent, before its reply arrives.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");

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
	/**
	 * Shows the no-data hint and hides dividers only when mList is an empty list; a null list
	 * leaves the view as it is.
	 */
	public void setListViewNullInfos() {
		if(mActivity!=null){
			if(mList!=null&&mList.size()==0){
				ListViewUtil.setInfos(mActivity, mListView);
				mListView.setDividerHeight(0);
			}
		}

	}
}
