/*
 * Shows the investment records for one application: total amount, number of investors, a read-only
 * progress bar, a grade badge and a list of entries. The host activity supplies the application
 * id, grade, progress and tag. toNet requests the records, and the inner handler fills the badge,
 * the totals and the list on success. When the host's tag is 4, onCreateView sets flag and toNet
 * makes no request.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AuctionBrief;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.ui.adapter.RecordPublicAdapter;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.MyAnimation;
import cn.talmevia.invest.util.StringUtils;
import cn.beltemex.invest.model.dao.InvestDetailsManager;
import cn.beltemex.invest.model.parser.InvestDetailsParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;

import java.util.List;

import org.apache.http.Header;

public class RecordInvestFragment extends Fragment {
	
	private List<AuctionBrief> mListEntity = null;
	private ListView mListView;
	/**
	 * Index 0 holds the total invested amount and index 1 the number of investors, as read by
	 * setInfos.
	 */
	private int[] mArraysInt;
	private InvestListDetailFragmentActivity mActivity; 
	public ImageView mImgTitles;
	public TextView mTxtCreate;
	private ProgressDialog dialog;
	public RelativeLayout mRelativeCreateOutSize;
	private List<AuctionBrief> lists;
	private TextView mTxtInputAmt;
	public TextView mTxttitle;
	private TextView mTxtPeoNum;

	public SeekBar seebark;

	private View mView;
	/**
	 * While true, toNet does nothing; it is set only when the host activity's tag is 4.
	 */
	private boolean flag = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_record_details, null);
		init();
		/**
		 * 如果是满标的情况下不执行
		 */
		if(mActivity.tag == 4){
			flag = true;
		}
		// Makes the host's invest button visible with the down-and-up animation if it is currently
		// hidden.
		if(mActivity != null && !mActivity.mBtnInvest.isShown()){
			mActivity.mBtnInvest.setVisibility(View.VISIBLE);
			mActivity.mBtnInvest.startAnimation(MyAnimation.getMyAnimation().forDownAndUpShow());
		}

		return mView;
	}
	@Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to that activity; onCreateView reads its tag and invest
        // button.
        mActivity = (InvestListDetailFragmentActivity)activity;
	}

    public void toNet() {
		if(!flag){
			if (mActivity != null && CommonUtils.isNetworkAvailable(mActivity)) {
				// Either handler callback dismisses this dialog.
				dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度",true, true);
				InvestDetailsManager.getInvestDecord(mActivity.applyId,new getInvestDetailsDefault());
			} else{
				if(mActivity != null){
					Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	private void init(){
		mTxttitle = (TextView) mView.findViewById(R.id.num_Rmb);  //标题
		mTxtInputAmt = (TextView) mView.findViewById(R.id.inputNum);
		mTxtPeoNum = (TextView) mView.findViewById(R.id.Peoplenum); //人数
		seebark = (SeekBar) mView.findViewById(R.id.seekBar1);
		mImgTitles = (ImageView) mView.findViewById(R.id.imageView2341);
		mTxtCreate = (TextView) mView.findViewById(R.id.input_textinfo);
		mRelativeCreateOutSize = (RelativeLayout) mView.findViewById(R.id.visiby_redborder);
		if(mActivity != null){
			// A progress of zero is skipped, which leaves the bar at its layout default.
			if(mActivity.seekbarProgress != 0){
				seebark.setProgress(mActivity.seekbarProgress);
			}
		}

		// Disabled so the bar only displays progress and cannot be dragged.
		seebark.setEnabled(false);
		mListView = (ListView) mView.findViewById(R.id.listview);
		
	}
	
	private void setInfos(){
		mTxtPeoNum.setText(mArraysInt[1]+"人");
		mTxtInputAmt.setText("￥"+CommonUtils.getRMB(mArraysInt[0])); //总投资金额
		setAdapter();
	}
	
	
	public void setAdapter(){
		// Each call builds a new adapter, fills its own data list with the parsed entries and then
		// attaches it, so earlier entries are replaced rather than added to.
		if(mActivity!= null  && mListEntity != null){
			RecordPublicAdapter adapter = new RecordPublicAdapter(mActivity);
			lists= adapter.getAdapterData();

			lists.addAll(mListEntity);
			mListView.setAdapter(adapter);
		}
		
	}
	
	 class getInvestDetailsDefault extends TextHttpResponseHandler{
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				dialog.dismiss();
				if(mActivity  != null){
					Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				dialog.dismiss();
				if(UserVerifyParser.IsForNet(responseString)){ //为true
					// A grade that is empty or the text <null> hides the badge; a grade containing
					// A is drawn red, and any other grade blue.
					if(StringUtils.isEmpty(mActivity.mGrade) || mActivity.mGrade.equals("<null>")){
						mRelativeCreateOutSize.setVisibility(View.INVISIBLE);
					}else{
						mRelativeCreateOutSize.setVisibility(View.VISIBLE);
						if(mActivity.mGrade.contains("A")){
							mTxtCreate.setTextColor(Color.RED);
							mRelativeCreateOutSize.setBackgroundResource(R.drawable.invest_bg_grade_red);

						}else{
							mTxtCreate.setTextColor(Color.parseColor("#76C2ED"));
							mRelativeCreateOutSize.setBackgroundResource(R.drawable.invest_bg_grade_blue);
						}
						mTxtCreate.setText(mActivity.mGrade);
					}
					// The badge is set before parsing; setInfos then fills the totals and the
					// list.
					mListEntity = InvestDetailsParser.getApplyInfos(responseString);
					mArraysInt = InvestDetailsParser.getApplyInfosForOne(responseString);
					setInfos();
				}else{
					if (mActivity != null) {
						String infos = UserVerifyParser.getResultReginterParser(responseString);
						// The failure text is shown only when the server sent some.
						if(!CommonUtils.isNull(infos)){
							Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
	}

	 @Override
		public void onActivityCreated(Bundle savedInstanceState){
			super.onActivityCreated(savedInstanceState);	
			// Marks the fragment as visible to the user once its activity is created.
			setUserVisibleHint(true);
		}
	
	@Override
    public void onResume() {
        super.onResume();
        // Reports page visits to the Baidu statistics SDK; paired with the call in onPause.
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


}
