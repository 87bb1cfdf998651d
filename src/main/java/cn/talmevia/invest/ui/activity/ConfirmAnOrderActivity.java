/*
 * Shows an order for confirmation and pays it, either from the account balance, through an
 * external pay channel, or both. The order data array comes from the launching intent or, when
 * absent, is fetched with PuyManager.setPuy and built into the layout by CollectHandler. The
 * balance switch (mOffFlag), the typed balance amount and the strs array are the shared state that
 * onClick reads to choose between PuyManager.setAmtPuy (balance only) and toNetForPopPuy (channel,
 * with or without a balance part). A channel payment result comes back through onActivityResult
 * and is forwarded to PaySuccessActivity by setResultToSuesscc. Touch polling on the ScrollView
 * hides or shows the invest button.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.MyAnimation;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.util.StringUtils;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.model.dao.PuyManager;
import cn.beltemex.invest.model.parser.InteractParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the switch images and the pay button, and is
 * registered with ActivityManager for its whole lifetime.
 */
public class ConfirmAnOrderActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Order info: index 0 is passed on as the order id, index 1 is the order number, index 2 the
	 * order amount and index 3 the balance. Indexes 2 and 3 are parsed with Double.parseDouble in
	 * many places, so they must hold plain numeric text. It stays null until the intent or
	 * CollectHandler fills it.
	 */
	public String[] strs = null;

	private Button button1;
	public TextView mTxtacc_balance, mTxtOrdertotal, mTxtorderNum;
	private TextView puyNum;
	private EditText mEditText;
	private CheckBox agree_cb;
	/**
	 * Bound in init to the same view id as button1, so both fields refer to the same pay button;
	 * this one is used only for the scroll show and hide animations.
	 */
	private Button mBtnInvest;
	public String applyId, productId;
	private ActivityManager manager;

	/**
	 * Balance switch state, false until the user taps wiperSwitch2; setWitch2 is the only place
	 * that changes it.
	 */
	private boolean mOffFlag;
	public ScrollView mScroll;
	private GestureDetector testure;
	private ImageView imgOffs1, imgOffs2;

	/**
	 * Off and on images for wiperSwitch2, decoded once in init and recycled in onDestroy.
	 */
	private Bitmap mBitmapSwitch1, mBitmapSwitch2;

	/**
	 * Forwarded unchanged to every PuyManager call; the value "11" also makes setWitch2 prefill
	 * the balance field.
	 */
	public String paybillType;

	private String zxm;

	/**
	 * Amount the typed balance is checked against in onClick and subtracted from in
	 * PuyPopServiceHandler.
	 */
	public String totalAmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content view is set, so it precedes super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		manager = ActivityManager.getActivityManager(this);
		// Paired with removeActivity in onDestroy.
		manager.putActivity(this);
		strs = getIntent().getStringArrayExtra("arrayInfos");
		paybillType = getIntent().getStringExtra("paybillType");
		applyId = getIntent().getStringExtra("applyId");
		totalAmt = getIntent().getStringExtra("totalAmt");
		productId = getIntent().getStringExtra("productId");
		zxm = getIntent().getStringExtra("zxm");
		// Without an info array nothing is shown yet; the layout is built only after
		// CollectHandler gets a valid response.
		if (strs == null) {
			toNet();
		} else {
			setContentView(R.layout.activity_confirm_an_order);
			init();
			setListener();
			mTxtorderNum.setText(strs[1]);// 订单编号
			mTxtOrdertotal.setText(strs[2]);// 订单金额
			mTxtacc_balance.setText("账户余额" + strs[3] + "元");// 账户余额
			if (!mOffFlag) {
				puyNum.setText("￥" + strs[2] + "元");
			} else if (Double.parseDouble(strs[2])
					- Double.parseDouble(strs[3]) > 0) {
				puyNum.setText("￥"
						+ (Double.parseDouble(strs[2]) - Double
								.parseDouble(strs[3])) + "元");
			} else {
				// Recomputes the remaining amount whenever the balance text changes. Example:
				// amount 100 and typed 40 show getNumbers("60.0"); typed 150 shows "￥0 元". Empty
				// text falls back to the full amount.
				mEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (!mEditText.getText().toString().equals("")) {
							if ((Double.parseDouble(strs[2]) - Double
									.parseDouble(mEditText.getText().toString())) >= 0) {
								puyNum.setText("￥"
										+ CommonUtils.getNumbers(""
												+ (Double
														.parseDouble(strs[2]) - Double
														.parseDouble(mEditText
																.getText()
																.toString())))
										+ "元");
							} else {
								puyNum.setText("￥0 元");
							}
						} else {
							puyNum.setText("￥" + strs[2]);
						}
					}
				});
			}
		}
	}

	/*** 跳转到投资人协议 */
	public void httpPuyH5(View v) {

		// Opens the investor agreement in WebViewActivity; the View parameter lets it serve as a
		// click handler.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "样例理财投资人协议");
		intent.putExtra("url", NetURL.HTTP_PUY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.startActivity(intent);
	}

	/**
	 * The progress dialog is stored in the inherited dialog field, which CollectHandler dismisses
	 * on either outcome. Without a network the activity finishes, because it has no layout to
	 * show.
	 */
	private void toNet() {

		if (CommonUtils.isNetworkAvailable(ConfirmAnOrderActivity.this)) {
			dialog = CommonUtils.showProgress(ConfirmAnOrderActivity.this,
					"请稍后", "正在加载进度", true, true);
			PuyManager.setPuy(paybillType, totalAmt, applyId, getLoginUserId(),
					new CollectHandler(), zxm);

		} else {
			Toast.makeText(ConfirmAnOrderActivity.this, "网络异常，请检查网络",
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * onClick has cases only for wiperSwitch2 and button1, so taps on imgOffs1 fall through
	 * without effect.
	 */
	private void setListener() {
		imgOffs1.setOnClickListener(this);
		imgOffs2.setOnClickListener(this);
		button1.setOnClickListener(this);
	}

	/**
	 * Must run after setContentView, which is why both onCreate and CollectHandler call it right
	 * after setting the layout.
	 */
	private void init() {
		mBtnInvest = (Button) findViewById(R.id.button1);
		mTxtacc_balance = (TextView) this.findViewById(R.id.acc_balance);
		mTxtOrdertotal = (TextView) this.findViewById(R.id.order_number);
		mTxtorderNum = (TextView) this.findViewById(R.id.order_num);
		mEditText = (EditText) this.findViewById(R.id.editText311);
		puyNum = (TextView) this.findViewById(R.id.puy_num);
		imgOffs1 = (ImageView) this.findViewById(R.id.wiperSwitch1);
		imgOffs2 = (ImageView) this.findViewById(R.id.wiperSwitch2);

		mBitmapSwitch1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_close1);
		mBitmapSwitch2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_open);

		button1 = (Button) findViewById(R.id.button1);
		agree_cb = (CheckBox) findViewById(R.id.checkBox1);

		mScroll = (ScrollView) findViewById(R.id.myScroll);

		// Feeds every ScrollView touch to mGestureListener, whose onScroll marks a real scroll and
		// hides the pay button.
		testure = new GestureDetector(mGestureListener);

		// After a finger lift, posts a touchEventId message carrying the ScrollView 5 ms later;
		// the handler keeps polling until the scroll position stops changing.
		mScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Cleared on every event so that only an onScroll raised by this gesture can set
				// it again before the polling ends.
				isScoll = false;
				int eventAction = event.getAction();
				int y = (int) event.getRawY();
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN: // 按下
					break;
				case MotionEvent.ACTION_MOVE: // 移动
					break;
				case MotionEvent.ACTION_UP: // 松开
					int y1 = (int) event.getRawY();
					// 松开后轮询滚动位置，判断滚动是否停止
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
					break;
				}
				// The gesture callbacks all return false, so the ScrollView keeps handling its own
				// scrolling.
				return testure.onTouchEvent(event);
			}

		});

	}

	// 处理支付页面返回的支付结果
	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Stays null, and so counts as a failed payment, when the result JSON cannot be parsed.
		String payRes = null;
		// Only request code 1356 with data is treated as a pay channel result; anything else goes
		// straight to super.
		if (1356 == requestCode && data != null) {
			try {
				JSONObject json = new JSONObject(data.getExtras().getString(
						"result"));
				// payRes is assigned before payAmount and payTime are read, so a JSONException
				// from either of those still leaves the pay result set.
				payRes = json.getString("allinpay_pay_res");
				json.getString("payAmount");
				json.getString("payTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only the exact text "allinpay_pay_success" counts as success; success and failure
			// both go to PaySuccessActivity with the flag set accordingly.
			if (payRes != null && payRes.equals("allinpay_pay_success")) {
				setResultToSuesscc(true);
				finish();
			} else {// 支付失败
				setResultToSuesscc(false);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Passes the result flag, the amount parsed from strs[2] and the order number to
	 * PaySuccessActivity, sets the application's newlist flag, then closes this screen; strs must
	 * already be filled.
	 */
	public void setResultToSuesscc(boolean flag) {
		Intent i = new Intent(ConfirmAnOrderActivity.this,
				PaySuccessActivity.class);
		i.putExtra("result", flag);
		i.putExtra("puy_num", Double.parseDouble(strs[2]));
		i.putExtra("order_num", strs[1]);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		BaseApplication apps = (BaseApplication) getApplication();
		apps.setFlag_newlist(true);

		this.startActivity(i);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both are null when the activity finished from toNet or CollectHandler before init ran,
		// so recycling is skipped in that case.
		if (mBitmapSwitch1 != null && mBitmapSwitch2 != null) {
			mBitmapSwitch1.recycle();
			mBitmapSwitch2.recycle();
		}
		manager.removeActivity(this);
	}

	/**
	 * Handles the response to the order fetch from toNet. A valid response builds the screen the
	 * same way onCreate does for an intent-supplied array; an invalid one closes the activity and
	 * shows the server message when there is one.
	 */
	class CollectHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(ConfirmAnOrderActivity.this, "网络异常，请检查网络",
					Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			ConfirmAnOrderActivity.this.finish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Log.e("responseString", responseString);

			dialog.dismiss();
			if (UserVerifyParser.IsForNet(responseString)) {
				// On the fetch path the layout is set only here, so init and setListener must
				// follow it before any view field is used.
				setContentView(R.layout.activity_confirm_an_order);
				init();
				setListener();
				// strs is filled before the labels read it; the button handler and setWitch2 rely
				// on it from this point on.
				strs = InteractParser.getPuyOrderINfo(responseString);
				mTxtorderNum.setText(strs[1]);// 订单编号
				mTxtOrdertotal.setText(strs[2]);// 订单金额
				mTxtacc_balance.setText("账户余额" + strs[3] + "元");// 账户余额
				if (!mOffFlag) {
					puyNum.setText("￥" + strs[2] + "元");
				} else if (Double.parseDouble(strs[2])
						- Double.parseDouble(strs[3]) > 0) {
					puyNum.setText("￥"
							+ CommonUtils.getNumbers(""
									+ (Double.parseDouble(strs[2]) - Double
											.parseDouble(strs[3]))) + "元");
				} else {
					mEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (!mEditText.getText().toString().equals("")) {
								if ((Double.parseDouble(strs[2]) - Double
										.parseDouble(mEditText.getText()
												.toString())) >= 0) {
									puyNum.setText("￥"
											+ CommonUtils.getNumbers(""
													+ (Double
															.parseDouble(strs[2]) - Double
															.parseDouble(mEditText
																	.getText()
																	.toString())))
											+ "元");
								} else {
									puyNum.setText("￥0 元");
								}
							} else {
								puyNum.setText("￥" + strs[2]);
							}
						}
					});
				}
			} else {
				ConfirmAnOrderActivity.this.finish();
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(ConfirmAnOrderActivity.this, infos,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/** 点击跳转到支付 */
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// The pay button does nothing except show a toast until the agreement checkbox is ticked.
		switch (v.getId()) {
		case R.id.wiperSwitch2:
			setWitch2();
			break;

		case R.id.button1:
			if (agree_cb.isChecked()) {

				// A balance payment is considered only while the switch is on and the field is
				// non-empty; otherwise the whole amount goes to the channel, provided an order
				// number exists.
				if (strs != null && mOffFlag
						&& !mEditText.getText().toString().equals("")) {
					// Accepts forms like "12", "12.", "12.5" and ".5"; signs, exponents and
					// separators are rejected before any parsing.
					if (!mEditText.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
						Toast.makeText(getApplicationContext(),
								"输入余额不能为空或格式不正确!", Toast.LENGTH_SHORT)
								.show();
					} else if (Double.parseDouble(mEditText.getText().toString()) > Double
							.parseDouble(strs[3]))

					{
						Toast.makeText(getApplicationContext(), "您的余额不足",
								Toast.LENGTH_SHORT).show();
					} else if (Double.parseDouble(mEditText.getText()
							.toString()) > Double.parseDouble(totalAmt)) {
						Toast.makeText(getApplicationContext(),
								"输入余额不能大于支付金额!", Toast.LENGTH_SHORT).show();
					}

					else if (Double.parseDouble(mEditText.getText().toString()) == 0.0) {
						Toast.makeText(getApplicationContext(), "输入余额不能为0",
								Toast.LENGTH_SHORT).show();

					}

					else if (StringUtils.isEmpty(mEditText.getText()
							.toString())
							|| Double.parseDouble(mEditText.getText()
									.toString()) == 0.0)
					// 当输入的金额不合法时
					{

						Toast.makeText(getApplicationContext(),
								"输入余额不能为空或格式不正确!", Toast.LENGTH_SHORT)
								.show();
					} else {

						// A typed amount below totalAmt means a mixed payment. Example: totalAmt
						// 100 and typed 30 send 70 through the channel and 30 from the balance.
						if (Double.parseDouble(mEditText.getText()
								.toString()) < Double.parseDouble(totalAmt)) {// 说明余额支付不足
							// 需要向支付通道请求
							toNetForPopPuy(strs[0], true);
						} else {

							// The earlier checks already ensured typed ≤ totalAmt and typed ≤
							// balance, so this branch is reached when the typed amount equals
							// totalAmt and the balance covers it.
							if (strs != null && strs[3] != null
									&& Double.parseDouble(mEditText.getText().toString())>=Double.parseDouble(totalAmt)&& Double
									.parseDouble(strs[3]) >= Double
									.parseDouble(totalAmt))
							// 说明余额支付
							// 足够支付这笔订单就调用余额支付(不调用支付通道)

							{
								if (Double.parseDouble(mEditText.getText()
										.toString()) > Double
										.parseDouble(totalAmt)) {
									Toast.makeText(getApplicationContext(),
											"余额支付不能大于支付金额",
											Toast.LENGTH_SHORT).show();

								} else {
									// Pays wholly from the balance with no pay channel; the reply
									// goes to SucessPuyHandlerPonse, and no progress dialog is
									// shown for this call.
									PuyManager.setAmtPuy(paybillType, totalAmt,
											mEditText.getText().toString(),
											strs[2], "0", strs[0],
											getLoginUserId(),
											new SucessPuyHandlerPonse());
								}
							} else {
								toNetForPopPuy(strs[0], true);
							}
						}
					}

				} else if (strs != null && !CommonUtils.isNull(strs[1])) {
					toNetForPopPuy(strs[0], false);
				}

			} else {
				Toast.makeText(getApplicationContext(), "请阅读并同意协议!",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * Handles the pay channel request from toNetForPopPuy. flag is true for a mixed payment and
	 * false when the channel takes the whole amount.
	 */
	class PuyPopServiceHandler extends TextHttpResponseHandler {
		boolean flag;

		public PuyPopServiceHandler(boolean flag_puy) {
			flag = flag_puy;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

			Toast.makeText(ConfirmAnOrderActivity.this, "服务器异常，请重试",
					Toast.LENGTH_SHORT).show();
			// The dialog shown in toNetForPopPuy is dismissed on both failure and success.
			dialog.dismiss();
		}

		@SuppressWarnings("static-access")
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			if (UserVerifyParser.IsForNet(responseString)) {
				String infos = UserVerifyParser.getCodeNum(responseString);
				// Example: totalAmt 100 and typed 30 pass "70.0" to startPayTest; without a
				// balance part, totalAmt is passed unchanged.
				if (flag) {
					startPayTest(
							infos,
							""
									+ (Double.parseDouble(totalAmt) - Double
											.parseDouble(mEditText.getText()
													.toString())), "样例理财");
				} else {
					startPayTest(infos, totalAmt, "样例理财");
				}
			} else {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(ConfirmAnOrderActivity.this, infos,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Handles the reply to a balance-only payment from PuyManager.setAmtPuy.
	 */
	class SucessPuyHandlerPonse extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {

			Toast.makeText(ConfirmAnOrderActivity.this, "网络异常，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (UserVerifyParser.IsForNet(responseString)) {
				try {
					// Concatenation turns a missing extra into the text "null" and a present array
					// into its default toString. Which branch runs therefore depends on how
					// CommonUtils.isNull treats those strings.
					if (!CommonUtils.isNull(""
							+ getIntent().getStringArrayExtra("arrayInfos"))) {
						Toast.makeText(ConfirmAnOrderActivity.this, "支付订单成功！",
								Toast.LENGTH_SHORT).show();
						BaseApplication apps = (BaseApplication) getApplication();
						apps.setFlag_puyList(true);
						finish();

					}else{
						setResultToSuesscc(true);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(ConfirmAnOrderActivity.this, infos,
							Toast.LENGTH_SHORT).show();
				}
				try {

					if (!CommonUtils.isNull(""
							+ getIntent().getStringArrayExtra("arrayInfos"))) {
						Toast.makeText(ConfirmAnOrderActivity.this,
								"该订单标的已满标，支付失败！", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Shows the progress dialog, then requests a channel payment. With flag_info it sends the
	 * remainder, the typed balance and the amount (for example "70.0", "30", "100"); without it,
	 * it sends the full amount with "0" as the balance part.
	 */
	public void toNetForPopPuy(String orderid, boolean flag_info) {
		if (CommonUtils.isNetworkAvailable(this)) {
			dialog = CommonUtils.showProgress(ConfirmAnOrderActivity.this,
					"请稍后", "正在加载进度", true, true);
			if (flag_info) {
				PuyManager.setPuyReray(
						paybillType,
						""
								+ (Double.parseDouble(strs[2]) - Double
										.parseDouble(mEditText.getText()
												.toString())),
						mEditText.getText().toString(), strs[2], orderid,
						getLoginUserId(), new PuyPopServiceHandler(true));
			} else {
				PuyManager.setPuyReray(paybillType, "" + strs[2], "0",
						strs[2], orderid, getLoginUserId(), new PuyPopServiceHandler(
								false));
			}
		} else {
			Toast.makeText(ConfirmAnOrderActivity.this, "网络异常，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 余额支付
	 */
	private void setWitch2() {
		if (!mOffFlag) {
			mOffFlag = true;
			imgOffs2.setImageBitmap(mBitmapSwitch2);
			mEditText.setVisibility(View.VISIBLE);

			if (Double.parseDouble(strs[3]) > Double.parseDouble(strs[2])
					&& paybillType.equals("11")) {
				mEditText.setText(strs[2]);
			}
			if (Double.parseDouble(strs[2]) - Double.parseDouble(strs[3]) > 0) {
				puyNum.setText("￥"
						+ CommonUtils.getNumbers(""
								+ (Double.parseDouble(strs[2]) - Double
										.parseDouble(strs[3]))) + "元");
				if (paybillType.equals("11")) {
					mEditText.setText(strs[3]);
				}
			} else {
				mEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Unlike the watchers in onCreate and CollectHandler, this one parses only
						// text that matches the numeric pattern; any other text shows the full
						// amount.
						if (mEditText.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
							if ((Double.parseDouble(strs[2]) - Double
									.parseDouble(mEditText.getText().toString())) >= 0) {
								puyNum.setText("￥"
										+ CommonUtils.getNumbers(""
												+ (Double
														.parseDouble(strs[2]) - Double
														.parseDouble(mEditText
																.getText()
																.toString())))
										+ "元");
							} else {
								puyNum.setText("￥0 元");
							}
						} else {
							puyNum.setText("￥" + strs[2]);
						}
					}
				});

			}
		} else {
			mOffFlag = false;
			imgOffs2.setImageBitmap(mBitmapSwitch1);
			// INVISIBLE keeps the field's layout space. Its text is kept, but onClick ignores it
			// while mOffFlag is false.
			mEditText.setVisibility(View.INVISIBLE);
			puyNum.setText("￥" + mTxtOrdertotal.getText().toString() + "元");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both arms delegate to super, so the back key keeps its default behaviour.
		return keyCode == KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode,
				event) : super.onKeyDown(keyCode, event);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The return-button area is measured only once the window has focus, so the overlay's
		// width can be taken from it here. A click on the overlay calls setCoverint, and a long
		// click goes to this activity.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View layout = new LongPressView2(this);
			RelativeLayout.LayoutParams layoutsp = new RelativeLayout.LayoutParams(
					layouts_btn_return.getWidth(),
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);// （宽，高）
			layout.setLayoutParams(layoutsp);
			layout.setOnLongClickListener(this);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(ConfirmAnOrderActivity.this,
							ConfirmAnOrderActivity.this);
				}
			});
			layouts_btn_return.addView(layout);
		}
	}

	/**
	 * Only onScroll acts: it records that a real scroll happened and hides the pay button with an
	 * animation.
	 */
	public GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			isScoll = true;
			if (mBtnInvest.isShown()) {
				mBtnInvest.setVisibility(View.INVISIBLE);
				mBtnInvest.startAnimation(MyAnimation.getMyAnimation()
						.forUpAndDownHide());
			}
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	};

	private boolean isScoll;
	/**
	 * Message id used only to recognise this activity's scroll-polling messages.
	 */
	private int touchEventId = -9983761;
	/**
	 * Scroll offset seen at the previous poll, compared with the current one to detect that
	 * scrolling has stopped.
	 */
	private int lastY = 0;
	/**
	 * Polls the ScrollView after a finger lift. Example: lastY 0 and scrollY 200 repost after 1 ms
	 * and store 200; the next poll sees 200 again and treats scrolling as stopped. When no scroll
	 * gesture occurred, a visible button gets the hide animation, and a hidden one is made visible
	 * and gets the show animation.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			View scrollView = (View) msg.obj;
			if (msg.what == touchEventId) {
				if (lastY == scrollView.getScrollY()) {// 的确是停止了
					if (!isScoll) {
						if (mBtnInvest.isShown()) {
							mBtnInvest.startAnimation(MyAnimation
									.getMyAnimation().forUpAndDownHide());
						} else {
							mBtnInvest.setVisibility(View.VISIBLE);
							mBtnInvest.startAnimation(MyAnimation
									.getMyAnimation().forDownAndUpShow());
						}
					}
				} else {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, scrollView), 1);
					lastY = scrollView.getScrollY();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause so the Baidu statistics service records when this page
		// starts and ends.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
