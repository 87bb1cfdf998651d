/*
 * Collects a bid amount and an optional six-digit code for one product, shows the expected return
 * while the amount is typed, and forwards both to ConfirmAnOrderActivity. onCreate reads the
 * product's data from the launching Intent and sets flag_zq when repayMode holds ￥. It then calls
 * init and setListener, which both depend on that flag and on the fields already read. Each of the
 * two EditText fields gets a touch listener that opens the in-app KeyboardUtil keyboard and
 * suppresses the system one. The amount watcher feeds setTextChang, and the submit click runs a
 * chain of checks before starting the next screen.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.Calculator;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.DebxCalculator;
import cn.talmevia.invest.util.KeyboardUtil;
import cn.talmevia.invest.view.LongPressView2;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/*
 *填写投标金额界面
 */
public class WriteInvestAmtActivity extends BaseActivity implements OnClickListener {
	private View mView;
	private ImageView mImgReturn;
	private TextView mTxtTitle, mPayMode,mTxtViewAMt;
	private ScrollView mScrollView;
	/**
	 * Rebuilt on every touch of either input, so it is bound to the field touched last; onKeyDown
	 * reads it to hide the keyboard on back.
	 */
	private KeyboardUtil mKeyUtils;
	private RelativeLayout bottom_invest;  //立即认购
	private EditText et,mEitInputZXm;  //投标金额   众信码
	/**
	 * All four stay as strings from the Intent; setTextChang parses repayReate as a percentage,
	 * repayDate as an int term and repayNum as a double on each text change.
	 */
	private String repayMode,repayDate,repayReate,repayNum; //回款方式   回款日期  回款利率  回款总额
	String balance; //可投金额
	/**
	 * Settled in onCreate before init runs; when true the amount field gets no watcher and
	 * mPayMode shows repayMode as passed.
	 */
	private boolean flag_zq=false; //是否是债权判断条件
	private Handler mHandler = new Handler();
	String productId,appId;  //产品id  立即投标接口入参应用id
	/**
	 * Filled in onClick as "8" or "11" and sent to the next screen as paybillType.
	 */
	private String productType; //产品类型
	private ActivityManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_invest_amt);
		mTxtViewAMt=(TextView)findViewById(R.id.input_s);
		productId=this.getIntent().getStringExtra("productId");
		appId=this.getIntent().getStringExtra("appId");
		manager=ActivityManager.getActivityManager(this);
		
		repayMode=this.getIntent().getStringExtra("repayMode");
		if(repayMode!=null&&repayMode.contains("￥")){   //回款方式中包含￥  标明是债权
			
			flag_zq=true;  //证明是债权
		}
		balance=this.getIntent().getStringExtra("balance");
		repayDate=this.getIntent().getStringExtra("mdate");
		repayReate=this.getIntent().getStringExtra("mRate");
		repayNum=this.getIntent().getStringExtra("mAllNum");
		
		// Plain balances are parsed as doubles and formatted through CommonUtils.getRMB with a ￥
		// prefix; when flag_zq is set, balance is shown as passed, and onClick later splits it on
		// ￥ if it has one.
		if(!flag_zq){
			if(balance!=null){//如果可认购金额不为空
				mTxtViewAMt.setText("￥"+CommonUtils.getRMB(Double.valueOf(balance)));  //可投金额
			}
		}else{
			mTxtViewAMt.setText(balance);  //可投金额
		}
		
		// Registered with the shared ActivityManager here and removed in onDestroy.
		manager.putActivity(this);
		// init must follow the flag_zq check above, since it picks between the amount watcher and
		// the fixed label from that flag.
		init();
		setListener();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		manager.removeActivity(this);
	}
	private void setListener() {
		
		mImgReturn.setOnClickListener(this);
		bottom_invest.setOnClickListener(this);
		
		// 获取系统主版本号
		int sdk = Integer.parseInt(Build.VERSION.RELEASE.toString().split("\\.")[0]);
		if (sdk < 3) {
			et.setOnTouchListener(new OnTouchListener() {

				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					et.getInputType();
					et.setInputType(InputType.TYPE_CLASS_NUMBER);
					return false;
				}
			});
		} else {
			// Returning false leaves the touch to the EditText itself, so it still gains focus and
			// places its cursor.
			et.setOnTouchListener(new OnTouchListener() {

				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					et.getInputType();
					mKeyUtils = new KeyboardUtil(WriteInvestAmtActivity.this,
							WriteInvestAmtActivity.this, et);

					mKeyUtils.showKeyboard();
					// The 100 ms delay lets the custom keyboard appear first; then the scroll view
					// moves to the bottom so the field stays in view, and the system keyboard is
					// blocked on focus and hidden if it had already opened.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mScrollView.fullScroll(View.FOCUS_DOWN);
							et.requestFocus();
							et.setCursorVisible(true);
							disableShowSoftInput();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
						}
					}, 100);
					return false;
				}
			});

		}
		
		// 获取系统主版本号 输入众信码事件
		int sdk1 = Integer.parseInt(Build.VERSION.RELEASE.toString().split("\\.")[0]);
		if (sdk1 < 3) {
			et.getInputType();
			mEitInputZXm.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			// Mirrors the amount listener, but binds a new KeyboardUtil to mEitInputZXm and calls
			// disableShowSoftInput2.
			mEitInputZXm.setOnTouchListener(new OnTouchListener() {

				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					mEitInputZXm.getInputType();
					mKeyUtils = new KeyboardUtil(WriteInvestAmtActivity.this,
							WriteInvestAmtActivity.this, mEitInputZXm);

					mKeyUtils.showKeyboard();
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mScrollView.fullScroll(View.FOCUS_DOWN);
							mEitInputZXm.requestFocus();
							mEitInputZXm.setCursorVisible(true);
							disableShowSoftInput2();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mEitInputZXm.getWindowToken(), 0);
						}
					}, 100);
					return false;
				}
			});

		}
	}
	
	/**
	 * Must run after setContentView; imageView2 and textView1 are looked up inside the headers
	 * view rather than the whole window.
	 */
	private void init() {

		mView = findViewById(R.id.headers);
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mScrollView = (ScrollView) findViewById(R.id.headersScoll);
		mPayMode = (TextView) findViewById(R.id.amt_Gets);
		mEitInputZXm = (EditText) findViewById(R.id.input_zxm);
		mTxtTitle.setText("填写投标金额");
		bottom_invest=(RelativeLayout)findViewById(R.id.bottom_invest);
		et=(EditText)findViewById(R.id.editText1);
		et.setFocusableInTouchMode(true);
			et.setFocusable(true);
		if(!flag_zq){
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// An emptied field resets the shown return to ￥0 instead of calling
					// setTextChang, whose parsing needs a number.
					if(et.getText().toString().equals("")){
						mPayMode.setText("￥0");
					}else{
						et.setFocusable(true);
						et.setFocusableInTouchMode(true);
						setTextChang(s.toString());
					}
				}
			});
			
		 }else{
			 //债权直接显示回款方式
			 mPayMode.setText(repayMode);
		 }
	}
	/**
	 * 文本变化
	 * @param s  购买金额
	 */
	public void setTextChang(String s) {
		
		// Each branch needs repayMode to equal one of four exact strings and s to be non-empty;
		// any other mode leaves mPayMode unchanged. The rate is a percentage, so repayReate "9"
		// reaches the calculator as 0.09.
		if(repayMode!=null&&!CommonUtils.isNull(s.toString())&&repayMode.equals("等额本息")){
			BigDecimal bigDecimal_zong_sum=new BigDecimal(s.toString());
			BigDecimal bigDecimal_zong_lilv=new BigDecimal(Float.parseFloat(repayReate.toString())/100);
			// The calculator result's string form is reparsed as a double so it can be printed
			// with two decimals.
			Double lixi_result=Double.parseDouble(DebxCalculator.getTotalPaymentInterest(bigDecimal_zong_sum, bigDecimal_zong_lilv, Integer.parseInt(repayDate.toString())).toString());
			mPayMode.setText("￥"+String.format("%.2f", lixi_result));
		}else if(repayMode!=null&&!CommonUtils.isNull(s.toString())&&repayMode.equals("到期一次还本付息")){
			// Appending "" turns the float rate into text that Double.parseDouble reads back;
			// amount, term, rate and repayNum are all passed in.
			String rate_one=Float.parseFloat(repayReate.toString())/100 + "";
			Double one_xi=Calculator.calculate_dqyicix(Double.parseDouble(s.toString()), Integer.parseInt(repayDate.toString()), Double.parseDouble(rate_one), Double.parseDouble(repayNum));
			mPayMode.setText("￥"+String.format("%.2f", one_xi));
		}else if(repayMode!=null&&!CommonUtils.isNull(s.toString())&&repayMode.equals("按月付息,到期还本")){
			String rate_yue=Float.parseFloat(repayReate.toString())/100 + "";
			mPayMode.setText("￥"+String.format("%.2f",Calculator.calculate_ayfx(Double.parseDouble(s.toString()), Integer.parseInt(repayDate), Double.parseDouble(rate_yue), Double.parseDouble(repayNum))));
		}else if(repayMode!=null&&!CommonUtils.isNull(s.toString())&&repayMode.equals("等额本金")){
			String rate_benjin=Float.parseFloat(repayReate.toString())/100 + "";
			mPayMode.setText("￥"+String.format("%.2f",Calculator.calculate_debj(Double.parseDouble(s.toString()), Integer.parseInt(repayDate), Double.parseDouble(rate_benjin), Double.parseDouble(repayNum))));
		}
	}
	@Override
	public void onClick(View v) {
		// Each failed check in the submit case breaks out of the switch, leaving the screen open
		// with only a toast.
		switch (v.getId()) {
		case R.id.imageView2: //返回按钮
			setCoverint(this,this);
			break;
		case R.id.bottom_invest:  //立即投标
			// Nothing happens on submit when getNetworkRequest reports no network.
			boolean flag_networking = CommonUtils
					.getNetworkRequest(WriteInvestAmtActivity.this);
			if (flag_networking) {
				boolean flag_type=CommonUtils.getProductId(productId);  //根据产品id判断产品类型   
				if(flag_type==true){  //为true是债权  证明是债权投标交易
					productType="8";  //产品类型（8.购买转让、11.正常发标）
				}else{
					productType="11";  //产品类型（8.购买转让、11.正常发标）
				}
				
				// Checked first, by text length only: more than 12 characters is refused before
				// any parsing.
				if(et.getText().toString().length() > 12){  //投标最多金额
					Toast.makeText(WriteInvestAmtActivity.this, "不能大于最多可投金额", Toast.LENGTH_SHORT).show();
					break;
				}
				// The empty check must precede the parseDouble calls below, which would throw on
				// empty text.
				if(CommonUtils.isNull(et.getText().toString())){  //认购金额为空
					Toast.makeText(WriteInvestAmtActivity.this, "您输入的金额不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// Amounts must be whole hundreds: 250 leaves 50 and is refused, 300 passes. Zero
				// also passes this test, hence the next check.
				if(Double.parseDouble(et.getText().toString())%100!=0){  //认购金额必须是100的整数倍
					Toast.makeText(WriteInvestAmtActivity.this, "请输入100的整数倍", Toast.LENGTH_SHORT).show();
					break;
				}
				if(Double.parseDouble(et.getText().toString())==0){   //认购金额不能等于0
					Toast.makeText(WriteInvestAmtActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
					break;
				}
				// A plain balance such as "5000" is compared directly; one with ￥ is split, so
				// "￥5000" yields ["", "5000"] and strs[1] is the limit.
				if(balance!=null&&!balance.contains("￥")){  //可投金额不带￥
					//认购金额不能超过可投金额
					if(balance!=null&&Double.parseDouble(et.getText().toString())> Double.valueOf(balance)){
						Toast.makeText(WriteInvestAmtActivity.this, "不能大于最多可投金额", Toast.LENGTH_SHORT).show();
						break;
					}
				}else if(balance!=null){
					String[] strs=balance.split("￥");
					if(strs!=null){
						try {
							//认购金额不能超过可投金额
							if(Double.parseDouble(et.getText().toString())> Double.valueOf(strs[1])){
								Toast.makeText(WriteInvestAmtActivity.this, "不能大于最多可投金额", Toast.LENGTH_SHORT).show();
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				// An empty code and a code of exactly six characters build the same Intent, with
				// the code sent as zxm either way; finish then takes this screen off the back
				// stack.
				if (CommonUtils.isNull(mEitInputZXm.getText().toString())) {
					// 认购记录传递认购金额到认购确认界面
					Intent intentPurch = new Intent(WriteInvestAmtActivity.this, ConfirmAnOrderActivity.class);
					intentPurch.putExtra("paybillType", productType);
					intentPurch.putExtra("applyId",appId);  //投标接口入参
					intentPurch.putExtra("totalAmt", et.getText().toString());
					intentPurch.putExtra("productId", productId);
					intentPurch.putExtra("zxm", mEitInputZXm.getText().toString());
					startActivity(intentPurch);
					finish();
				} else if (mEitInputZXm.getText().toString().length() == 6) {
					// 认购记录传递认购金额到认购确认界面
					Intent intentPurch = new Intent(WriteInvestAmtActivity.this, ConfirmAnOrderActivity.class);
					intentPurch.putExtra("paybillType", productType);
					intentPurch.putExtra("applyId",appId);  //投标接口入参
					intentPurch.putExtra("totalAmt", et.getText().toString());
					intentPurch.putExtra("productId", productId);
					intentPurch.putExtra("zxm", mEitInputZXm.getText().toString());
					startActivity(intentPurch);
					finish();
				} else {
					Toast.makeText(WriteInvestAmtActivity.this, "您输入的众信码格式不正确，请输入6位众信码", 100).show();
				}
			}
			
			break;
		default:
			break;
		}	
	}

	// 设置长按事件
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			// 初始化一个手势检测
			LongPressView2 longPressView = new LongPressView2(WriteInvestAmtActivity.this);
			// 初始化布局
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(),
					ViewGroup.LayoutParams.MATCH_PARENT);
			longPressView.setLayoutParams(layoutsp);
			// 设置长按事件
			longPressView.setOnLongClickListener(this);
			// 设置点击事件
			longPressView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(WriteInvestAmtActivity.this, WriteInvestAmtActivity.this);
				}
			});
			// 把手势检测放到布局中
			layouts_btn_return.addView(longPressView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// While the custom keyboard is visible, back only hides it and super is not called, so the
		// activity stays open. If no keyboard was ever created, back behaves normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mKeyUtils != null)) {
			int isVisibility = mKeyUtils.keyboardView.getVisibility();
			if (isVisibility == View.VISIBLE) {
				flag = false;
				mKeyUtils.hideKeyboard();
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	public void disableShowSoftInput2() {
		// At API 10 and below the field's input type becomes TYPE_NULL; above that, two method
		// names are tried by reflection, and a missing one just throws and is ignored, so
		// whichever this EditText has turns off the system keyboard on focus.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			mEitInputZXm.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> clsTextView = EditText.class;
			try {
				Method method = clsTextView.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(mEitInputZXm, false);
			} catch (Exception e) {
			}
			try {
				Method method = clsTextView.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(mEitInputZXm, false);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Same steps as disableShowSoftInput2, applied to the amount field et.
	 */
	public void disableShowSoftInput() {
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			et.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> clsTextView = EditText.class;
			try {
				Method method = clsTextView.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(et, false);
			} catch (Exception e) {
			}
			try {
				Method method = clsTextView.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(et, false);
			} catch (Exception e) {
			}

		}
	}
}
