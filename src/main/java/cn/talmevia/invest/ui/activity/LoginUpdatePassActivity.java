/*
 * Lets a user set a new password: both entry fields are checked for emptiness, agreement and
 * format, then, if the network is up, the MD5 of the password is sent with the user id from the
 * launching intent through LoginManager.forgetUpdatePass. A progress dialog is shown before the
 * request and dismissed by the updatePass handler on either outcome. A positive parse closes the
 * screen; otherwise any server message is shown. The activity registers with the shared
 * ActivityManager on create, removes itself on destroy, and reports resume and pause to
 * StatService.
 */
package cn.talmevia.invest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import cn.talmevia.invest.util.MD5;
import cn.talmevia.invest.util.StringUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.LoginManager;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import org.apache.http.Header;

/**
 * 修改密碼
 * 
 */
public class LoginUpdatePassActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout mLineALlLayout;// 定义linearlayout
	private LinearLayout mLineVisi;// 定义linearlayout
	private EditText mTxtTExt;
	private EditText mTxtTwoPass;
	private RelativeLayout mLayoutOk;
	private View mView, mViewVisi;
	private TextView mTxtTitle;
	private ActivityManager manager;
	/**
	 * User id read from the intent extra "name". It is null if the launcher did not supply it, and
	 * it is passed on to the request unchanged.
	 */
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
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
		mLayoutOk.setOnClickListener(this);
	}

	private void init() {
		mView = findViewById(R.id.headers);
		mUserId = getIntent().getStringExtra("name");
		mLineVisi = (LinearLayout) findViewById(R.id.visiby);
		// The visiby row and its divider line are hidden here, so only the two password fields and
		// the confirm button are used.
		mLineVisi.setVisibility(View.GONE);
		mViewVisi = findViewById(R.id.visibyLine);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mViewVisi.setVisibility(View.GONE);
		mTxtTitle.setText("修改密码");

		mLineALlLayout = (LinearLayout) findViewById(R.id.phone_nums);
		mTxtTExt = (EditText) findViewById(R.id.new_pass);
		mLayoutOk = (RelativeLayout) findViewById(R.id.btn_onbind);
		mTxtTwoPass = (EditText) findViewById(R.id.repetition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_onbind:
			if (ifIsNull()) {
				toNet();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when both fields are non-empty, pass StringUtils.check2Password and the
	 * first passes CommonUtils.isPassWord. Each failed check shows its own toast and ends the
	 * chain, so at most one message appears per tap.
	 */
	private boolean ifIsNull() {
		boolean is = false;
		if (CommonUtils.isNull(mTxtTExt.getText().toString())
				|| CommonUtils.isNull(mTxtTwoPass.getText().toString())) {
			Toast.makeText(this, "您输入的密码不能为空,请重新输入", Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtils.check2Password(mTxtTExt.getText().toString(),
				mTxtTwoPass.getText().toString())) {
			Toast.makeText(this, "您输入两次的密码不一致,请重新输入", Toast.LENGTH_SHORT)
					.show();
		} else if (!CommonUtils.isPassWord(mTxtTExt.getText().toString())) {
			Toast.makeText(this, "您输入的密码格式不正确，请重新输入", Toast.LENGTH_SHORT)
					.show();
		} else {
			is = true;
		}
		return is;
	}

	/**
	 * 联网
	 */
	public void toNet() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Shown before the request. The handler dismisses it in both onSuccess and onFailure,
			// so every path after this line clears it.
			dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true,
					true);

			// The repeat field is hashed. ifIsNull has already required it to pass check2Password
			// against the first field.
			LoginManager.forgetUpdatePass(mUserId,
					MD5.Md5(mTxtTwoPass.getText().toString()),
					new updatePass());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			// Overlay sized to the return area's width: a tap calls finish and a long press goes
			// to this activity's listener. The width is read here because layout has run by the
			// time the window gains focus.
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
					layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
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

	class updatePass extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			dialog.dismiss();
			Toast.makeText(LoginUpdatePassActivity.this, "网络异常，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			dialog.dismiss();
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				Toast.makeText(LoginUpdatePassActivity.this, "恭喜您，密码修改成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// When the parser rejects the response, its message is shown only if it is
				// non-empty. Otherwise the screen stays open silently with the dialog already
				// closed.
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(LoginUpdatePassActivity.this, infos,
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
}
