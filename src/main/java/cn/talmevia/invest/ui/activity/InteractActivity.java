/*
 * Shows the user's referral code and promotion URL, and lets them either share that URL or enter a
 * referrer's code. On create it wires the views, requests the interact data, which fills both text
 * views on a verified reply, and asks whether a referrer is already bound. Two tab buttons switch
 * between the share panel and the referrer panel and rewrite the label of interact_bt. That label
 * alone decides what interact_bt does when pressed. Tapping the URL opens a popup that copies it
 * to the clipboard, and registration with ActivityManager and StatService reporting follow the
 * activity lifecycle.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.InteractVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.MyToastView;
import cn.beltemex.invest.model.dao.InteractManager;
import cn.beltemex.invest.model.parser.InteractParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import org.apache.http.Header;

/**
 * @dw 互动
 * 
 * 
 */
public class InteractActivity extends BaseActivity implements OnClickListener {
	private Button interact_bt, interacts_btn, interacts_people;
	private ImageView title_left_IV;
	private TextView title_center, interact_net, interact_tuijianma;
	private  EditText mEdtPeopleBtn;
	private LinearLayout mLinearPeopleNum;
	private ActivityManager manager;
	private LinearLayout mLinearInterAc ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_interact);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		// init must run before setListener and both requests, since those use the views it looks
		// up and the response handlers write into them.
		init();
		setListener();
		toNet();
		isRecoCodeIf();
	}

	private void setListener() {
		interacts_btn.setOnClickListener(this);
		interacts_people.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void init() {
		interact_bt = (Button) findViewById(R.id.interact_bt);
		interact_bt.setOnClickListener(this);
		interacts_btn = (Button) findViewById(R.id.interacts_btn);// 我要邀请
		interacts_people = (Button)findViewById(R.id.people_me);//填写推荐人
		
		title_center = (TextView) findViewById(R.id.textView1);
		mEdtPeopleBtn  = (EditText)findViewById(R.id.people_num);
		
		mLinearPeopleNum = (LinearLayout)findViewById(R.id.people_centernum);
		
		title_center.setText("互动");
		title_left_IV = (ImageView) findViewById(R.id.imageView2);
		title_left_IV.setOnClickListener(this);
		interact_net = (TextView) findViewById(R.id.Interact_tract);// 网址
		interact_net.setOnClickListener(this);
		interact_tuijianma = (TextView) findViewById(R.id.Interact_tuijianma_Tv);//推荐码
		mLinearInterAc = (LinearLayout) findViewById(R.id.interact_three_Layout);
		
	}

	private void toNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			InteractManager.getInteract(getLoginUserId(), new InteractHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the referral code and promotion URL only when LoginVerifyParser accepts the reply.
	 * Otherwise it shows the server's message, unless CommonUtils.isNull rejects it, and any
	 * failure shows a network-error toast.
	 */
	class InteractHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(InteractActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				InteractVo vos = InteractParser
						.getInteractParser(responseString);
				interact_tuijianma.setText(vos.getJsonData().getReferralCode());
				interact_net.setText(vos.getJsonData().getPromotionUrl());
			} else {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(InteractActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Tab colours: the selected tab gets white text on red (#fd3c1d), and the other tab gets red
	 * text on white.
	 */
	int color_red_Tr = Color.parseColor("#fd3c1d"); // 红色
	int color_whilt_Tr = Color.parseColor("#FFFFFF"); // 白色

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:
			setCoverint(this, this);
			break;

		// Selects the share tab: it sets the label to 分享 so interact_bt shares, highlights this
		// button and shows the share panel instead of the referrer input.
		case R.id.interacts_btn:
			interact_bt.setText("分享");
			interacts_btn.setTextColor(color_whilt_Tr);
			interacts_btn.setBackgroundColor(color_red_Tr);
			interacts_people.setBackgroundColor(color_whilt_Tr);
			interacts_people.setTextColor(color_red_Tr);
			mLinearInterAc.setVisibility(View.VISIBLE);
			mLinearPeopleNum.setVisibility(View.GONE);
			break;

		// Selects the referrer tab: it sets the label to 确定 so interact_bt submits the code,
		// highlights this button and shows the input panel instead of the share panel.
		case R.id.people_me:

			interact_bt.setText("确定");
			interacts_people.setTextColor(color_whilt_Tr);
			interacts_people.setBackgroundColor(color_red_Tr);
			interacts_btn.setBackgroundColor(color_whilt_Tr);
			interacts_btn.setTextColor(color_red_Tr);
			mLinearPeopleNum.setVisibility(View.VISIBLE);
			mLinearInterAc.setVisibility(View.GONE);
			break;
		case R.id.Interact_tract:

			TractDialog();

			break;

		case R.id.interact_bt:
			// The label written by the two tab cases is the only state here. 分享 shares the URL
			// text, 确定 submits the typed code, and any other label does nothing.
			if(interact_bt.getText().toString().equals("分享")){
				showShare(false, null, false, null,interact_net.getText().toString());
			}else if(interact_bt.getText().toString().equals("确定")){
				recoCodeIf();
			}
			
			break;
		}
	}
	
	/**是否绑定推荐码*/
	private void isRecoCodeIf(){
		if (CommonUtils.getNetworkRequest(this)) {
			InteractManager.isBindRecoCode(getLoginUserId(), new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					// When the reply does not pass IsForNet, the input is disabled and filled with
					// the server's message, so no code can be typed. The failure callback is
					// empty, so a failed request leaves the input editable and shows nothing.
					if(!UserVerifyParser.IsForNet(responseString)){
						mEdtPeopleBtn.setEnabled(false);
						String infos = UserVerifyParser.getServierInfosParser(responseString );
						mEdtPeopleBtn.setText(infos);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					
				}
			});
		}
	}
	
	/***填写推荐人*/
	private void recoCodeIf(){
		if (CommonUtils.getNetworkRequest(this)) {
			 // The dialog is shown before the request and dismissed in onFinish. The async HTTP
			 // library calls onFinish after either onSuccess or onFailure, so the dialog closes in
			 // both cases.
			 dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
			// Sends the typed text as it is, with no check for an empty value. On a reply passing
			// IsForNet it toasts success and disables the referral-code text view.
			InteractManager.selectIsBindRecoCode(mEdtPeopleBtn.getText().toString(), getLoginUserId(), new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					if(UserVerifyParser.IsForNet(responseString)){
						MyToastView.showToast("设置成功", InteractActivity.this);
						interact_tuijianma.setEnabled(false);
						interact_tuijianma.setFocusable(false);
					}else{
						MyToastView.showToast(UserVerifyParser.getServierInfosParser(responseString), InteractActivity.this);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					Toast.makeText(InteractActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					dialog.dismiss();
				}
			});
		}
	}
	
	/**推荐码网址复制*/
	public void TractDialog() {
		// The popup is anchored to the URL view. Setting a background drawable together with
		// outside-touchable lets a tap outside close it on older Android versions.
		PopupWindow coypPopupwindow = new PopupWindow(interact_net,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutInflater.from(this);
		TextView mTxtView = new TextView(this);
		mTxtView.setGravity(Gravity.CENTER);
		mTxtView.setText("复制");
		mTxtView.setWidth(200);
		mTxtView.setHeight(50);
		mTxtView.setBackgroundColor(Color.parseColor("#ededed"));
		mTxtView.setLayoutParams(new LayoutParams(300,
				LayoutParams.WRAP_CONTENT));
		coypPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		coypPopupwindow.setFocusable(true);
		coypPopupwindow.setOutsideTouchable(true);
		mTxtView.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Copies the URL text currently shown through the deprecated
				// android.text.ClipboardManager, then closes the popup if it is still showing.
				ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(interact_net.getText().toString());
				Toast.makeText(InteractActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
				if (coypPopupwindow != null && coypPopupwindow.isShowing()) {
					coypPopupwindow.dismiss();
				}
			}
		});
		coypPopupwindow.setContentView(mTxtView);
		// Centred in the window and moved 20 pixels down.
		coypPopupwindow.showAtLocation(interact_net, Gravity.CENTER, 0, 20);
	}

	// 长按
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Same long-press overlay as in the other rules page, except that a click calls
		// setCoverint, as the back image does, instead of finish. A new overlay is added on every
		// focus gain.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			android.view.ViewGroup.LayoutParams layoutsp = new LayoutParams(
					layouts_btn_return.getWidth(), LayoutParams.FILL_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCoverint(InteractActivity.this, InteractActivity.this);
				}
			});
			layouts_btn_return.addView(v);
		}
	}

	//统计
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with StatService.onPause below, so each visible period of this page is reported to
		// the statistics library.
		StatService.onResume(this);
	}
	//统计
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
