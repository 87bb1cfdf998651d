/*
 * Binds an email address in two steps on a relabelled password-reset layout. The send button sets
 * flag to false and the confirm button sets it to true. toNet then calls either sendVerfity or
 * bindEmails with the same ResponseHandler. When a send is accepted, a once-per-second countdown
 * starts that detaches the send button until it reaches zero. When a bind succeeds, onBindReturn
 * returns result code 0xc8 with "ok" and closes the screen.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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

public class BindEmailsActivity extends BaseActivity implements OnClickListener {

	private TextView mTxtDate, mTxtTitle, mTextBtn, mTxtTextPhone, mTxtTextOnBind;// 头部的TextView控件,主要用来设置title的文字;
	private RelativeLayout mLayoutBtnSend, mLayoutBtnOnBind;// 发送验证码按钮的父layout对应控件
	private EditText mTxtPhone, mTxtVefity;
	private View mView;
	private ImageView mImgReturn; // 切换Activity的‘返回按钮’控件
	private ActivityManager manager; // Activity管理器
	/**
	 * flag is read when a reply arrives, so it reflects the button pressed last.
	 */
	private boolean flag;

	/**
	 * Holds the seconds left before a new code may be requested.
	 */
	private int recLens_cacha = 90;
	Handler handlers_captcha = new Handler();
	/**
	 * Each tick first decrements, then shows the count. Starting from 90, the first tick shows 89
	 * after one second. Reaching 0 restores the send label and click listener.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			recLens_cacha--;
			mTxtDate.setText(" " + "已发送" + " " + recLens_cacha);
			if (recLens_cacha > 0) {
				mLayoutBtnSend.setOnClickListener(null);
				handlers_captcha.postDelayed(this, 1000);
			} else {
				mTxtDate.setText("发送验证码");
				mLayoutBtnSend.setOnClickListener(BindEmailsActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置当前Activity对应的layout文件(Instantiate_1)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The reused layout keeps its ids, so init relabels the fields and buttons for email.
		setContentView(R.layout.activity_forget_pass);
		manager = ActivityManager.getActivityManager(this);// 初始化当前Activity到Activity栈中
		manager.putActivity(this);
		init();// 初始化当前Activity的ui界面布局(Instantiate_2)
		setListener();// 设置当前Activity应用的ui组件的Click事件监听
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);// 将当前Activity的实例化对象从Activity栈中移除,移除Activity集合中对应的Activity实例化对象：确保多次切换下不会存在对应的Activity对象的多个实例化对象
	}

	/** 当前Activity应用的ui组件事件监听名称实例: 定义对应的(View.)OnClickListener() 接口的实现类中的实现方法中调用 */
	private void setListener() {
		mImgReturn.setOnClickListener(this);
		mLayoutBtnSend.setOnClickListener(this);
		mLayoutBtnOnBind.setOnClickListener(this);
	}

	/** 当前Activity的ui界面布局(Instantiate_2) */
	private void init() {
		mTxtDate = (TextView) findViewById(R.id.dates);
		mLayoutBtnSend = (RelativeLayout) findViewById(R.id.button1);

		// The title and back button are looked up inside the header view, not the whole screen.
		mView = findViewById(R.id.headers);

		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mTxtTitle.setText("邮箱绑定");
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);

		mTxtTextPhone = (TextView) findViewById(R.id.text_phone);
		mTxtTextPhone.setText("邮箱");

		mTxtTextOnBind = (TextView) findViewById(R.id.text_phone_num);
		mTxtTextOnBind.setText("邮箱验证码");

		mTextBtn = (TextView) findViewById(R.id.btn_ok);
		mTextBtn.setText("确   认");
		mLayoutBtnOnBind = (RelativeLayout) findViewById(R.id.btn_onbind);

		mTxtPhone = (EditText) findViewById(R.id.editText1);
		mTxtVefity = (EditText) findViewById(R.id.editText12);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			flag = false;
			toNet();
			break;
		case R.id.imageView2:
			setCoverint(this, this);
			break;
		case R.id.btn_onbind:
			flag = true;
			toNet();
			break;
		default:
			break;
		}
	}
	/**
	 * A failed bind shows the server's message if it has one. The screen closes either way.
	 */
	private void onBindReturn(String responseString)
	{
		if (UserVerifyParser.LoginVerifyParser(responseString)) {
			Intent data = new Intent();
			data.putExtra("ok", UserVerifyParser.IsForNet(responseString));
			// The "ok" value comes from IsForNet, not from the success check above it.
			setResult(0xc8, data);
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			// Stopping the countdown keeps runnable from touching the views after finish.
			handlers_captcha.removeCallbacks(runnable);
		}else{
			String infos = UserVerifyParser.getResultReginterParser(responseString);
			if (!CommonUtils.isNull(infos)) {
				Toast.makeText(this, infos, Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}
	private void toNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			if (!flag) {
				// The email address is taken from mTxtPhone, which this screen relabels as the
				// email field.
				LoginManager.sendVerfity(getLoginUserId(), mTxtPhone.getText().toString(), new ResponseHandler());
			} else {
				// The bind request sends the user id, the email and the entered code together.
				LoginManager.bindEmails(getLoginUserId(), mTxtPhone.getText().toString(), mTxtVefity.getText().toString(), new ResponseHandler());
			}
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 控件在所在Activity中onWindowFocusChanged()方法触发后及后续方法触发后调用setOnLongClickListener()
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			LongPressView2 v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);

			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(BindEmailsActivity.this, BindEmailsActivity.this);// 自定义返回键与Activity关闭处理操作
				}
			});

			layouts_btn_return.addView(v);
		}
	}

	class ResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// A failure only shows a toast and leaves the screen open.
			Toast.makeText(BindEmailsActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				if (flag) {
					onBindReturn(responseString);
				} else {
					// The countdown starts only after the server accepts the send request, not
					// when the button is pressed, and from 90 on every send.
					recLens_cacha = 90;
					handlers_captcha.postDelayed(runnable, 1000);
				}
			} else {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(BindEmailsActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume and onPause are called in pairs so that page time is recorded.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
