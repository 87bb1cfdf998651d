/*
 * Shows the detail page of one investment listing inside its host activity. onCreateView inflates
 * a hidden layout and binds its views. Unless the activity's tag is 4, it then starts a request
 * whose handler makes the page visible, fills the header from the parsed InvestXQVo, and picks
 * labels and list contents by the product id in the response. The fragment reads and writes many
 * fields of the host activity, such as balance, productId, repayMode and the seek-bar progress, so
 * other parts of that activity see the same values. A touch listener on the scroll view, a gesture
 * detector and a Handler work together to hide the invest button while the page is dragged and to
 * toggle it once scrolling stops.
 */
package cn.talmevia.invest.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.InvestXQVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.activity.CalcActivity;
import cn.talmevia.invest.ui.activity.InvestListDetailFragmentActivity;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.MyAnimation;
import cn.talmevia.invest.util.StringUtils;
import cn.beltemex.invest.model.dao.InvestDetailsManager;
import cn.beltemex.invest.model.parser.InvestDetailsParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.talmevia.invest.R;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class ZZXQFragment extends Fragment implements  View.OnClickListener  {

	private ProgressDialog dialog;
	public View mView; 
	private TextView mKtje;  
	private TextView mNlv;   
	private TextView mJkze;  
	private TextView mHkqx; 
	private TextView mJkms;
	private TextView mDyw, mHkFs;  
	private TextView mYtje; 
	private TextView mSysj; 
	private TextView mZbs; 
	private TextView mGzcs;   
	public SimpleAdapter chat;
	/**
	 * Rows for the car-loan product (1100030), each map holding a "key" and a "value" text shown
	 * in mListViews.
	 */
	private List<HashMap<String, Object>> mEntity; 
	 
	/**
	 * Two row lists parsed for 1100010, 1100050 and 1100060: index 0 feeds mListViews2 and index 1
	 * feeds mListViews. Stays null until a response for one of those ids is parsed.
	 */
	private List<HashMap<String, Object>>[] mArrayHours ; 
	/**
	 * Rows for the company loan and the other listed product ids, shown in mListViews2 by
	 * setCommpanyInfosAdapter.
	 */
	private List<HashMap<String, Object>> mArrayCommpanys; 
	private LinearLayout mBtnInvest;
	public  ScrollView mScroll; 
	public TextView mTxtRemarkDate;
	/**
	 * Parsed response; it is null until onSuccess assigns it, and setHeader reads it without a
	 * check, so setHeader must only run after that.
	 */
	private InvestXQVo vo;   
	public TextView mTxtCreate;   
	public  RelativeLayout mRelativeCreateOutSize;   
	private TextView mTxtZQZRrmb;   
	/**
	 * Raw screen Y of the last press, compared with the release Y to measure how far the finger
	 * moved.
	 */
	private int yyH;    
	/**
	 * Scroll offset seen by the previous Handler check; when the next check finds the same value,
	 * the scroll is taken as stopped.
	 */
	private int lastY = 0;   
	private RelativeLayout mRelative;		
	/**
	 * Cleared at the start of every touch event and set by the gesture listener's onScroll, so the
	 * Handler only toggles the invest button when the current event was not reported as a drag.
	 */
	private boolean isScoll; 
	private SeekBar seekbar;   
	private ListView mListViews , mListViews2;  
	private LinearLayout mLinearLayout ;		 
	private LinearLayout mLinearLayout2;	
	private boolean flag_reListViewHeight;      
	private TextView mVisiTitles;			 
	private GestureDetector testure;		 
	private RelativeLayout mLayoutVIsi; 		 
	private ImageView mLineVisible ,imgComputer;			  
	/**
	 * Host activity, set in onAttach; the cast throws ClassCastException if the fragment is
	 * attached to any other activity type.
	 */
	private InvestListDetailFragmentActivity mActivity; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		// The layout is inflated hidden and only shown by the response handler, whether the
		// request succeeds or fails.
		mView = inflater.inflate(R.layout.fragment_inest_detail, null);
		mView.setVisibility(View.GONE);
		mRelative = (RelativeLayout) mView.findViewById(R.id.img_title_layout);
		mRelative.setVisibility(View.GONE);
		initView();
		// init reads mActivity directly to find the invest button in the activity's own layout,
		// which works because onAttach runs before onCreateView.
		init();   
		// With tag 4 the load is skipped here; toNetGetInfo is public and can be called
		// separately.
		if(mActivity!=null) 
		if(mActivity.tag !=4)
			toNetGetInfo();
		return mView;
	} 
	/**
	 * Shows a progress dialog and requests details for the activity's applyId;
	 * getInvestDetailsDefault later dismisses the dialog. Without a network connection the user
	 * gets a toast and the whole activity closes, since the page has nothing to show without the
	 * response.
	 */
	public void toNetGetInfo(){
		if(mActivity!=null &&CommonUtils.isNetworkAvailable(mActivity)){
			dialog = CommonUtils.showProgress(mActivity, "请稍后", "正在加载进度", true, true);  
			InvestDetailsManager.getProductDetails(mActivity.applyId, new getInvestDetailsDefault()); 
		}else if (mActivity!=null) {
			Toast.makeText(mActivity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			mActivity.finish();
		}
	}
	private void initView() {   
		mViNoUpadateText = (TextView) mView.findViewById(R.id.no_update_titles_visible);
		mVisiTitles = (TextView) mView.findViewById(R.id.visible_titiles);
		mLayoutVIsi = (RelativeLayout) mView.findViewById(R.id.visibly_layout);
		mLineVisible = (ImageView) mView.findViewById(R.id.visibly_line);
		mListViews2 = (ListView) mView.findViewById(R.id.mListViews2); 
		mKtje = (TextView) mView.findViewById(R.id.textView2);  
		// The available amount starts from the activity's cached balance; setHeader replaces it
		// with the server value when that is nonzero.
		if(mActivity!=null&&!CommonUtils.isNull(mActivity.balance + "")) 
			mKtje.setText("￥"+mActivity.balance);
		seekbar = (SeekBar) mView.findViewById(R.id.seekBar1); 
		// The seek bar only displays the subscribed percentage; disabling it keeps the user from
		// dragging it.
		seekbar.setEnabled(false);
		mNlv = (TextView) mView.findViewById(R.id.textView5);  
		mJkze = (TextView) mView.findViewById(R.id.textView3);  
		mHkqx = (TextView) mView.findViewById(R.id.textView6);  
		mJkms = (TextView) mView.findViewById(R.id.msxx); 
		mDyw = (TextView) mView.findViewById(R.id.dyw); 
		mHkFs = (TextView) mView.findViewById(R.id.debx); 
		mYtje = (TextView) mView.findViewById(R.id.ytje); 
		mSysj = (TextView) mView.findViewById(R.id.sysj); 
		mZbs = (TextView) mView.findViewById(R.id.zbs);  
		mGzcs = (TextView) mView.findViewById(R.id.gzcs); 
		mListViews = (ListView) mView.findViewById(R.id.listviews_forinfos);   
		imgComputer = (ImageView) mView.findViewById(R.id.imageView32);
		// Tapping the calculator icon opens CalcActivity through onClick.
		imgComputer.setOnClickListener(this);
	}
	private ImageView mImgTitles;
	private TextView mViNoUpadateText;
	private void init() { 
		mImgTitles = (ImageView) mView.findViewById(R.id.imageView2341);
		mTxtZQZRrmb = (TextView) mView.findViewById(R.id.num_Rmb);  
		mScroll = (ScrollView) mView.findViewById(R.id.layout_scroll); 
		mBtnInvest = (LinearLayout) mActivity.findViewById(R.id.Invest_bt_Item); 
		mTxtCreate = (TextView) mView.findViewById(R.id.input_textinfo); 			
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.proVisible2);
		mLinearLayout2 = (LinearLayout) mView.findViewById(R.id.proVisible); 		
		mRelativeCreateOutSize = (RelativeLayout) mView.findViewById(R.id.visiby_redborder);  
		mTxtRemarkDate = (TextView) mView.findViewById(R.id.date_remain);
		
		// Every touch on the scroll view is passed to this detector; its onScroll hides the invest
		// button and marks the touch as a scroll.
		testure = new GestureDetector(mGestureListener); 		
		mScroll.setOnTouchListener(new View.OnTouchListener() {  
			 
			@Override 
			public boolean onTouch(final View v, final MotionEvent event) { 
				isScoll = false; 
				final int eventAction = event.getAction(); final int i = (int) event.getRawY();  
				switch (eventAction) {   
					// A press has no break, so it also runs the release branch. There SlidingSpeen
					// equals yyH, the difference is 0 and neither the 30-pixel nor the 10-pixel
					// test passes, so a press alone schedules nothing.
					case MotionEvent.ACTION_DOWN: // 按下 
						 yyH = (int) event.getRawY(); 
					case MotionEvent.ACTION_UP: // 松开
					 	final float SlidingSpeen = event.getRawY();   
						mScroll.post(new Runnable() { 	
							@Override  
							public void run() {   
								// Runs on a later pass of the UI thread and reads the scroll
								// offset at that time. If the page is at the top and the finger
								// moved down more than 30 pixels, the activity's upper menu is
								// shown with its visible-menu bitmap. For example, a press at Y
								// 400 and a release at 450 gives 50.
								if(mScroll.getScrollY()==0&&SlidingSpeen-yyH>30){ // 如果滚动差值大于30 
									mActivity.mLinearLayoutUpMenu.setVisibility(View.VISIBLE); 
									mActivity.mImgUpMenu.setImageBitmap(mActivity.mBimapMenusVisible); 
								}
							}
						});
					    // A move of more than 10 pixels in either direction starts the
					    // stop-detection loop in handler after 5 ms, passing the scroll view as
					    // the message object.
					    if(Math.abs(SlidingSpeen-yyH)>10||Math.abs(yyH-SlidingSpeen)>10){  
							handler.sendMessageDelayed( 	 
									handler.obtainMessage(touchEventId, v),   
									5);			 // 调用handler的方法，发送一个message用于后期判断
					    }  
						break;  
					default:
						break; 				
				} 
				// Returning the detector's result lets the scroll view keep handling the touch
				// whenever the detector does not consume it.
				return testure.onTouchEvent(event); 
			} 
		});		
	}	
 
	/**
	 * Copies the parsed listing into the header views and shares several values with the host
	 * activity: repayMode, mAllNum, loanTitle, balance, seekbarProgress, mdate and mRate. Numeric
	 * fields arrive as strings and are parsed with Double.valueOf, so a field that is not a number
	 * throws NumberFormatException.
	 */
	public void setHeader(){  
		if(mActivity!=null&&!CommonUtils.isNull(vo.data.repayMode)) 
			mActivity.repayMode = vo.data.repayMode;
		mHkFs.setText(vo.data.repayMode);
		 
		// Example: hadLendAmt "50000" becomes the Double 50000.0 before CommonUtils.getRMB formats
		// it.
		mYtje.setText("￥"+CommonUtils.getRMB(Double.valueOf(vo.data.hadLendAmt)));
		mJkze.setText("借款总额 ￥"+CommonUtils.getRMB(Double.valueOf(vo.data.approveAmt))); 
		// Stores the total as Double text, so "50000" is kept as "50000.0".
		mActivity.mAllNum = Double.valueOf(vo.data.approveAmt).toString();
		mHkqx.setText("还款期限"+vo.data.approveNo+"个月");  
		
		
		// Concatenating with "" turns the value into a string for CommonUtils.isNull; when that
		// test reports empty, "无" (none) is shown instead.
		if(!CommonUtils.isNull(vo.data.spareTime + "")){  
			mSysj.setText(vo.data.spareTime);
		}else {
			mSysj.setText("无");
		}
		
		
		
		// The grade comes from the activity, not from vo. An empty, "<null>" or null-like grade
		// hides the badge but keeps its space. Any grade containing "A" gets red text and a red
		// background, and every other grade gets blue.
		if(StringUtils.isEmpty(mActivity.mGrade)||mActivity.mGrade.equals("<null>")||CommonUtils.isNull(mActivity.mGrade)){
			mRelativeCreateOutSize.setVisibility(View.INVISIBLE); 
		}else {  
			mRelativeCreateOutSize.setVisibility(View.VISIBLE);
			if(mActivity.mGrade.contains("A")){
				mTxtCreate.setTextColor(Color.RED);
				mRelativeCreateOutSize.setBackgroundResource(R.drawable.invest_bg_grade_red);
			}else {
				mTxtCreate.setTextColor(Color.parseColor("#76C2ED"));
				mRelativeCreateOutSize.setBackgroundResource(R.drawable.invest_bg_grade_blue);
			}
			mTxtCreate.setText(mActivity.mGrade);
		}
		mZbs.setText(vo.data.bidCount); 
		// A missing follower count shows as "0".
		if(!CommonUtils.isNull(vo.data.focusNum))
			mGzcs.setText(vo.data.focusNum);
		else 
			mGzcs.setText("0");  
		
		mTxtZQZRrmb.setText(vo.data.loanTitle); 
		mActivity.loanTitle = vo.data.loanTitle;   
		
		// The remark is optional; without it mJkms keeps the text from the layout.
		if(vo!=null&&vo.data!=null&&!CommonUtils.isNull(vo.data.loanRemark))
		mJkms.setText(CommonUtils.getOptimize(vo.data.loanRemark)); 
		
		
		// A nonzero available amount is shown and written back to the activity's balance. Zero
		// means the listing is fully subscribed, so "满标" replaces the amount and the date label
		// changes to the full-subscription time. The optimized amount is parsed with
		// Integer.parseInt, so it must be a whole number there.
		if(Double.valueOf(vo.data.canLendAmt)!=0&&!CommonUtils.isNull(CommonUtils.getOptimize(vo.data.canLendAmt)))
		{	
			mKtje.setText("￥"+CommonUtils.getRMB(Integer.parseInt(CommonUtils.getOptimize(vo.data.canLendAmt)))); 
			if(mActivity!=null)
				mActivity.balance = vo.data.canLendAmt; 
		}else if (Double.valueOf(vo.data.canLendAmt)==0) { 
			mKtje.setText("满标");
			mTxtRemarkDate.setText("满标时间");
		} 	
		
		
		mNlv.setText(vo.data.approveRate+"%"); 
		// The subscribed percentage is truncated to int; for example, "87.9" becomes 87. At
		// exactly 100, and only when the activity's tarnsferAble is empty, the OK button is greyed
		// and its click listener removed.
		if(!CommonUtils.isNull(vo.data.succBuyPercent)){
			int infos =(int)Double.parseDouble(vo.data.succBuyPercent);  
			if (infos==100) {
				if(mActivity.mLayoutBtnOk!=null&&mActivity.mLayoutBtnOk!=null)
					if(CommonUtils.isNull(mActivity.tarnsferAble)){
						mActivity.mLayoutBtnOk.setBackgroundColor(Color.parseColor("#c2c2c2")); 
						mActivity.mLayoutBtnOk.setOnClickListener(null); 
					}
			}
			seekbar.setProgress(infos); 
			if(mActivity!=null){ 
				// The progress is saved on the activity and mirrored into the frag_tbjl seek bar
				// when that fragment and its bar exist, keeping both bars equal.
				mActivity.seekbarProgress = infos;   
				if(mActivity.frag_tbjl!=null&&mActivity.frag_tbjl.seebark!=null){  
					mActivity.frag_tbjl.seebark.setProgress(mActivity.seekbarProgress); 
				} 
			} 
		}
		// Term and rate go to the activity as the raw strings from the response.
		mActivity.mdate = vo.data.approveNo;  
		mActivity.mRate = vo.data.approveRate;  
		
	}  
	
	
	
	/**
	 * Adds the 20dp dimension to the bottom margins of both list views. The value is added to the
	 * current margin, so each call grows it by one more step.
	 */
	public void setMarginTop(){
		LinearLayout.LayoutParams  params_listview2 = (LinearLayout.LayoutParams) mListViews2.getLayoutParams();
	    params_listview2.bottomMargin = (int) (params_listview2.bottomMargin + mActivity.getResources().getDimension(R.dimen.invest_details_margintop_20dp)); 
	    
	    LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) mListViews.getLayoutParams();
	    params.bottomMargin = (int) (params.bottomMargin + mActivity.getResources().getDimension(R.dimen.invest_details_margintop_20dp)); 
		
	}
	
	/**
	 * Chooses which list views get rows, based on the product id that onSuccess stored on the
	 * activity. Personal (1100010) and car (1100030) loans widen mListViews2's margin inline. The
	 * company loan (1100020) and ids 1100011–1100015, 1100080 and 1100090 use setListViewHeight
	 * and the company rows. 1100050 and 1100060 widen both lists and fill both from mArrayHours.
	 * Any other id leaves the lists unchanged. This must run after the matching parse in
	 * onSuccess.
	 */
	public void setAdapter() {   
		if(!CommonUtils.isNull(mActivity.productId + ""))
		switch (Integer.parseInt(mActivity.productId + "")) {   
			case 1100010:			//个人贷
				flag_reListViewHeight = false;   
				LinearLayout.LayoutParams  params_listview2 = (LinearLayout.LayoutParams) mListViews2.getLayoutParams();
			    params_listview2.bottomMargin = (int) (params_listview2.bottomMargin + mActivity.getResources().getDimension(R.dimen.invest_details_margintop_20dp)); 
				setInfosUserAdapter(); 
				break;
			case 1100011:
				setListViewHeight();
				setCommpanyInfosAdapter();
				break;
			case 1100012:
				setListViewHeight();
				setCommpanyInfosAdapter();
				break;
			case 1100013:
				setListViewHeight();
				setCommpanyInfosAdapter();
				break;
			case 1100014:
				setListViewHeight();
				setCommpanyInfosAdapter();
				break;
			case 1100015:
				setListViewHeight();
				setCommpanyInfosAdapter();
				break;
			case 1100020:			//公司贷
				flag_reListViewHeight = false; 
				setListViewHeight();
				setCommpanyInfosAdapter();
				break;
			case 1100030:			//车贷
				flag_reListViewHeight = false; 
				 params_listview2 = (LinearLayout.LayoutParams) mListViews2.getLayoutParams();
			    params_listview2.bottomMargin = (int) (params_listview2.bottomMargin + mActivity.getResources().getDimension(R.dimen.invest_details_margintop_20dp)); 
				setInfosCarAdapter();
				break;
			case 1100080:
				setListViewHeight();
				setCommpanyInfosAdapter();
				break;
			case 1100090:
				setListViewHeight();
				setCommpanyInfosAdapter();
				break;
			case 1100050:
				flag_reListViewHeight = true; 
				setMarginTop();
				setInfosHoursAdapter();
				setInfosUserAdapter(); 
				break; 
			case 1100060:
				flag_reListViewHeight = true; 
				setMarginTop();
				setInfosHoursAdapter();
				setInfosUserAdapter(); 
				break; 
		}
	}
	 
	
	/**
	 * Only adds the 20dp dimension to mListViews2's bottom margin, on top of its current value;
	 * the height itself is not set.
	 */
	public void setListViewHeight(){
		LinearLayout.LayoutParams  params_listview3 = (LinearLayout.LayoutParams) mListViews2.getLayoutParams();
	    params_listview3.bottomMargin = (int) (params_listview3.bottomMargin + mActivity.getResources().getDimension(R.dimen.invest_details_margintop_20dp)); 
	}
	
	/**
	 * Binds each map's "key" and "value" entries to the left and right texts of a row in
	 * mListViews2, then scrolls the page back to the top. A null list leaves the view unchanged.
	 */
	private void setCommpanyInfosAdapter() {
		if(mArrayCommpanys!=null)	 {
				chat = new SimpleAdapter(mActivity, mArrayCommpanys, R.layout.adapter_invest_details_cars, new String[]{"key","value"}, new int[]{R.id.left_text, R.id.right_text}); 
	 			mListViews2.setAdapter(chat); 
				mScroll.smoothScrollTo(0, 0);
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so mActivity is set when the views are bound.
		mActivity = (InvestListDetailFragmentActivity)activity;
	}
	
	
	/**
	 * Sets the product label, the title icon and the section title for the product id. The house
	 * ids 1100050 and 1100060 keep the second section and title it as personal or company
	 * information. Every other listed id hides that section and its divider, and 1100070 leaves
	 * the section title from the layout.
	 */
	public void setPledge(){
		if(mActivity!=null&&!CommonUtils.isNull(mActivity.productId))
		switch (Integer.parseInt(mActivity.productId + "")) {
			case 1100010:
				mDyw.setText("众薪贷");
				mImgTitles.setImageResource(R.drawable.wallet_icon);
				mViNoUpadateText.setText("个人信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break;
			case 1100011:
				mDyw.setText("众薪贷");
				mImgTitles.setImageResource(R.drawable.wallet_icon);
				mViNoUpadateText.setText("个人信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break;
			case 1100012:
				mDyw.setText("众薪贷");
				mImgTitles.setImageResource(R.drawable.wallet_icon);
				mViNoUpadateText.setText("个人信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break;
			case 1100013:
				mDyw.setText("众薪贷");
				mImgTitles.setImageResource(R.drawable.wallet_icon);
				mViNoUpadateText.setText("个人信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE); 
				break;
			case 1100014:
				mDyw.setText("众薪贷");
				mImgTitles.setImageResource(R.drawable.wallet_icon);
				mViNoUpadateText.setText("个人信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break;
			case 1100015:
				mDyw.setText("众薪贷");
				mImgTitles.setImageResource(R.drawable.wallet_icon);
				mViNoUpadateText.setText("个人信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break;  
			case 1100020:
				mDyw.setText("众商贷"); 
				mImgTitles.setImageResource(R.drawable.tab_credit);
				mViNoUpadateText.setText("公司信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break; 
			case 1100030:
				mDyw.setText("众车贷"); 
				mImgTitles.setImageResource(R.drawable.car_icon); 
				mViNoUpadateText.setText("车辆信息"); 
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break;
			case 1100050:
				mDyw.setText("众房贷"); 
				mImgTitles.setImageResource(R.drawable.tab_house); 
				mViNoUpadateText.setText("房产信息");
				mVisiTitles.setText("个人信息");
				break;
			case 1100060:
				mDyw.setText("众房贷"); 
				mImgTitles.setImageResource(R.drawable.tab_house); 
				mViNoUpadateText.setText("房产信息");
				mVisiTitles.setText("公司信息");
				break; 
			case 1100070:
				mDyw.setText("众票贷"); 
				mImgTitles.setImageResource(R.drawable.tab_piao); 
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break;  
			case 1100080:
				mDyw.setText("众薪贷");
				mImgTitles.setImageResource(R.drawable.wallet_icon);
				mViNoUpadateText.setText("个人信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break; 
			case 1100090:
				mDyw.setText("众薪贷");
				mImgTitles.setImageResource(R.drawable.wallet_icon);
				mViNoUpadateText.setText("个人信息");
				mLineVisible.setVisibility(View.GONE);
				mLayoutVIsi.setVisibility(View.GONE);
				break; 
				
			default:
				break;
		} 
		// Tag 4, which also skipped the load in onCreateView, hides the linearFiveLine block and
		// the visibImg image.
		if(mActivity.tag ==4){
			LinearLayout mLayouts = (LinearLayout) mView.findViewById(R.id.linearFiveLine);
			mLayouts.setVisibility(View.GONE);
			 
			ImageView  mImgINfos = (ImageView) mView.findViewById(R.id.visibImg);
			mImgINfos.setVisibility(View.GONE);
			
		}
	}

	
	/**
	 * Shows the first list of mArrayHours in mListViews2 and scrolls to the top. mArrayHours
	 * itself must already be set, since only its first element is checked.
	 */
	public void setInfosUserAdapter() {
		if(mArrayHours[0]!=null){ 
			chat = new SimpleAdapter(mActivity, mArrayHours[0], R.layout.adapter_invest_details_cars, new String[]{"key","value"}, new int[]{R.id.left_text, R.id.right_text}); 
			mListViews2.setAdapter(chat); 
			mScroll.smoothScrollTo(0, 0);
		}
	}
	/**
	 * Shows the car rows in mListViews, not mListViews2, and scrolls to the top; nothing happens
	 * while mEntity is null.
	 */
	public void setInfosCarAdapter() {
		if(mEntity != null){
			chat = new SimpleAdapter(mActivity, mEntity, R.layout.adapter_invest_details_cars, new String[]{"key","value"}, new int[]{R.id.left_text, R.id.right_text}); 
			mListViews.setAdapter(chat);
			mScroll.smoothScrollTo(0, 0);
		}
	}

	
	
	/**
	 * Shows the second list of mArrayHours in mListViews without scrolling. setAdapter calls
	 * setInfosUserAdapter right after it, and that call scrolls.
	 */
	public void setInfosHoursAdapter() { 
		if(mActivity!=null&&mArrayHours[1]!=null){
			chat = new SimpleAdapter(mActivity, mArrayHours[1], R.layout.adapter_invest_details_cars, new String[]{"key","value"}, new int[]{R.id.left_text, R.id.right_text});  
			mListViews.setAdapter(chat); 
		}
	}
 
	@Override
	public void onClick(View v) {
			// Only the calculator icon is registered with this listener.
			switch (v.getId()) {
				case R.id.imageView32: 
					CommonUtils.launchActivity(mActivity, CalcActivity.class);
					break;
			} 
	}
	
	
	/**
	 * Polls the scroll offset to detect the end of a scroll. If the offset differs from lastY, the
	 * handler stores it and checks again 1 ms later. Once two checks see the same offset, the page
	 * is taken as stopped. Then, if the event was not a drag, a shown invest button plays its hide
	 * animation, and a hidden one is made visible and slides in.
	 */
	Handler handler = new Handler() {
		@Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			View scroller = (View) msg.obj; 
			if (msg.what == touchEventId) {
				if (lastY == scroller.getScrollY()) { // 滚动位置未变说明已经停止
					if(!isScoll){
						if(mBtnInvest.isShown()){
							mBtnInvest.startAnimation(MyAnimation.getMyAnimation().forUpAndDownHide()); 
						}else {
							mBtnInvest.setVisibility(View.VISIBLE);
							mBtnInvest.startAnimation(MyAnimation.getMyAnimation().forDownAndUpShow());
						}
					}
				} else {
					// The recheck is queued before lastY is updated; both happen in this call, so
					// the next check compares against the new offset.
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
					lastY = scroller.getScrollY();
				}
			}
		}
	};
	/**
	 * Message code that marks scroll checks; handleMessage ignores every other code.
	 */
	private int touchEventId = -9983761;
	 /**
	   * 监听滑动手势 
	   */
	  public GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
	    @Override
	    public boolean onDown(MotionEvent e) {  
	      return false;
	    } 
	    @Override 
	    public void onShowPress(MotionEvent e) { 
	    } 
	    @Override  
	    public boolean onSingleTapUp(MotionEvent e) {
	      return false;
	    }  
	    // Each drag step marks the touch as a scroll and hides a shown invest button, first making
	    // it INVISIBLE and then playing the hide animation. Returning false leaves the scrolling
	    // itself to the scroll view.
	    @Override 
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    	isScoll = true;
	    	if(mBtnInvest.isShown()){ 
	    		mBtnInvest.setVisibility(View.INVISIBLE);
	    		mBtnInvest.startAnimation(MyAnimation.getMyAnimation().forUpAndDownHide());
	    	} 
	      return false;
	    } 
	    @Override  
	    public void onLongPress(MotionEvent e) {
	    } 
	    @Override  
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	      return false; 
	    }
	  };
	  
		  
	  /**
	   * Response handler for the request started in toNetGetInfo; both callbacks make the hidden
	   * page visible and dismiss the progress dialog.
	   */
	  class getInvestDetailsDefault extends TextHttpResponseHandler {  
	     
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			mView.setVisibility(View.VISIBLE); 
			dialog.dismiss();
			// The activity is asked to finish first, and the toast and OK-button greying still run
			// against that finishing activity.
			mActivity.finish();
			 if(mActivity!=null){  
				 Toast.makeText(mActivity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				 if(mActivity.mLayoutBtnOk!=null&&mActivity.mLayoutBtnOk!=null)
					 if(CommonUtils.isNull(mActivity.tarnsferAble)){
						 mActivity.mLayoutBtnOk.setBackgroundColor(Color.parseColor("#c2c2c2")); 
						 mActivity.mLayoutBtnOk.setOnClickListener(null); 
					 }	 
			 } 
		}
	 
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			mView.setVisibility(View.VISIBLE);  
			// The response is first checked by LoginVerifyParser, and only a passing response is
			// parsed into vo. IsForNet then decides whether product details are filled in;
			// otherwise the server's message is shown as a toast when there is one.
			boolean  isLoginSuccess =UserVerifyParser.LoginVerifyParser(responseString);  
			 if(isLoginSuccess) {  
				 vo = UserVerifyParser.getInvestXQParser(responseString); 
				 setHeader();  
				 seekbar.setEnabled(false);
				 if(mActivity!=null&&UserVerifyParser.IsForNet(responseString)){ 
					 String proid = InvestDetailsParser.getInvestDetailsPid(responseString);
					 // The id from the response replaces the activity's productId, so setPledge
					 // and setAdapter both switch on it.
					 mActivity.productId = proid;
					 setPledge();
					 if(mActivity!=null)
					 switch (Integer.parseInt(mActivity.productId + "")) {  
						case 1100010: 
							mArrayHours = InvestDetailsParser.getHoursLists(responseString); 
							break; 
						case 1100011:
							mArrayCommpanys=  InvestDetailsParser.getNewProctParser(responseString); 
							setNewProductVisible();
							break;
						case 1100012:
							mArrayCommpanys=  InvestDetailsParser.getNewProctParser(responseString); 
							setNewProductVisible();
							break;
						case 1100013:
							mArrayCommpanys=  InvestDetailsParser.getNewProctParser(responseString); 
							setNewProductVisible();
							break;
						case 1100014:
							mArrayCommpanys=  InvestDetailsParser.getNewProctParser(responseString); 
							setNewProductVisible();
							break;
						case 1100015:
							mArrayCommpanys=  InvestDetailsParser.getNewProctParser(responseString); 
							setNewProductVisible();
							break;
						case 1100020:
							mArrayCommpanys=  InvestDetailsParser.getCompanyInfos(responseString); 
							break;
						case 1100030:
							mEntity = InvestDetailsParser.getCarLists(responseString);  
							break;
						case 1100050:
							mArrayHours = InvestDetailsParser.getHoursLists(responseString); 
							break; 
						case 1100060:
							mArrayHours = InvestDetailsParser.getHoursCompanys(responseString); 
							break; 
						case 1100080:
							mArrayCommpanys=  InvestDetailsParser.getNewProctParser(responseString); 
							setNewProductVisible();
							break;
						case 1100090:
							mArrayCommpanys=  InvestDetailsParser.getNewProctParser(responseString); 
							setNewProductVisible();
							break; 
					} 
					 setAdapter();
					 
				 }else {   
					String infos = UserVerifyParser.getResultReginterParser(responseString); 
					if (mActivity!=null&&!CommonUtils.isNull(infos)) {
						Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
					}
			   }
				 // The dialog is closed on both inner paths.
				 dialog.dismiss();   
			 }else {  
				dialog.dismiss(); 
				String infos = UserVerifyParser.getResultReginterParser(responseString); 
				if (mActivity!=null&&!CommonUtils.isNull(infos)) {
					Toast.makeText(mActivity, infos, Toast.LENGTH_SHORT).show();
				}
			}
		} 
	}  
	  /**
	   * Renames the five checklist rows to ID scan upload, income verification, proof of stable
	   * work, credit report and property proof. It then hides the visible_layout block but keeps
	   * its space, and removes both proVisible sections.
	   */
	  public void setNewProductVisible(){
		    TextView mTxtOneLeft = (TextView) mView.findViewById(R.id.one_left_text);
		    TextView mTxtOneLeft2 = (TextView) mView.findViewById(R.id.one_left_text1);
		    TextView mTxtOneLeft3 = (TextView) mView.findViewById(R.id.one_left_text2);
		    TextView mTxtOneLeft4 = (TextView) mView.findViewById(R.id.one_left_text3);  
		    TextView mTxtOneLeft5 = (TextView) mView.findViewById(R.id.one_left_text4); 
		    
		    mTxtOneLeft.setText("身份证扫描上传");
		    mTxtOneLeft2.setText("收入认证");
		    mTxtOneLeft3.setText("稳定工作证明");
		    mTxtOneLeft4.setText("信用报告");
		    mTxtOneLeft5.setText("房产证明"); 
		    
			RelativeLayout mVisibly = (RelativeLayout) mView.findViewById(R.id.visible_layout);
			mVisibly.setVisibility(View.INVISIBLE); 
			mLinearLayout.setVisibility(View.GONE);
			mLinearLayout2.setVisibility(View.GONE);
	}
}
