/*
 * Feedback form that sends the typed feedback and the second field (editText2, kept in mEditQQ),
 * along with the "uName" extra, through OrderManager.getFB. toFBNet first checks the network and
 * that both fields are non-empty. FBHandler closes the screen with a success toast only when the
 * response passes LoginVerifyParser and getFBParser returns "true". The screen also registers with
 * ActivityManager, wires the header back button and reports to StatService.
 */
package cn.talmevia.invest.ui.activity;

import android.os.Bundle;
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

import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.OrderManager;
import cn.beltemex.invest.model.parser.OrderParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import org.apache.http.Header;

public class OpinionActivity extends BaseActivity implements OnClickListener {
	/**
	 * Taken from the "uName" intent extra and sent as is, even when the extra is missing and it is
	 * null.
	 */
	private String uName; 
	private TextView mTxtTitle; // 标题
	private View mView; // 标题背景id
	private TextView mTxtVersion; // 版本号
	private EditText mEditInputInfo; // 输入的text
	private ImageView mImgReturn; // 返回按钮
	private RelativeLayout mLayoutBtn; // 提交按钮
	/**
	 * Filled in onCreate and used in onDestroy to remove this screen from the manager's list.
	 */
	private ActivityManager manager;
	private EditText mEditQQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		uName = getIntent().getStringExtra("uName");
		init();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void setListener() {
		mImgReturn.setOnClickListener(this);
		mLayoutBtn.setOnClickListener(this);
	}

	private void init() {
		mLayoutBtn = (RelativeLayout) this.findViewById(R.id.btn_oks);
		mEditInputInfo = (EditText) this.findViewById(R.id.editText1);
		mEditQQ = (EditText) this.findViewById(R.id.editText2);

		mView = this.findViewById(R.id.headers);
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mTxtTitle.setText("意见反馈");
		mTxtVersion = (TextView) this.findViewById(R.id.version);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:
			finish();
			break;
		case R.id.btn_oks:
			toFBNet();
			break;
		}
	}

	private void toFBNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			// Only exact empty text is rejected, so input made only of spaces passes and is sent.
			if(mEditInputInfo.getText().toString().equals("") || mEditQQ.getText().toString().equals("")){
				Toast.makeText(this, "填写完整在提交哦~", Toast.LENGTH_SHORT).show();
			}else{
				// No progress dialog is shown, so the button stays active while the request is in
				// flight.
				OrderManager.getFB(uName,mEditInputInfo.getText().toString(),mEditQQ.getText().toString(), new FBHandler());
			} 
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	class FBHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {  
			Toast.makeText(OpinionActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// When LoginVerifyParser rejects the response, nothing is shown and the screen stays
			// open.
			if (UserVerifyParser.LoginVerifyParser(responseString)) { 
			 
			// Only the exact string "true" counts as success; any other value shows the server's
			// info message instead.
			if(OrderParser.getFBParser(responseString) .equals("true")){
				finish(); 
				Toast.makeText(OpinionActivity.this, "意见反馈成功！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(OpinionActivity.this, UserVerifyParser.getServierInfosParser(responseString), Toast.LENGTH_SHORT).show(); 
			}
			
		}
	}}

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

	/**
	 * Pairs with StatService.onPause below so the statistics service can time each visit to this
	 * screen.
	 */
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
