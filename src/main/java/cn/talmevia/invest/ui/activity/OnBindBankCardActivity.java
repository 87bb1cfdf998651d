/*
 * Screen that unbinds a bank card after phone verification: the user requests a code to the stored
 * login mobile, then submits it with the bank id from the intent extra "infos". onCreate registers
 * the screen with ActivityManager, and init fills and locks the phone field from saved login info.
 * onClick sends the code request through getPhoneCaptcha; on success a one-second countdown
 * runnable blocks the send button. The unbind button goes through toNet to BankResponseHandler and
 * onBindReturn, which sets result code 30 and finishes. onResume and onPause report page visits to
 * StatService.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AppUserVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.EditTextWithDelete;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.BankCarManager;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import org.apache.http.Header;

public class OnBindBankCardActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout mLayoutBtnSend;
	private View mView;
	private TextView mTxtTitle;
	private EditText mTxtPhone;
	private ImageView mImgReturn;
	private TextView mTxtcaCha;
	private EditTextWithDelete mTxtEdit;
	private TextView mTxtTextOnBind;
	private TextView mTxtTextPhone;
	private TextView mTextBtn;
	private RelativeLayout mLayoutBtnOnBind;

	private ActivityManager manager;
	private String mBlankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is removed before any content is set, because requestWindowFeature must be
		// called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		// Null when the caller gave no "infos" extra; it is passed unchanged to onBindCard.
		mBlankId = getIntent().getStringExtra("infos");
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with putActivity in onCreate so the manager's list drops this screen when it is
		// destroyed.
		manager.removeActivity(this);
	}

	private void setListener() {
		mImgReturn.setOnClickListener(this);
		mLayoutBtnSend.setOnClickListener(this);
		mLayoutBtnOnBind.setOnClickListener(this);
	}

	private void init() {
		mLayoutBtnSend = (RelativeLayout) findViewById(R.id.button1);
		mView = findViewById(R.id.headers);

		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mTxtTitle.setText("银行卡");
		mTxtPhone = (EditText) findViewById(R.id.editText1);
		// The field is disabled, so the number checked and sent is always the stored login mobile,
		// never typed text.
		mTxtPhone.setEnabled(false);
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		mTxtTextPhone = (TextView) findViewById(R.id.text_phone);
		mTxtTextPhone.setText("注册手机");
		mTxtTextOnBind = (TextView) findViewById(R.id.text_phone_num);
		mTxtTextOnBind.setText("手机验证码");
		mTxtcaCha = (TextView) findViewById(R.id.dates);
		mTextBtn = (TextView) findViewById(R.id.btn_ok);
		mTextBtn.setText("解   绑");
		mLayoutBtnOnBind = (RelativeLayout) findViewById(R.id.btn_onbind); // 解绑按钮
		mTxtEdit = (EditTextWithDelete) findViewById(R.id.editText12);
		SharedPreferencesUtil utils = SharedPreferencesUtil
				.getInstanceSharedUtils();
		AppUserVo entitys = utils.getLoginUserInfos(this);
		// Concatenating with "" means a null mobile reaches isNull as the text "null" rather than
		// as null.
		if (!CommonUtils.isNull(entitys.userMobile + "")) {
			mTxtPhone.setText(entitys.userMobile);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (CommonUtils.isPhone(mTxtPhone.getText().toString())) {
				// Resets the countdown before each request so every new code starts a full
				// 90-second wait.
				recLens_cacha = 90;
				getPhoneCaptcha();
			} else {
				Toast.makeText(this, "您输入的手机格式不正确，请重新输入!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.imageView2:
			finish();
			break;
		case R.id.btn_onbind:
			toNet();
			break;

		default:
			break;
		}
	}

	/**
	 * Seconds left before the send button works again; the runnable lowers it by one on each tick.
	 */
	private int recLens_cacha = 90;
	Handler handlers_captcha = new Handler();
	/**
	 * Each run decrements before displaying, so from 90 the first label reads 89s; the run that
	 * brings 1 to 0 restores the send text and listener, about 90 seconds after the first tick.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			recLens_cacha--;
			mTxtcaCha.setText("" + recLens_cacha + "s已发送");
			if (recLens_cacha > 0) {
				// Clearing the listener on every tick makes taps on the send button do nothing
				// while the countdown runs.
				mLayoutBtnSend.setOnClickListener(null);
				handler.postDelayed(this, 1000);
			} else {
				mTxtcaCha.setText("发送验证码");
				mLayoutBtnSend.setOnClickListener(OnBindBankCardActivity.this);
			}
		}
	};
	/**
	 * The progress dialog shown here is dismissed by both callbacks of
	 * getPhoneCaptcheResponseHandler.
	 */
	public void getPhoneCaptcha() {
		if (CommonUtils.isNetworkAvailable(this)) {
			this.dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度",
					true, true);
			BankCarManager.getBankOnVerNum(
					getLoginUserId(),mTxtPhone.getText().toString(), new getPhoneCaptcheResponseHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	class getPhoneCaptcheResponseHandler extends TextHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			dialog.dismiss();
			Toast.makeText(OnBindBankCardActivity.this, "发送失败,请稍后再试",Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			dialog.dismiss();
		if (UserVerifyParser.LoginVerifyParser(responseString)) {
			// The countdown starts only when the server accepts the request, so a rejected request
			// leaves the send button usable.
			handlers_captcha.postDelayed(runnable, 1000);
		}else{ 
			// On rejection the server's message is shown, and only if it is not empty.
			String infos = UserVerifyParser.getResultReginterParser(responseString);
			if(!CommonUtils.isNull(infos)){
				Toast.makeText(OnBindBankCardActivity.this, infos, Toast.LENGTH_SHORT).show();
			}
		}				
		}
	}
	

	/**
	 * Sends the typed code, the locked phone number and mBlankId; no progress dialog is shown for
	 * this request.
	 */
	private void toNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			BankCarManager.onBindCard( mTxtEdit.getText()
					.toString(), mTxtPhone.getText().toString(), mBlankId,new BankResponseHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	} 
	 class BankResponseHandler extends  TextHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) { 
			Toast.makeText(OnBindBankCardActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) { 
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				onBindReturn(responseString);
			}else {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if(!CommonUtils.isNull(infos)){
					Toast.makeText(OnBindBankCardActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * On acceptance it returns result code 30 with an "ok" extra from IsForNet and sets the
	 * application's bank flag through setBankInfos(true); otherwise it shows the server message.
	 * The screen finishes in both branches.
	 */
	private void onBindReturn(String responseString) {
		if (UserVerifyParser.LoginVerifyParser(responseString)) {
			Intent data = new Intent();
			data.putExtra("ok", UserVerifyParser.IsForNet(responseString));
			setResult(30, data);
			((BaseApplication) getApplication()).setBankInfos(true);
			finish();
		}else { 
			String infos = UserVerifyParser.getResultReginterParser(responseString);
			if(!CommonUtils.isNull(infos)){
				Toast.makeText(OnBindBankCardActivity.this, infos, Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) this
					.findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
					layouts_btn_return.getWidth(), LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			// The activity itself handles long presses on the overlay; a plain tap closes the
			// screen.
			v.setOnLongClickListener(this);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			layouts_btn_return.addView(v);
		}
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
}
