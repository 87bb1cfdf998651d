/*
 * Handles password recovery by phone in two steps that share one response handler. "Get code"
 * checks the phone format, sends a code request and, on success, starts a 90-second countdown that
 * detaches the send button's listener until it ends. "Submit" checks that both fields are filled
 * and the phone is valid, then sends phone and code. On success it stops the countdown, opens
 * LoginUpdatePassActivity with the user id from the reply and finishes. flag picks both the
 * request toNet sends and the branch onSuccess runs.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.LoginManager;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import org.apache.http.Header;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener
{
	private View mView;//头部
	private ImageView mImgReturn;//返回图片
	private RelativeLayout mLayoutBtnOnBind,mLayoutBtnSend;//提交按钮、获取验证码按钮
	private TextView mTxtTitle,mTxtDate;//标题、倒计时
	private EditText mEdit,mEditVerfity;//电话号码、验证码
	/**
	 * False means a code request and true means submission. onSuccess reads the value current when
	 * the reply arrives, not the one used when the request was sent.
	 */
	private boolean flag;//判断网络请求情况请求情况
	/**
	 * Countdown seconds left; the runnable decrements it and sets it back to 90 when it reaches 0.
	 */
	private int recLens_cacha = 90;
	private ActivityManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
		setListener();
	}
	private void setListener() {
		mImgReturn.setOnClickListener(this);
		mLayoutBtnSend.setOnClickListener(this);
		mLayoutBtnOnBind.setOnClickListener(this);
	}
	private void init() {
		mTxtDate = (TextView) findViewById(R.id.dates);
		mEdit = (EditText) findViewById(R.id.editText1);
		mEditVerfity = (EditText) findViewById(R.id.editText12);
		mView = findViewById(R.id.headers);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);mTxtTitle.setText("忘记密码");
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		mLayoutBtnOnBind = (RelativeLayout) findViewById(R.id.btn_onbind);
		mLayoutBtnSend = (RelativeLayout) findViewById(R.id.button1);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1://获取验证码
			if(verfityPhone(mEdit.getText().toString()))
			{
				flag = false;
				toNet();
			}else 
				Toast.makeText(ForgetPassActivity.this, "您输入的手机号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageView2://返回
			finish();
			break;
		case R.id.btn_onbind://提交验证码
			// Empty-field checks come before the format check so the user gets the specific
			// message for a blank field.
			if(CommonUtils.isNull(mEdit.getText().toString()))
			{
				Toast.makeText(ForgetPassActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(CommonUtils.isNull(mEditVerfity.getText().toString()))
			{
				Toast.makeText(ForgetPassActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(verfityPhone(mEdit.getText().toString()))
			{
				flag = true;
				toNet();
			}else 
				Toast.makeText(ForgetPassActivity.this, "您输入的手机号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}
	private boolean verfityPhone(String phones)
	{
		return CommonUtils.isPhone(phones);
	}
	public void toNet()
	{
		if(CommonUtils.isNetworkAvailable(this))
		{
			dialog = CommonUtils.showProgress(ForgetPassActivity.this, "请稍后", "正在加载进度", true, true);
			// Both requests use getVerfityInfos, which tells them apart only through flag.
			if(!flag)
				LoginManager.sendVerify(mEdit.getText().toString(), new getVerfityInfos());
			else
				LoginManager.okForGetPass(mEdit.getText().toString(), mEditVerfity.getText().toString(), new getVerfityInfos());
		}else
			Toast.makeText(ForgetPassActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
	}
	class getVerfityInfos extends TextHttpResponseHandler
	{

		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			dialog.dismiss();
			Toast.makeText(ForgetPassActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,String responseString) {
			dialog.dismiss();
			if(!flag)
			{
				if(UserVerifyParser.LoginVerifyParser(responseString))
				 {
					// Starts the countdown after one second; the first tick shows 89.
					handlers_captcha.postDelayed(runnable, 1000);
				 }else
				 {
					String infos = UserVerifyParser.getResultReginterParser(responseString);
					if(!CommonUtils.isNull(infos))
					{
						Toast.makeText(ForgetPassActivity.this, infos, Toast.LENGTH_SHORT).show();
					}
				 }
			}else
			{
				if(UserVerifyParser.LoginVerifyParser(responseString))
				 {
					// Stops pending ticks so the countdown does not keep updating this screen
					// after it finishes.
					handlers_captcha.removeCallbacks(runnable);
					Intent intent = new Intent(ForgetPassActivity.this,LoginUpdatePassActivity.class);
					// The user id parsed from the reply is passed to the next screen under the
					// extra "name".
					String userid = UserVerifyParser.getResultTo(responseString);
					intent.putExtra("name", userid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					ForgetPassActivity.this.finish();
				 }
				else
				{
					String infos = UserVerifyParser.getResultReginterParser(responseString);
					if(!CommonUtils.isNull(infos))
					{
						Toast.makeText(ForgetPassActivity.this, infos, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	/**
	 * Adds a LongPressView2 sized to the return-button layout on each focus gain; a tap on it
	 * closes the screen.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {//窗口获得焦点时调用
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
		RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
		View v = new LongPressView2(this);
		ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
				layouts_btn_return.getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(layoutsp);
		v.setOnLongClickListener(this);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForgetPassActivity.this.finish();
			}
		});
		layouts_btn_return.addView(v);
		}
	}
	Handler handlers_captcha = new Handler();
	/**
	 * Each tick decrements the counter and reschedules itself while it is above 0, keeping the
	 * send button's listener removed. At 0 the label resets, the counter returns to 90 and the
	 * listener is restored, so a new code can be requested after 90 ticks.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			recLens_cacha--;
			mTxtDate.setText(" 已发送 " + recLens_cacha);
			if (recLens_cacha > 0) {
				mLayoutBtnSend.setOnClickListener(null);
				handlers_captcha.postDelayed(this, 1000);
			} else {
				mTxtDate.setText("发送验证码");
				recLens_cacha = 90;

				mLayoutBtnSend.setOnClickListener(ForgetPassActivity.this);
			}
		}
	};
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
