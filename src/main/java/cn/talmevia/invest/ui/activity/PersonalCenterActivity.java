/*
 * Shows the signed-in user's personal center. It starts on a placeholder layout and, when online
 * and logged in, requests the user's profile through PeopleCenterManager. The response handler
 * then swaps in the real layout with startVisibleActivity, saves the parsed user to shared
 * preferences and binds it in setAdapter; offline, the stored login user is bound instead.
 * Changing the avatar first asks the server for permission, then picks an image (request 2), crops
 * it (request 3) and uploads it as an encoded string. The application's flag_puy is cleared on
 * create and after each click, and onResume fetches the profile again when it is set.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.AppUserVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ImageCache;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.ProgressWheel;
import cn.beltemex.invest.model.dao.PeopleCenterManager;
import cn.beltemex.invest.model.parser.PeopleCenterParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * 
 * 个人中心
 * 
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mImgReturn;// 导航按钮
	private ImageView mImgForword;
	private TextView mTxtTitle;// 标题名称
	private Bitmap mBitmap;// 背景图

	private Bitmap mBitamappass;
	private Bitmap mInitImgHeader;
	private ImageView mImgInvestVisible;

	private View mView;
	private RelativeLayout mRelaLayoutInvest;
	private RelativeLayout mRelaLayoutDeal;
	private RelativeLayout mLayoutGetAmt;
	private RelativeLayout mRelativeLayoutRmbs2;// 还款查询
	private RelativeLayout mRelativeLayoutInteract;// 互动
	private RelativeLayout mRelativeLayoutCollect;// 我的收藏
	private RelativeLayout mRelativeLayoutActivity;// 活动

	private RelativeLayout mRelativeCard;
	private ImageView mImgRmbAni;
	private ImageView mImguserHeader;
	private Bitmap oldBitmapPhone;
	private Bitmap oldBItmapUser;
	private Bitmap oldBitmapEmail;// 邮箱
	private Bitmap oldBitmapPass;// 银行卡
	private ImageView mImgPhone;
	private ImageView mImgPass;
	private ImageView mImgUser;// 实名
	private ImageView mImgEamail;
	private Bitmap mBitmapPhone;
	private Bitmap mBitmapUser;
	private Bitmap mBitmapEmail;
	private TextView mTxtRanks;// 经验
	private TextView mTxtJB;// 等级
	private TextView mTxtPuyText;// 充值切换
	private boolean mFlagUserType = false;// 默认代表投资者

	private TextView mTxtUsable;
	private TextView mTxtNoUsable;
	private TextView mTxtzq;
	private TextView mUserName;
	private TextView mUserEmail;
	private ActivityManager manager;

	private RelativeLayout right_person;

	private int progresss = 0;
	private AppUserVo entity = null;
	private boolean flag_login_is = false;
	private SharedPreferencesUtil mSharedPreferences;
	private BaseApplication apps;
	private String uName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is added to the window, so it comes
		// ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// This layout only shows the title while loading; startVisibleActivity replaces it with
		// activity_personal_center.
		setContentView(R.layout.header_all_activity_repeat);
		TextView mTxtTitle = (TextView) findViewById(R.id.textView1);
		mTxtTitle.setText("个人中心");
		apps = (BaseApplication) getApplication();

		// Registers this screen with the shared ActivityManager; onDestroy removes it again.
		manager = ActivityManager.getActivityManager(PersonalCenterActivity.this);
		manager.putActivity(PersonalCenterActivity.this);

		/**
		 * 投资 充值业务 标识符复位
		 */
		BaseApplication apps = (BaseApplication) PersonalCenterActivity.this.getApplication();
		// Clearing flag_puy here means onResume does not start a second profile request right
		// after the one started below.
		apps.setFlag_puyList(false);
		apps.setFlag_puy(false);
		mSharedPreferences = SharedPreferencesUtil.getInstanceSharedUtils();
		if (CommonUtils.isNetworkAvailable(this)) {
			if (IsLogin()) {
				// The user id comes from the login user saved in shared preferences.
				toNetForUser(mSharedPreferences.getLoginUserInfos(PersonalCenterActivity.this).id);
			} else {
				// When not logged in, the login screen opens and this one finishes, so init never
				// runs and the views and bitmaps stay null.
				CommonUtils.launchActivity(this, LoginActivity.class);
				PersonalCenterActivity.this.finish();
			}

		} else {
			// Offline path: the layout is built and the stored login user is bound without any
			// network call.
			startVisibleActivity();
			setEntity();
			setAdapter();
		}

	}

	/**
	 * Runs on the thread started by initAnimation. It steps the wheel 360 times with a 5 ms sleep
	 * each, so one pass takes at least about 1.8 seconds. It shares progresss with initAnimation,
	 * which resets it to 0 before each start.
	 */
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			while (progresss < 360) {
				mProgreWheel.incrementProgress();
				progresss += 1;
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	};

	private ProgressWheel mProgreWheel;

	@Override
	protected void onDestroy() {
		// Recycling runs only when all the listed bitmaps are non-null, which holds after init has
		// decoded them. It is skipped when the screen finished before init, for example on the
		// redirect to login.
		if (mBitmap != null && mBitmapEmail != null && mBitmapPhone != null && mBitmapUser != null && mBitamappass != null
				&& mInitImgHeader != null && oldBitmapPhone != null && mBitmapUser != null && oldBitmapPass != null
				&& oldBitmapEmail != null) {
			mBitmap.recycle();
			mBitmapEmail.recycle();
			mBitmapPhone.recycle();
			mBitmapUser.recycle();
			mBitamappass.recycle();
			mInitImgHeader.recycle();

			oldBitmapPhone.recycle();
			oldBItmapUser.recycle();
			oldBitmapPass.recycle();
			oldBitmapEmail.recycle();
		}

		manager.removeActivity(this);
		// Dismissing and nulling the dialog makes a late getUserResponseHandler callback return at
		// its dialog == null check.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Every clickable view routes to onClick in this class. This must run after init, or these
	 * fields are still null.
	 */
	private void setListener() {
		mRelaLayoutDeal.setOnClickListener(this);
		mImgReturn.setOnClickListener(this);
		mImgForword.setOnClickListener(this);
		mRelaLayoutInvest.setOnClickListener(this);
		mImgRmbAni.setOnClickListener(this);
		mImguserHeader.setOnClickListener(this);
		mRelativeCard.setOnClickListener(this);
		mLayoutGetAmt.setOnClickListener(this);
		mRelativeLayoutRmbs2.setOnClickListener(this);
		mRelativeLayoutInteract.setOnClickListener(this);
		mRelativeLayoutCollect.setOnClickListener(this);
		mRelativeLayoutActivity.setOnClickListener(this);
		right_person.setOnClickListener(this);
	}

	/**
	 * On displays shorter than 900 (as reported by getDisplayHeight), the wheel is switched with
	 * setTextSizeForInfo(true). Each call resets the counter and starts a new thread, so
	 * setAdapter restarts the animation each time it binds.
	 */
	public void initAnimation() {
		if (getDisplayHeight() < 900) {
			mProgreWheel.setTextSizeForInfo(true);
		}
		progresss = 0;
		mProgreWheel.resetCount();
		Thread thread = new Thread(progressRunnable);
		thread.start();
	}

	/**
	 * Looks up the views of activity_personal_center, so it must follow setContentView of that
	 * layout. It also decodes the icon bitmaps that setAdapter applies and onDestroy recycles.
	 */
	public void init() {

		mTxtTitle = (TextView) findViewById(R.id.textView1);
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.set_icon);
		mTxtPuyText = (TextView) findViewById(R.id.invest_icons);
		mImgInvestVisible = (ImageView) findViewById(R.id.invest_icon);

		AppUserVo entitys = SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(PersonalCenterActivity.this);
		// userType "0" relabels the invest entry as recharge and sets mFlagUserType, which decides
		// where the invest case in onClick leads.
		if (entitys != null && !CommonUtils.isNull(entitys.userType) && entitys.userType.equals("0")) {
			mFlagUserType = true;
			mTxtPuyText.setText("充值");
			mImgInvestVisible.setImageResource(R.drawable.recharge);
		}

		mTxtPuyText = (TextView) findViewById(R.id.invest_icons);

		mImgPhone = (ImageView) findViewById(R.id.imageView4);
		mImgPass = (ImageView) findViewById(R.id.imageView6);
		mTxtRanks = (TextView) findViewById(R.id.input_undeo);// 积分
		mImgUser = (ImageView) findViewById(R.id.imageView5);// 实名
		mImgEamail = (ImageView) findViewById(R.id.imageView7);
		mTxtJB = (TextView) findViewById(R.id.jibie);
		mView = findViewById(R.id.header_titles);
		mImgRmbAni = (ImageView) findViewById(R.id.RMB);
		mProgreWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
		// mImgForword is bound to R.id.returns, which onClick sends to settings; mImgReturn is
		// bound to R.id.forward, which onClick sends to setCoverint.
		mImgForword = (ImageView) mView.findViewById(R.id.returns);
		mImgReturn = (ImageView) mView.findViewById(R.id.forward);

		mImguserHeader = (ImageView) findViewById(R.id.imageView3);
		mRelaLayoutDeal = (RelativeLayout) findViewById(R.id.deal);
		mRelativeCard = (RelativeLayout) findViewById(R.id.cared);
		mLayoutGetAmt = (RelativeLayout) findViewById(R.id.get_amt);
		mRelativeLayoutRmbs2 = (RelativeLayout) findViewById(R.id.Rmbs2_RL);
		mRelativeLayoutInteract = (RelativeLayout) findViewById(R.id.person_interact_RL);
		mRelativeLayoutCollect = (RelativeLayout) findViewById(R.id.person_centent_collect);
		mRelativeLayoutActivity = (RelativeLayout) findViewById(R.id.activity_RelativeLayout);

		mRelaLayoutInvest = (RelativeLayout) findViewById(R.id.invest);

		mTxtUsable = (TextView) findViewById(R.id.textView4);
		mTxtzq = (TextView) findViewById(R.id.textView2);
		mTxtNoUsable = (TextView) findViewById(R.id.textView5);
		mUserName = (TextView) findViewById(R.id.user_name);
		mUserEmail = (TextView) findViewById(R.id.user_email);

		// The blue variants are shown by setAdapter according to the user's status fields.
		mBitmapPhone = BitmapFactory.decodeResource(getResources(), R.drawable.iphoneicon_blue);
		mBitamappass = BitmapFactory.decodeResource(getResources(), R.drawable.bankcard_gray);
		mBitmapEmail = BitmapFactory.decodeResource(getResources(), R.drawable.emailicon_blue);
		mBitmapUser = BitmapFactory.decodeResource(getResources(), R.drawable.idicon_blue);
		mInitImgHeader = BitmapFactory.decodeResource(getResources(), R.drawable.duozai_pic);

		// These gray variants are decoded only so that onDestroy can recycle them.
		oldBitmapPhone = BitmapFactory.decodeResource(getResources(), R.drawable.iphoneicon_gray);
		oldBItmapUser = BitmapFactory.decodeResource(getResources(), R.drawable.idicon_gray);
		oldBitmapPass = BitmapFactory.decodeResource(getResources(), R.drawable.bankcard_gray);
		oldBitmapEmail = BitmapFactory.decodeResource(getResources(), R.drawable.emailicon_gray);

		// The R.id.imageView1 layout opens the profile details screen in onClick.
		right_person = (RelativeLayout) findViewById(R.id.imageView1);
	}

	/**
	 * 选取图片
	 */
	private void pickPhoto() {
		// Opens any image picker; the chosen image returns with request code 2 and is handled in
		// doPhoto.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View v) {
		// Cases are matched by view id, and an unmatched id falls through to setFlagPeopleFresh
		// only.
		switch (v.getId()) {
		case R.id.imageView1:// 修改个人信息
			Intent intet_tos = new Intent(PersonalCenterActivity.this,
					PeopleCenterDetailsActivity.class);
			// Hands the current profile to the details screen under the key "user"; it is whatever
			// setEntity or the response last stored.
			intet_tos.putExtra("user", entity);
			intet_tos.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intet_tos);
			break;
		case R.id.imageView3:
			toNetUpdateHeaderNet();
			break;
		case R.id.forward:
			setCoverint(PersonalCenterActivity.this, this);
			break;
		case R.id.RMB:// 充值
			// The payment screen is opened with 2 here and with 1 for withdrawal below.
			launchActivityForGetAmt(PersonalCenterActivity.this, PayPeopleFragmentActivity.class, 2, null);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.deal:// 交易记录
			CommonUtils.launchActivity(PersonalCenterActivity.this, TradingRecordActivity.class);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.invest:// 投资
			if (!mFlagUserType) {// 投资
				CommonUtils.launchActivity(PersonalCenterActivity.this, InvestManagerFragmentActivity.class);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {// 充值
				launchActivityForGetAmt(PersonalCenterActivity.this, PayPeopleFragmentActivity.class, 2, null);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.Rmbs2_RL:// 还款查询
			CommonUtils.launchActivity(PersonalCenterActivity.this, WheelViewTimeActivity.class);
			break;
		case R.id.get_amt:// 提现
			AppUserVo entity_verfity = SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(
					PersonalCenterActivity.this);
			// Withdrawal needs userVaild "1" on the stored login user. Otherwise the verify screen
			// opens with request 300; doPhoto has no branch for 300, so its result causes no
			// change here.
			if ("1".equals(entity_verfity.userVaild)) {
				launchActivityForGetAmt(PersonalCenterActivity.this, PayPeopleFragmentActivity.class,
						1, null);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Toast.makeText(PersonalCenterActivity.this, "请进行身份认证", Toast.LENGTH_SHORT).show();
				CommonUtils.launchActivityForResult(this, VerifyUserActivity.class, 300);
			}
			break;
		case R.id.activity_RelativeLayout:// 跳转到活动
			CommonUtils.launchActivity(PersonalCenterActivity.this, ActivityActivity.class);
			break;
		case R.id.person_interact_RL:// 跳转到互动
			CommonUtils.launchActivity(PersonalCenterActivity.this, InteractActivity.class);
			break;
		case R.id.cared:// 我的卡包
			// The card list opens only when CommonUtils.getNetworkRequest returns true.
			if (CommonUtils.getNetworkRequest(PersonalCenterActivity.this)) {
				CommonUtils.launchActivity(PersonalCenterActivity.this, BankCarActivity.class);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.person_centent_collect:// 我的收藏
			CommonUtils.launchActivity(PersonalCenterActivity.this, OrderActivity.class);
			break;
		case R.id.returns:// 设置
			Intent intent = new Intent(this, SettingActivity.class);
			// uName is filled by setAdapter from the account text, so it is still null if no
			// profile has been bound yet.
			intent.putExtra("uName", uName);
			startActivity(intent);
			break;
		}
		// Runs after every click, so flag_puy is false whenever this screen hands off to another
		// one.
		setFlagPeopleFresh();// 设置标识符
	}

	/**
	 * The server is asked before any picker opens. Only a response that UserVerifyParser.IsForNet
	 * accepts leads to pickPhoto; any other response only shows the server's message.
	 */
	private void toNetUpdateHeaderNet() {
		if (CommonUtils.isNetworkAvailable(PersonalCenterActivity.this)) {
			PeopleCenterManager.setTOserViceHeader(getLoginUserId(), new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if (UserVerifyParser.IsForNet(responseString)) {
						pickPhoto();// 照片
					} else {
						String infos = UserVerifyParser.getResultReginterParser(responseString);
						if (!CommonUtils.isNull(infos)) {
							Toast.makeText(PersonalCenterActivity.this, infos, Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					Toast.makeText(PersonalCenterActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
				}

			});
		} else {
			Toast.makeText(PersonalCenterActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public boolean IsLogin() {
		// Only the exact stored string "true" counts as logged in.
		if (mSharedPreferences.getLoginState(PersonalCenterActivity.this).equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs entity and the views from init to be set. Each amount is tested through its string
	 * form and replaced by zero when CommonUtils.isNull reports it empty, so the calls below get a
	 * value.
	 */
	public void setAdapter() {
		if (!CommonUtils.isNull(entity.experience)) {
			mTxtRanks.setText(entity.experience);
		}
		if (!CommonUtils.isNull(entity.rank)) {
			mTxtJB.setText(entity.rank);
		}
		if (CommonUtils.isNull(entity.unlockBalance + "")) {// 可用
			entity.unlockBalance = BigDecimal.valueOf(0);
		}
		if (CommonUtils.isNull(entity.lockedAmt + "")) {// 冻结
			entity.lockedAmt = BigDecimal.valueOf(0);
		}
		if (CommonUtils.isNull(entity.loanBalance + "")) {// 债券
			entity.loanBalance = BigDecimal.valueOf(0);
		}
		if (CommonUtils.isNull(entity.assetValue + "")) {// 总值
			entity.assetValue = BigDecimal.valueOf(0);
		}
		// Compares integer parts, so 0.5 available, 0 locked and 0 loan all count as zero. The
		// wheel then gets three equal parts of 120, which sum to the 360 steps the animation loop
		// runs, with a total label of "0".
		if (entity.unlockBalance.intValue() == 0 && entity.lockedAmt.intValue() == 0 && entity.loanBalance.intValue() == 0) {
			mProgreWheel.setAmt(120, 120, 120, "0");
		} else {
			// Otherwise the wheel gets the three real amounts and the asset total as text.
			mProgreWheel.setAmt(entity.unlockBalance.floatValue(), entity.lockedAmt.floatValue(), entity.loanBalance.floatValue(),
					entity.assetValue + "");
		}

		mTxtUsable.setText("￥" + CommonUtils.getRMB(entity.unlockBalance.doubleValue()));// 可用
		mTxtNoUsable.setText("￥" + CommonUtils.getRMB(entity.lockedAmt.doubleValue()));// 冻结
		mTxtzq.setText("￥" + CommonUtils.getRMB(entity.loanBalance.doubleValue()));// 债券
		mUserName.setText(entity.userAccount);// 账户
		// Kept so that the settings screen can be opened with the account name.
		uName = mUserName.getText().toString();

		if (entity != null && entity.userStatus != null) {// 邮箱
			// Only status 1 switches to the blue email icon; other values leave the icon from the
			// layout.
			switch (Integer.parseInt(entity.userStatus)) {
			case 1:
				mImgEamail.setImageBitmap(mBitmapEmail);
				break;
			}
		}

		// Only a userVaild of 1 shows the blue real-name icon.
		if (entity.userVaild != null && Integer.parseInt(entity.userVaild) == 1) {// 实名
			mImgUser.setImageBitmap(mBitmapUser);
		}
		// The phone and bank card icons are set on every bind, whatever the user's status.
		mImgPhone.setImageBitmap(mBitmapPhone);// 手机绑定

		mImgPass.setImageBitmap(mBitamappass);// 银行卡绑定

		initAnimation();// 执行动画
		// ImageCache loads the avatar into the header view, with duozai_pic as the fallback image.
		if (!CommonUtils.isNull(entity.avatarUrl)) {// 头像
			ImageCache cache = ImageCache.getInstance(this);
			cache.displayImage(mImguserHeader, entity.avatarUrl, R.drawable.duozai_pic);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each gain of focus adds another LongPressView2, as wide as onclick_btn_layout, to that
		// layout. Long presses go to this activity as a long-click listener, and taps call
		// setCoverint.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			LongPressView2 longPressView2 = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(),
					ViewGroup.LayoutParams.MATCH_PARENT);
			longPressView2.setLayoutParams(layoutsp);
			longPressView2.setOnLongClickListener(this);
			longPressView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(PersonalCenterActivity.this, PersonalCenterActivity.this);
				}
			});
			layouts_btn_return.addView(longPressView2);
		}
	}

	/**
	 * Set from the picker result for request 2; the request 1 branch crops whatever URI is stored
	 * here.
	 */
	private Uri photoUri;

	/**
	 * 图片处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip doPhoto and go straight to the base class.
		if (resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		doPhoto(requestCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理照片
	 * 
	 * @param requestCode
	 * @param data
	 */
	@SuppressLint("SimpleDateFormat")
	private void doPhoto(int requestCode, Intent data) {
		// 从相册取图片，有些手机有异常情况，请注意
		if (requestCode == 2) {
			if (data == null) {
				Toast.makeText(PersonalCenterActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			// A result Intent without a data URI is treated the same as a missing result.
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(PersonalCenterActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			cropImage(photoUri);
		}

		if (requestCode == 1) {
			if (photoUri == null) {
				Toast.makeText(PersonalCenterActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			cropImage(photoUri);
		}

		// Request 3 is the crop result. cropImage asks for return-data, so the cropped bitmap
		// arrives in the "data" extra.
		if (requestCode == 3) {// 小图
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap bm = extras.getParcelable("data");
				SimpleDateFormat format = new SimpleDateFormat("MMddhhmmss");
				Date date = new Date();
				// The file name carries the login user id; for id 42 it is "cy42.jpg" in the app
				// cache directory.
				String picN = "cy" + getLoginUserId() + ".jpg";
				File temp = new File(PersonalCenterActivity.this.getCacheDir(), picN);
				// Any earlier file is deleted and an empty one created in its place; the image
				// itself travels as the encoded string.
				if (temp.exists()) {
					temp.delete();
				}
				try {
					temp.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String images = "";
				try {
					// If encoding throws, images stays "" and that empty string is what gets
					// uploaded.
					images = CommonUtils.bitmaptoString(bm);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Opening the file can throw FileNotFoundException; in that case the upload
					// call below is skipped.
					FileInputStream fis = new FileInputStream(temp);
					PeopleCenterManager.setTOSeviceHeaders(getLoginUserId(), picN, images,
							new MyHandlerHead());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The bitmap is freed only after it has been encoded, since the upload works from
				// the string.
				if (bm != null) {
					bm.recycle();
				}
			}
		}
	}

	// 更新头像响应
	class MyHandlerHead extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			Toast.makeText(PersonalCenterActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Both branches only show the server's message when it is non-empty; the header image
			// is not refreshed here.
			if (UserVerifyParser.IsForNet(responseString)) {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(PersonalCenterActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			} else {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(PersonalCenterActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void cropImage(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks for a square 1:1 crop scaled to 320 by 320, returned inside the result Intent and
		// handled under request code 3.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private Intent lastIntent;

	/**
	 * Called from the offline path and from both callbacks of getUserResponseHandler. It must run
	 * before setAdapter, which writes into the views that init looks up here.
	 */
	public void startVisibleActivity() {
		setContentView(R.layout.activity_personal_center);
		init();
		initImg();
		setListener();
		lastIntent = getIntent();
	}

	// 标题栏图标
	private void initImg() {
		Drawable drawable = getResources().getDrawable(R.drawable.all_return_logo);
		// The back-arrow drawable goes on mImgReturn, and mImgForword loses its background and
		// shows the set_icon bitmap decoded in init.
		mImgReturn.setBackgroundDrawable(drawable);
		mImgForword.setBackgroundDrawable(null);
		mImgForword.setImageBitmap(mBitmap);
		mTxtTitle.setText("个人中心");
	}

	private void setEntity() {
		// Reloads the stored login user. After a successful fetch, this is the entity that
		// toMyApplicationUserInfoSave has just saved.
		AppUserVo users = mSharedPreferences.getLoginUserInfos(PersonalCenterActivity.this);
		entity = users;
	}

	// 请求网络
	public void toNetForUser(String userId) {
		if (CommonUtils.isNetworkAvailable(PersonalCenterActivity.this)) {
			// The dialog reference is shared with onDestroy and the handler, which use its null
			// state to tell whether the screen is still live.
			dialog = CommonUtils.showProgress(PersonalCenterActivity.this, "请稍后", "正在加载进度", true, true);
			// The progress dialog shown above is dismissed in the handler's onSuccess or
			// onFailure, or in onDestroy when the screen is left first.
			PeopleCenterManager.getPeopleCenterInfosManager(userId, new getUserResponseHandler(userId));
		} else {
			Toast.makeText(PersonalCenterActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 返回响应
	class getUserResponseHandler extends TextHttpResponseHandler {
		/**
		 * Copied onto the parsed profile before it is saved, so the stored user keeps its id.
		 */
		String user_id;

		public getUserResponseHandler(String userId) {
			this.user_id = userId;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			// A screen already left, or destroyed (onDestroy drops a showing dialog), is not
			// built again.
			if (isFinishing() || dialog == null) {
				return;
			}
			Toast.makeText(PersonalCenterActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			// After a failure the layout is still built, and it is filled from stored data only
			// while the user is logged in.
			startVisibleActivity();
			if (IsLogin()) {
				setEntity();
				setAdapter();
			}

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (isFinishing() || dialog == null) {
				return;
			}
			dialog.dismiss();
			startVisibleActivity();
			// IsForNet decides whether the response holds a profile; otherwise only the server
			// message is shown and the new layout is left unbound.
			if (UserVerifyParser.IsForNet(responseString)) {
				entity = PeopleCenterParser.getPeopleInfosParser(responseString);
				if (entity != null) {
					// The inner null check repeats the outer one, so saving always follows a
					// successful parse.
					entity.id = user_id;
					if (entity != null) {
						toMyApplicationUserInfoSave();
					}
					setEntity();
					setAdapter();
				}
				// The people-center flag is stored under the login user id, even when parsing
				// returned no profile.
				mSharedPreferences.setPeopleCenterInfos(PersonalCenterActivity.this, PersonalCenterActivity.this.getLoginUserId(), true);
			} else {
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(PersonalCenterActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 保存信息
	 */
	public void toMyApplicationUserInfoSave() {
		// Marks the user as logged in and stores the profile, so IsLogin and setEntity both see
		// the new data.
		SharedPreferencesUtil.getInstanceSharedUtils().setLoginState("true", PersonalCenterActivity.this);
		SharedPreferencesUtil.getInstanceSharedUtils()
				.saveLoginUser(entity, PersonalCenterActivity.this);
	}

	/**
	 * 设置标识
	 */
	public void setFlagPeopleFresh() {
		// apps may be null if this runs before onCreate has assigned it, so it is looked up
		// lazily.
		if (apps == null) {
			apps = (BaseApplication) this.getApplication();
		}
		apps.setFlag_puy(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu statistics calls are paired here and in onPause.
		StatService.onResume(this);
		if (apps == null) {
			apps = (BaseApplication) this.getApplication();
		}
		// Because flag_puy is cleared in onCreate and after each click, only code outside this
		// screen's handlers can set it to trigger this refresh.
		if (apps.isFlag_puy()) {// 存款提现如果退回到个人中心，进行刷新
			toNetForUser(mSharedPreferences.getLoginUserInfos(PersonalCenterActivity.this).id);// 更新用户信息
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
