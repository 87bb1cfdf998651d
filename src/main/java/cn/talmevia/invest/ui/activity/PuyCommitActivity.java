/*
 * Runs a two-step top-up. The user enters an amount of at least 50. toNet sends it through
 * PuyManager.setPuy, and CollectHandler parses the reply into the strs order array. toNetForPopPuy
 * then sends strs[0] as the order id, and PuyPopServiceHandler hands the returned code and strs[2]
 * to startPayTest. A result with request code 1356 is read as JSON in onActivityResult; success
 * sets the application's top-up flags, and the screen then finishes. The flag field blocks repeat
 * submissions and is cleared on each path that ends the first request.
 */
package cn.talmevia.invest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.PuyManager;
import cn.beltemex.invest.model.parser.InteractParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PuyCommitActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mImgReturn;
	private TextView mTxtTitle;
	private View mView;
	// 充值输入框
	private EditText puy_commit_sum_EditText;
	private Button button1;
	private ActivityManager manager;
	/**
	 * Filled by CollectHandler from the order reply. Index 0 is used as the order id for the
	 * second request, and index 2 is passed to startPayTest.
	 */
	private String[] strs = new String[3];
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puy_commit);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		((BaseApplication) getApplication()).setFlag_puyList(false);
		init();
		setHeader();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void toNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			PuyManager.setPuy("9", puy_commit_sum_EditText.getText()
					.toString(), null, getLoginUserId(), new CollectHandler(), "");
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			// Cleared so the button works again once the network returns.
			flag = false;
		}
	}

	public void toNetForPopPuy(String orderid) {
		// The amount is read again from the input, not from the order reply, so editing the field
		// between the two requests changes what is sent.
		if (CommonUtils.isNetworkAvailable(this)) {
			Log.e("ssssssssssssss", puy_commit_sum_EditText.getText()
					.toString()+"   ");
			PuyManager.setPuyReray(puy_commit_sum_EditText.getText()
					.toString(), orderid, getLoginUserId(),
					new PuyPopServiceHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void setListener() {
		mImgReturn.setOnClickListener(this);
		button1.setOnClickListener(this);
	}

	private void setHeader() {
		mTxtTitle.setText("充值");
	}

	private void init() {
		mView = this.findViewById(R.id.headler);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		puy_commit_sum_EditText = (EditText) findViewById(R.id.puy_commit_sum_EditText);
		button1 = (Button) findViewById(R.id.button1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (CommonUtils.getNetworkRequest(this)) { // 判断是否有网络
				// Once set, further taps are ignored until a validation failure, a network failure
				// or a CollectHandler callback clears the flag.
				if (flag) { // 标记用于防止重复提交数据
					return;
				} else {
					flag = true;
				}
				if (puy_commit_sum_EditText.getText().toString().equals("")
						|| puy_commit_sum_EditText.getText().toString() == null) {
					Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
					flag = false;
				} else if (CommonUtils.getNumbers(
						puy_commit_sum_EditText.getText().toString())
						.doubleValue() >= 50) {
					// 用于提交充值信息
					toNet();
				} else {
					Toast.makeText(this, "充值金额最少为￥50", Toast.LENGTH_SHORT)
							.show();
					flag = false;
				}
			}
			break;
		
		case R.id.imageView2: // 返回上一个界面
			finish();
			break;
		}
	}

	// 在返回按钮区域叠加可长按的视图，点击即关闭页面
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			if(hasFocus){
				RelativeLayout layouts_btn_return=(RelativeLayout) this.findViewById(R.id.onclick_btn_layout);
				View v=new LongPressView2(this);
				// The button area's width is known only after layout, which is why the overlay is
				// built here. A new overlay is appended on every focus gain.
				ViewGroup.LayoutParams layoutsp=new ViewGroup.LayoutParams(layouts_btn_return.getWidth(),ViewGroup.LayoutParams.MATCH_PARENT);
				v.setLayoutParams(layoutsp);
				v.setOnLongClickListener(this);
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				layouts_btn_return.addView(v);
			}
		}

	class CollectHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Cleared before the toast so a failed order request can be retried.
			flag = false;
			Toast.makeText(PuyCommitActivity.this, "服务器异常，请重试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			flag = false;
			// When the reply passes IsForNet, the order info goes straight into the second
			// request. Otherwise any non-empty message from the server is shown.
			if (UserVerifyParser.IsForNet(responseString)) {
				strs = InteractParser.getPuyOrderINfo(responseString);
				toNetForPopPuy(strs[0]);
			} else {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(PuyCommitActivity.this, infos,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	
	
	protected void onResume() {
		super.onResume();
		/**
		 * page view 统计在onResume中
		 */
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * page view 统计在onPause中
		 */
		StatService.onPause(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1356 is handled, and a null data intent exits without finishing. The
		// super call runs in every case.
		if(1356 == requestCode){
			if(data != null){
				  Bundle bundle = data.getExtras();
	                String msg = bundle.getString("result");
	                String payRes = null;
	               
	                try {
	                	JSONObject resultJson = new JSONObject(msg);
	                	// payRes is assigned before the payAmount and payTime lookups. If either
	                	// of those keys is missing, the exception still leaves payRes set; their
	                	// values are not kept.
	                	payRes = resultJson.getString("allinpay_pay_res");
	                	resultJson.getString("payAmount");
	                	resultJson.getString("payTime");
	                	
					} catch (JSONException e) {
						e.printStackTrace();
					}

                    // A JSON parse failure leaves payRes null and falls into the failure branch.
                    // Both branches finish the screen after reporting.
                    if(payRes != null && payRes.equals("allinpay_pay_success")){
                    	setResultToSuesscc(true);
                    	finish();
                    }else{
                    	setResultToSuesscc(false);
                    	finish();
                    }
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/***
	 * 充值成功，查看用户信息和充值记录页
	 * 
	 * **/
	public void setResultToSuesscc(boolean flag){
		BaseApplication apps=(BaseApplication) this.getApplication();
		if(flag){
			Toast.makeText(PuyCommitActivity.this, "恭喜您，充值成功", Toast.LENGTH_SHORT).show();
			apps.setFlag_puyList(true);
			apps.setFlag_puy(true);
		}else{
			Toast.makeText(PuyCommitActivity.this, "充值失败，请重试！", Toast.LENGTH_SHORT).show();
			apps.setFlag_puyList(false);
		}
	}
	
	class PuyPopServiceHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(PuyCommitActivity.this, "服务器异常，请重试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			File files = new File(getFilesDir().getAbsolutePath());
			if (!files.exists()) {
				try {
					files.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (UserVerifyParser.IsForNet(responseString)) {
				// The code from this reply and the strs[2] value saved from the order reply are
				// both passed to startPayTest.
				String infos2 = UserVerifyParser.getCodeNum(responseString);
				startPayTest(infos2, strs[2], "示例平台title");
				Log.e("ssssssssssssss", strs[2]+"   ");
				UserVerifyParser.getCodeNum(responseString);
			}
		}

	}

}
