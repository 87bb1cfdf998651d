/*
 * Shows one held investment, picked by the "ids" intent extra, with its summary and a per-period
 * repayment view. onCreate binds the views and starts a request for the logged-in user;
 * ResponseHandler parses the reply into entitys, fills the summary fields, builds one wheel label
 * per period and then runs setAdapter. The wheel's change listener only stores the chosen index in
 * positionValuesDate. The Handler given to the wheel reruns setAdapter on every message it
 * receives, and that call redraws the period fields for the stored index. The activity registers
 * with ActivityManager on create and unregisters on destroy.
 */
package cn.talmevia.invest.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.LenderBondDetailVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.ArrayWheelAdapter;
import cn.talmevia.invest.ui.adapter.OnWheelChangedListener;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.WheelView;
import cn.beltemex.invest.model.dao.InvestListManager;
import cn.beltemex.invest.model.parser.InvestManagerParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import org.apache.http.Header;

public class CreditoManagerDetails extends BaseActivity implements View.OnClickListener
{
	private TextView paraTxtDates,ParaTxtrate,paraTxtAmts,mTxtTitle,mState ,SJpuyDate,PuysDate,HxAmt,puyXAmt;
	private ImageView mToDetailsImage,mViews;
	private RelativeLayout mRelaBtnReturn,mLinearLayout,mBtnDetails;
	private ProgressDialog dialog;
	/**
	 * Zero-based wheel index of the period being shown, starting at 0; setAdapter uses it directly
	 * as an index into priIncomeList.
	 */
	private int positionValuesDate;
	private LenderBondDetailVo entitys;
	private String ids;
	private String[] category1;
	private TextView mTxtInfos,mtxtTitleInfo;
	private ActivityManager manager;
	/**
	 * One-based number of the period whose currentFlag is 1, set in setWheelInfos; it stays 0 when
	 * no period is flagged.
	 */
	private int positions;
	/**
	 * Passed to every WheelView built in setWheel; any message it gets redraws the period details
	 * from the latest positionValuesDate.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setAdapter();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credito_manager_details);
		ids = getIntent().getStringExtra("ids");
		// Registered here and removed in onDestroy, so the shared ActivityManager tracks this
		// screen while it exists.
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		mTxtInfos = (TextView) findViewById(R.id.textView233);
		// init must run before toNetWork because the response callbacks write into the views that
		// init looks up.
		init();
		toNetWork();

	}
	private void init()
	{
		mBtnDetails = (RelativeLayout) findViewById(R.id.relainfos);
		mtxtTitleInfo = (TextView) findViewById(R.id.titles_infos);
		mRelaBtnReturn = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
		mLinearLayout = (RelativeLayout) findViewById(R.id.num_date);
		mToDetailsImage = (ImageView) findViewById(R.id.imageView3);
		mViews = (ImageView) findViewById(R.id.imageView1);
		mTxtTitle = (TextView) findViewById(R.id.textView1);mTxtTitle.setText("详情");
		mRelaBtnReturn.setOnClickListener(CreditoManagerDetails.this);
		mState = (TextView) findViewById(R.id.no_puyAmt);
		PuysDate = (TextView) findViewById(R.id.HYHk);
		SJpuyDate = (TextView) findViewById(R.id.SJHAMt);
		HxAmt = (TextView) findViewById(R.id.YHBx);
		puyXAmt = (TextView) findViewById(R.id.YHLx);

		paraTxtAmts = (TextView) findViewById(R.id.amts);
		ParaTxtrate = (TextView) findViewById(R.id.ll_rate);
		paraTxtDates = (TextView) findViewById(R.id.dates_input);
		mToDetailsImage.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		manager.removeActivity(this);
		super.onDestroy();
	}
	private void toNetWork()
	{
		if(CommonUtils.isNetworkAvailable(this))
		{
			dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
			// The request is sent only when a logged-in user id exists, and the reply is handled
			// by ResponseHandler.
			if(getLoginUserId() != null)
			InvestListManager.getManagerDetails(getLoginUserId(), ids, new ResponseHandler());
		}else 
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
	}
	private void setWheel() 
	{
		WheelView wheelLeft;
	      // A single-period list gets a WheelView built with false as its last argument, and every
	      // other case gets true.
	      if(entitys != null && entitys.priIncomeList != null && entitys.priIncomeList.size() == 1)
	       {
	    	   wheelLeft = new WheelView(this, this.handler, false);
	       }else
	    	   wheelLeft = new WheelView(this, this.handler, true);
	      	wheelLeft.setVisibleItems(10);
	      	wheelLeft.setCyclic(true);
	      	wheelLeft.setAdapter(new ArrayWheelAdapter<String>(category1));
	      	wheelLeft.setBackgroundColor(android.R.color.white);
	        LinearLayout.LayoutParams layoutParams_11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        layoutParams_11.gravity = Gravity.LEFT;
	        wheelLeft.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Only records the new index; the visible fields change when setAdapter runs
					// through the handler.
					positionValuesDate = newValue;
				}
			});
	        mLinearLayout.addView(wheelLeft);
	}
	/**
	 * Callbacks for the detail request; both paths dismiss the progress dialog opened in toNetWork
	 * before doing anything else.
	 */
	class ResponseHandler extends TextHttpResponseHandler
	{

		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			dialog.dismiss();
			Toast.makeText(CreditoManagerDetails.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			dialog.dismiss();
			// Only a reply accepted by IsForNet is parsed; otherwise the server's message is
			// toasted, and only if it is non-empty.
			if (UserVerifyParser.IsForNet(responseString))
			{
				entitys = InvestManagerParser.getDetailsMe(responseString);
				// Integer.parseInt throws NumberFormatException if productId is not numeric.
				CommonUtils.setImageViewForProcts(Integer.parseInt(entitys.productId),mViews);
				paraTxtAmts.setText("￥" + CommonUtils.getRMB(entitys.tenderedSum.doubleValue()));
				ParaTxtrate.setText(CommonUtils.getOptimize(""+entitys.applyRate) + "%");
				paraTxtDates.setText(""+entitys.periods+"个月");
				mtxtTitleInfo.setText(entitys.atitle+"");
				// setWheelInfos must run before setAdapter because it sets category1 and
				// positions, which setAdapter compares against.
				setWheelInfos();
				setAdapter();
			}else
			{
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if(!CommonUtils.isNull(infos))
				{
					Toast.makeText(CreditoManagerDetails.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	public void setWheelInfos()
	{
		// Labels are padded period numbers, e.g. three periods give "   1   ", "   2   ", "   3
		// ". If several periods have currentFlag 1, the last one sets positions.
		category1 = new String[entitys.priIncomeList.size()];
		for(int i = 0;i<entitys.priIncomeList.size();i++)
		{
			category1[i] = "   " + (i+1)+"   ";
			if(entitys.priIncomeList.get(i).currentFlag == 1)
				positions = i + 1;
		}
		if(category1 != null)
			setWheel();
	}
	public void setAdapter()
	{
		if(entitys != null && entitys.priIncomeList != null && entitys.priIncomeList.size() > 0)
		{
			// Compares the one-based selection with positions. For example, with positions = 3,
			// wheel index 2 takes this branch and greys "上期/" and "/下期". Index 4 greys "上期/" and
			// "当期/", and index 0 greys "/当期/" and "下期".
			if(positionValuesDate+1 == positions)
			{
				// toString drops earlier spans, so each redraw starts from uncoloured text. The
				// markers must be present in the text, because indexOf returns -1 and setSpan
				// rejects a negative start.
				String str = mTxtInfos.getText().toString();
				int bstart = str.indexOf("上期/");
				int bend = bstart + "上期/".length();
				int fstart = str.indexOf("/下期");
				int fend = fstart + "/下期".length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ececec")), bstart, bend,
				        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ececec")), fstart, fend,
				        Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
				mTxtInfos.setText(style);
			}else if((positionValuesDate+1) > positions)
			{
				String str = mTxtInfos.getText().toString();
				int bstart = str.indexOf("上期/");
				int bend = bstart + "上期/".length();
				int fstart = str.indexOf("当期/");
				int fend = fstart + "当期/".length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ececec")), bstart, bend,
				        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ececec")), fstart, fend,
				        Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
				mTxtInfos.setText(style);
			}else if((positionValuesDate+1) < positions)
			{
				String str = mTxtInfos.getText().toString();
				int bstart = str.indexOf("/当期/");//当期到下期变色
				int bend = bstart + "/当期/".length();
				int fstart = str.indexOf("下期");
				int fend = fstart + "下期".length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ececec")), bstart, bend,
				        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#ececec")), fstart, fend,
				        Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
				mTxtInfos.setText(style);
			}
			mState.setText(CommonUtils.getOptimize(""+entitys.priIncomeList.get(positionValuesDate).state));
			// A repayment date is formatted with getDate2 only when it is non-zero; zero or an
			// empty value shows "-".
			if(!CommonUtils.isNull(""+entitys.priIncomeList.get(positionValuesDate).nextRepaydate))
			{
				if(entitys.priIncomeList.get(positionValuesDate).nextRepaydate != 0)
				PuysDate.setText(""+CommonUtils.getDate2(entitys.priIncomeList.get(positionValuesDate).nextRepaydate));
				else PuysDate.setText("-");
			}else PuysDate.setText("-");
			if(!CommonUtils.isNull(""+entitys.priIncomeList.get(positionValuesDate).actualRepaydate))
			{
				if(entitys.priIncomeList.get(positionValuesDate).actualRepaydate != 0)
				SJpuyDate.setText(""+CommonUtils.getDate2(entitys.priIncomeList.get(positionValuesDate).actualRepaydate));
				else SJpuyDate.setText("-");
			}else SJpuyDate.setText("-");
			// The receivable and already-returned amounts for the selected period are shown with a
			// "￥" prefix through getRMB.
			HxAmt.setText("￥"+CommonUtils.getRMB(entitys.priIncomeList.get(positionValuesDate).accountsReceivable.doubleValue()));
			puyXAmt.setText("￥"+CommonUtils.getRMB(entitys.priIncomeList.get(positionValuesDate).alreadyBack.doubleValue()));
		}
	}
	
	/**
	 * Each focus gain adds a LongPressView2 inside the return-button layout, sized to the layout's
	 * width as measured by then. A tap on it calls setCoverint, and a long press goes to this
	 * activity.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {//窗口获得焦点时调用
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
		RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
		View v = new LongPressView2(this);
		ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(),ViewGroup.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(layoutsp);
		v.setOnLongClickListener(this);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCoverint(CreditoManagerDetails.this, CreditoManagerDetails.this);
			}
		});
		layouts_btn_return.addView(v);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView3:
			// entitys is set only after a successful response; until then the tap does nothing.
			// Grade is always passed as "AA".
			if (entitys == null)
				break;
			Intent intent = new Intent(this,InvestListDetailFragmentActivity.class);
			intent.putExtra("applyId", entitys.applyId);
			intent.putExtra("productId", entitys.productId);
			intent.putExtra("grade", "AA");
			// getTag turns the product id into the tag extra, either 1 or 2.
			intent.putExtra("tag", getTag(entitys.productId));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
			startActivity(intent);
			break;
		case R.id.onclick_btn_layout:
			setCoverint(CreditoManagerDetails.this, CreditoManagerDetails.this);
			break;
		default:
			break;
		}
	}
	/**
	 * Ids 1100010 to 1100015, 1100020, 1100080 and 1100090 give 2, and every other numeric id
	 * gives 1 (e.g. "1100050" gives 1). A non-numeric id throws NumberFormatException.
	 */
	public int getTag(String productId)
	{
		int tag = 1 ;
		switch (Integer.parseInt(productId+"")) {
		case 1100010:
			tag = 2;
			break;
		case 1100011:
			tag = 2;
			break;
		case 1100012:
			tag = 2;
			break;
		case 1100013:
			tag = 2;
			break;
		case 1100014:
			tag = 2;
			break;
		case 1100015:
			tag = 2;
			break;
		case 1100020:
			tag = 2;
			break;
		case 1100030:
			tag = 1;
			break;
		case 1100050:
			tag = 1;
			break;
		case 1100060:
			tag = 1;
			break;
		case 1100080:
			tag = 2;
			break;
		case 1100090:
			tag = 2;
			break;
		default:
			break;
		}
		return tag;
	}
	/**
	 * Paired with onPause so Baidu Mobile Stats can count time spent on this page.
	 */
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
}
