/*
 * Collects the old password and the new one typed twice, checks them on the device, and sends MD5
 * hashes of all three to the server through LoginManager.updatePass. A tap on btn_onbind runs
 * ifIsNull and, only if that passes, toNet. The updatePass handler then dismisses the progress
 * dialog held in the inherited dialog field and passes the reply body to onBindReturn, which sets
 * result 202 on success and closes the screen either way. The activity registers itself with
 * ActivityManager on create and removes itself on destroy.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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
 * 修改密码
 */
public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitle;
	private EditText mTextOldPass;
	private EditText mTextNewPass;
	private EditText mTxtTwoPass;
	private RelativeLayout mLayoutOkUpdate;
	private View mView;

	private ActivityManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds the layout, or
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pass);
		manager = ActivityManager.getActivityManager(this);
		// Paired with removeActivity in onDestroy, so the manager holds this instance only while
		// it is alive.
		manager.putActivity(this);
		init();	
		setListener();						
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		manager.removeActivity(this);
	}
	
	private void setListener(){
		mLayoutOkUpdate.setOnClickListener(this);
	}

	private void init() {
		// The title text sits inside the included headers view, so it is looked up from that view
		// rather than from the activity root.
		mView = findViewById(R.id.headers);
		mTitle = (TextView) mView.findViewById(R.id.textView1);
		mTitle.setText("修改密码");
		mLayoutOkUpdate = (RelativeLayout) findViewById(R.id.btn_onbind);
		mTextOldPass = (EditText) findViewById(R.id.pass);
		mTextNewPass = (EditText) findViewById(R.id.new_pass);
		mTxtTwoPass = (EditText) findViewById(R.id.repetition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_onbind:
			// ifIsNull returns true when the input is valid, despite its name.
			if (ifIsNull()) {
				toNet();
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 检查输入是否有效
	 * 
	 * @return
	 */
	private boolean ifIsNull() {
		// Checks run in a fixed order and stop at the first failure, showing one toast. First all
		// three fields must be non-empty, then the new and repeated passwords must agree per
		// StringUtils.check2Password, then the old and new passwords must pass
		// CommonUtils.isPassWord. The repeated field gets no format check of its own. The method
		// returns true only when every check passes.
		boolean verf = false;
		// 判断是否为空
		if (!CommonUtils.isNull(mTextOldPass.getText().toString())
				&& (!CommonUtils.isNull(mTextNewPass.getText().toString()))
				&& (!CommonUtils.isNull(mTxtTwoPass.getText().toString()))) {
			// 判断两次密码是否一致
			if (StringUtils.check2Password(mTextNewPass.getText().toString(),
					mTxtTwoPass.getText().toString())) {
				// 判断密码是否符合格式
				if (CommonUtils.isPassWord(mTextOldPass.getText().toString())
						&& (CommonUtils.isPassWord(mTextNewPass.getText()
								.toString()))) {
					verf = true;
				} else {
					Toast.makeText(this, "您输入的密码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "您输入两次的密码不一致,请重新输入", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, "您输入的密码不能为空,请重新输入", Toast.LENGTH_SHORT)
					.show();
		}

		return verf;
	}

	/***
	 * 联网修改密码
	 */
	public void toNet() {
		if (CommonUtils.isNetworkAvailable(UpdatePassActivity.this)) {
			// Stored in the inherited field so the updatePass handler can dismiss it on either
			// outcome.
			dialog = CommonUtils.showProgress(UpdatePassActivity.this, "请稍后",
					"正在加载进度", true, true);
			if (getLoginUserId() != null) {
				// Arguments go in the order user id, new, old, repeated, and each password is sent
				// as its MD5 hash, not as typed.
				LoginManager.updatePass(getLoginUserId(), MD5.Md5(mTextNewPass
						.getText().toString()), MD5.Md5(mTextOldPass.getText()
						.toString()), MD5.Md5(mTxtTwoPass.getText().toString()),
						new updatePass());
			}
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 修改密码返回
	 */
	private void onBindReturn(String responseString) {
		// 验证返回信息
		if (UserVerifyParser.LoginVerifyParser(responseString)) {
			// 获取返回的信息
			Intent data = new Intent();
			// On success the caller gets result code 202 with the "ok" extra from IsForNet; the
			// result is set before finish so that it is delivered.
			data.putExtra("ok", UserVerifyParser.IsForNet(responseString));
			setResult(202, data);
			Toast.makeText(this,"恭喜您，修改密码成功", Toast.LENGTH_SHORT).show();
		} else {// 返回消息为错误
			String infos = UserVerifyParser
					.getResultReginterParser(responseString);
			// An empty error message from the server shows no toast.
			if (!CommonUtils.isNull(infos)) {
				Toast.makeText(UpdatePassActivity.this, infos, Toast.LENGTH_SHORT).show();
			}			
		}
		// Runs in both branches, so any server reply closes the screen; only onFailure leaves it
		// open for another try.
		this.finish();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){			
			// Sizes can be read only after layout, so this runs on focus gain. A LongPressView2 as
			// wide as onclick_btn_layout is added to that layout. A tap on it closes the screen,
			// and long presses go to this activity as the listener, through BaseActivity.
			RelativeLayout layouts_btn_return= (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					UpdatePassActivity.this.finish();					
				}
			});
			layouts_btn_return.addView(v);
		}
	}

	@Override
	protected void onResume() {		
		super.onResume();
		// StatService page tracking needs onResume and onPause called in pairs for each activity.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/***
	 * 修改密码
	 */
	class updatePass extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode,
				Header[] headers, String responseString,
				Throwable throwable) {
			// The screen stays open after a network failure so the user can retry.
			dialog.dismiss();
			Toast.makeText(UpdatePassActivity.this, "网络异常，请稍后再试",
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
