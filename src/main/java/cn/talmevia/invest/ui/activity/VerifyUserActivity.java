/*
 * Sends the user's real name and ID card number to the server for identity verification. It reuses
 * the change-password layout, relabels its fields and hides the extra row. A tap on btn_onbind
 * checks that both fields are filled; toNet then shows a progress dialog and calls
 * LoginManager.userVerfity with the response handler. That handler dismisses the dialog and passes
 * the body to onBindReturn, which sets result 204 on success and finishes. The activity stays
 * registered with ActivityManager for its lifetime and reports page visits to StatService.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.EditTextWithDelete;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.LoginManager;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import org.apache.http.Header;

/***
 * 个人认证激活
 */
public class VerifyUserActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTxtTitle;
	private View mView;
	private EditText mTxtNames;
	private EditText mTxtCards;
	private TextView mTxtName;
	private TextView mTxtCard;
	private RelativeLayout mBtnOk;
	private LinearLayout mLineVisi;
	private View mViewVisi;
	private LinearLayout mLineALlLayout;

	private ActivityManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// This is the same layout as the password screen, so init repurposes its views by id.
		setContentView(R.layout.activity_update_pass);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		init();	
		setListener();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void setListener() {
		mBtnOk.setOnClickListener(this);
	}

	private void init() {
		// The new_pass field holds the name and the repetition field holds the card number; plain
		// text input type makes both entries visible as typed.
		mTxtNames = (EditText) findViewById(R.id.new_pass);
		mTxtNames.setInputType(InputType.TYPE_CLASS_TEXT);
		mTxtCards = (EditText) findViewById(R.id.repetition);
		// This is the same view as mTxtCards, cast to EditTextWithDelete so its input type can be
		// set.
		EditTextWithDelete mEditVerInfos=(EditTextWithDelete) findViewById(R.id.repetition);
		mEditVerInfos.setInputType(InputType.TYPE_CLASS_TEXT);
		mTxtNames.setHint("");
		mTxtCard = (TextView) findViewById(R.id.forcard);
		mTxtCard.setInputType(InputType.TYPE_CLASS_TEXT);
		mTxtName = (TextView) findViewById(R.id.forname);
		mView = findViewById(R.id.headers);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mTxtTitle.setText("身份认证");
		mTxtName.setText("真实姓名");
		mTxtCard.setText("身份证号");
		mBtnOk = (RelativeLayout) findViewById(R.id.btn_onbind);
		mLineVisi = (LinearLayout) findViewById(R.id.visiby);
		// The visiby row and its divider line are hidden, since this screen reads only the name
		// and card fields.
		mLineVisi.setVisibility(View.GONE);
		mViewVisi = findViewById(R.id.visibyLine);
		mViewVisi.setVisibility(View.GONE);
		mLineALlLayout = (LinearLayout) findViewById(R.id.phone_nums);
		// Shrinks phone_nums to about two thirds of the dimension. Each term is cast to int before
		// the integer division, so 301 px gives 301 - 100 = 201.
		mLineALlLayout.getLayoutParams().height = (int) getResources()
				.getDimension(R.dimen.update_padss_height270px)
				- (int) getResources().getDimension(
						R.dimen.update_padss_height270px) / 3;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_onbind:
			// isNull returns true when a field is empty, so the request goes out only when both
			// fields are filled.
			if (!isNull()) {
				toNet();
			}
			break;

		default:
			break;
		}
	}

	/***
	 * 判断输入是否为空
	 * 
	 * @return
	 */
	private boolean isNull() {
		// The name is checked before the card number, and only the first empty field gets a toast;
		// the card number gets no format check here.
		if (CommonUtils.isNull(mTxtNames.getText().toString())) {
			Toast.makeText(this, "您输入的姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isNull(mTxtCards.getText().toString())) {
			Toast.makeText(this, "您输入的身份证不能为空", Toast.LENGTH_SHORT).show();
		} else {
			return false;
		}
		return true;
	}

	/***
	 * 联网请求
	 */
	private void toNet() {
		if (CommonUtils.isNetworkAvailable(VerifyUserActivity.this)) {
			dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
			// Name and card number are sent exactly as typed, with no hashing.
			LoginManager.userVerfity(getLoginUserId(), mTxtNames.getText()
					.toString(), mTxtCards.getText().toString(), new response());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 返回数据
	 */
	private void onBindReturn(String responseString) {
		// 验证返回信息
		if (UserVerifyParser.LoginVerifyParser(responseString)) {
			// 获取返回的信息
			Intent data = new Intent();
			// On success the caller gets result code 204 with the "ok" extra from IsForNet, and no
			// success toast is shown.
			data.putExtra("ok", UserVerifyParser.IsForNet(responseString));
			setResult(204, data);
		} else {// 返回消息为错误
			String infos = UserVerifyParser
					.getResultReginterParser(responseString);
			// An empty error message from the server shows no toast.
			if (!CommonUtils.isNull(infos)) {
				Toast.makeText(VerifyUserActivity.this, infos, Toast.LENGTH_SHORT).show();
			}
		}
		// Any server reply closes the screen, whether the check succeeded or not.
		this.finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// This runs on focus gain, once sizes are known, and adds a LongPressView2 as wide as
			// onclick_btn_layout. A tap on it closes the screen, and long presses go to this
			// activity as the listener, through BaseActivity.
			RelativeLayout layouts_btn_return= (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					VerifyUserActivity.this.finish();					
				}
			});
			layouts_btn_return.addView(v);
		}		
	}
	
	
	@Override
	protected void onResume() {		
		super.onResume();
		// StatService expects onResume and onPause to be called in pairs for each activity.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/***
	 * 返回数据
	 */
	class response extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode,
				Header[] headers, String responseString,
				Throwable throwable) {
			// The screen stays open after a network failure so the user can submit again.
			dialog.dismiss();
			Toast.makeText(VerifyUserActivity.this, "网络异常，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode,
				Header[] headers, String responseString) {
			// The dialog is dismissed first because onBindReturn always finishes the activity.
			dialog.dismiss();
			onBindReturn(responseString);
		}

	}

}
