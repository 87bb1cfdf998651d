/*
 * Shows a withdrawal screen that first loads the user's bound bank card and unlocked balance, then
 * lets the user submit an amount against that card. onCreate finds the views, wires the click
 * handlers and starts the load. OnClickWithdrawAmt fills the inner container with either the card
 * panel or a bind-card prompt, and stores bankId. The withdraw button checks that the user is
 * verified, the amount parses and it is at least 50, then sends bankId and the typed text, and
 * WithdrawApiKeyHandler handles the reply. A bind flow that returns result code 20 triggers a
 * reload.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.entity.WithdrawVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.EditTextWithDelete;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.BankCarManager;
import cn.beltemex.invest.model.parser.BankParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.math.BigDecimal;

import org.apache.http.Header;

/**
 * 提现页面
 */
public class WithdrawAmtActivity extends BaseActivity implements OnClickListener {
	private ImageView mImgReturn;
	private RelativeLayout mLayoutBtn, btn_getamts;
	private EditTextWithDelete hint_Text;
	private View mView;
	private ActivityManager manager;
	/**
	 * Card panel from the activity's own layout; on a bound-card reply it is detached by
	 * removeAllViews and re-added to mLayoutInner.
	 */
	private RelativeLayout mVisiCardLayout;
	private ImageView bankCar_logo;
	private TextView mTxtTitle;
	private TextView mHintText, mTxtCarName, mTxtCarNum;
	/**
	 * Swapped into mLayoutInner in place of the card panel when the reply says no card is bound.
	 */
	private RelativeLayout mNoBindCardLayout, mLayoutInner;
	private WithdrawVo vo;
	/**
	 * Set only by a successful load, so it is null until then; the select-card click passes
	 * whatever value it holds at that moment.
	 */
	private String bankId;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_amt);
		// Registers this screen with the shared activity manager; onDestroy removes it again.
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		// Inflated with no parent so it can be attached to mLayoutInner later; this is why the
		// InflateParams lint check is suppressed.
		mNoBindCardLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.no_bind_bankcard_layout, null);
		mVisiCardLayout = (RelativeLayout) findViewById(R.id.inner_layout);
		((BaseApplication) getApplication()).setFlag_puy(false);

		// The order matters: init looks up the views, setListener attaches handlers to them, and
		// only then does the load start, because its callback writes into those views.
		init();
		setListener();
		toAutoKeepNet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
	}

	private void setListener() {
		mLayoutBtn.setOnClickListener(this);
		mImgReturn.setOnClickListener(this);
		btn_getamts.setOnClickListener(this);
	}

	/**
	 * 加载提现页面的银行卡和余额信息
	 */
	private void toAutoKeepNet() {
		// With no network only a toast is shown, and the card area stays in its layout state.
		if (CommonUtils.isNetworkAvailable(this)) {
			// The progress dialog lives in an inherited field; OnClickWithdrawAmt dismisses it on
			// both success and failure.
			dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);
			BankCarManager.getOnClickPuyDecord(getLoginUserId(), new OnClickWithdrawAmt());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交提现申请
	 */
	private void toWithdrawNet() {
		if (CommonUtils.isNetworkAvailable(this)) {
			// Sends the raw field text, not the parsed BigDecimal, so "50.00" goes out exactly as
			// typed; no progress dialog is shown for this request.
			BankCarManager.getWithdrawAmt(getLoginUserId(), bankId, hint_Text.getText().toString(), new WithdrawApiKeyHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void init() {
		mLayoutBtn = (RelativeLayout) findViewById(R.id.btn_selecbank);
		mLayoutInner = (RelativeLayout) findViewById(R.id.inner);
		mView = findViewById(R.id.header);
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		bankCar_logo = (ImageView) findViewById(R.id.imageView1);
		mTxtTitle = (TextView) mView.findViewById(R.id.textView1);
		mHintText = (TextView) findViewById(R.id.uphint);
		mTxtCarName = (TextView) findViewById(R.id.card_name);
		mTxtCarNum = (TextView) findViewById(R.id.textView2);
		// Fee notice rendered from HTML so the limit and fee numbers appear in grey.
		mHintText.setText(Html
				.fromHtml(" 申请提现手续费(单笔限额为<font color=\"#666666\">50000</font>,超额部分请分笔支取)：有交易产生：<font color=\"#666666\">5元/笔</font>；无交易产生：<font color=\"#666666\">5元/笔</font>+提现金额的<font color=\"#666666\">0.3%</font> 。"));
		mTxtTitle.setText("提现");
		btn_getamts = (RelativeLayout) findViewById(R.id.btn_getamts);
		hint_Text = (EditTextWithDelete) findViewById(R.id.hint_Text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:// 返回按钮
			finish();
			break;
		case R.id.btn_getamts:
			AppUserVo entitys = SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(this);
			// True only when saved login info exists and its userVaild field is non-empty.
			boolean hasUserVaild = (entitys != null) && (CommonUtils.isNull(entitys.userVaild) ? false : true);

			if (hasUserVaild) {
				// Only "1" counts as verified; any other value, like a missing one, opens
				// VerifyUserActivity with request code 300.
				if (entitys.userVaild.equals("1")) {
					if (!CommonUtils.isNull(hint_Text.getText().toString())) {
						BigDecimal amount;
						try {
							amount = new BigDecimal(hint_Text.getText().toString());
						} catch (NumberFormatException e) { // such as a lone decimal point
							Toast.makeText(this, "金额格式不正确", Toast.LENGTH_SHORT).show();
							break;
						}
						// intValue drops the fraction, so "49.99" becomes 49 and is rejected,
						// while "50.5" becomes 50 and is accepted.
						int intValue = amount.intValue();
						if (intValue >= 50) {
							toWithdrawNet();
						} else {
							Toast.makeText(this, "提现金额最少是50元", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "您输入的提现金额不能为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					CommonUtils.launchActivityForResult(this, VerifyUserActivity.class, 300);
				}
			} else {
				CommonUtils.launchActivityForResult(this, VerifyUserActivity.class, 300);
			}
			break;
		case R.id.btn_selecbank:// 选择银行卡
			// Hands the current bankId to the selection screen.
			startActivity(new Intent(this, SelectBindCarByWithdrawActivity.class).putExtra("bankId", bankId));
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 *            重写回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any request returning 20 with "ok" true shows the
		// success toast and reloads the card and balance.
		if (20 == resultCode) {
			boolean ok = data.getBooleanExtra("ok", false);
			if (ok) {
				Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
				toAutoKeepNet();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 在返回按钮区域添加可长按的视图，单击时关闭页面
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs each time the window gains focus; by then the return-button layout has been
		// measured, so getWidth returns its real width rather than 0.
		if (hasFocus) {

			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);

			View v = new LongPressView2(this);
			RelativeLayout.LayoutParams layoutsp = new LayoutParams(layouts_btn_return.getWidth(),
					LayoutParams.MATCH_PARENT);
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
	 * 提现页面银行卡和余额信息的回调
	 */
	class OnClickWithdrawAmt extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// Dismisses the dialog first, then reports the failure and closes the page, because
			// the page cannot work without its card data.
			dialog.dismiss();
			Toast.makeText(WithdrawAmtActivity.this.getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			// A reply that passes login verification is parsed into vo; any other reply takes the
			// error branch below.
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				vo = BankParser.getOnClickWithdraw(responseString);
				// Stored before the flag check so both the withdraw request and the select-card
				// screen use the card from this reply.
				bankId = vo.getJsonData().getUserBank().bankId.toString();
				// Flag "1" means a card is bound and shows the card panel; any other value shows
				// the bind-card prompt instead.
				if (vo.getJsonData().getFlag().equals("1")) {
					mLayoutInner.removeAllViews();
					mLayoutInner.addView(mVisiCardLayout);
					mTxtCarName.setText(vo.getJsonData().getUserBank().bankName.toString());
					// Picks the logo by exact bank-name text; a name that matches none of these
					// leaves the logo background unchanged.
					if (mTxtCarName.getText().equals("中国工商银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.icbc);
					} else if (mTxtCarName.getText().equals("中国建设银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.ccb);
					} else if (mTxtCarName.getText().equals("中国农业银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.abc);
					} else if (mTxtCarName.getText().equals("招商银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.cmb);
					} else if (mTxtCarName.getText().equals("中国银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.bc);
					} else if (mTxtCarName.getText().equals("交通银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.jbc);
					} else if (mTxtCarName.getText().equals("中信银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.ecitic);
					} else if (mTxtCarName.getText().equals("中国光大银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.cebbank);
					} else if (mTxtCarName.getText().equals("广东发展银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.cgb);
					} else if (mTxtCarName.getText().equals("兴业银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.cib);
					} else if (mTxtCarName.getText().equals("上海浦东发展银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.sp);
					} else if (mTxtCarName.getText().equals("中国邮政储蓄银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.psbc);
					} else if (mTxtCarName.getText().equals("平安银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.pab);
					} else if (mTxtCarName.getText().equals("北京银行")) {
						bankCar_logo.setBackgroundResource(R.drawable.bjb);
					}
					mTxtCarNum.setText("尾号" + vo.getJsonData().getUserBank().bankAccountStr.toString());
					// The unlocked balance is shown as the hint of the empty amount field.
					hint_Text.setHint("可用余额￥" + vo.getJsonData().getUnlockBalance().toString());
				} else {
					// The prompt fills the container and is centered horizontally.
					RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					mNoBindCardLayout.setLayoutParams(layouts);
					mNoBindCardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					mLayoutInner.removeAllViews();
					mLayoutInner.addView(mNoBindCardLayout);
					mNoBindCardLayout.findViewById(R.id.add_bankcard).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(WithdrawAmtActivity.this, BindBankCardActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							// Started with request code 62; onActivityResult reloads only when the
							// bind screen returns result code 20 with "ok" true.
							startActivityForResult(intent, 62);
						}
					});
				}
			} else {
				// Shows the server message if one is present, then opens BankCarActivity and
				// closes this screen.
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(WithdrawAmtActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
				CommonUtils.launchActivity(WithdrawAmtActivity.this, BankCarActivity.class);
				finish();
			}
		}
	}

	/**
	 * 提交提现申请的回调
	 */
	class WithdrawApiKeyHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Toast.makeText(WithdrawAmtActivity.this.getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				// Sets both application flags to true; onCreate of this screen resets flag_puy to
				// false.
				BaseApplication apps = (BaseApplication) getApplication();
				apps.setFlag_puy(true);
				apps.setFlag_puyList(true);
				Toast.makeText(WithdrawAmtActivity.this.getApplicationContext(), "恭喜您，申请提现成功！", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				// On rejection the screen stays open so the user can change the amount and try
				// again.
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(WithdrawAmtActivity.this, infos, Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below so the statistics service records each visit to
		// this screen.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
