/*
 * Runs the app's main screen. onCreate may open a gesture screen, then lays out the views, picks a
 * set of images from today's month and day, and attaches a shake callback. onResume restarts the
 * idle animation and the shake listener, and once per resume cycle fetches main info. That info
 * sets the badge icons and the shake count, and the first successful fetch also starts a version
 * check that can raise an update dialog. A shake swaps in waiting images and runs a chain of
 * animations through a Handler; when allowed, it also asks the server for a prize code, which
 * picks one of three popups. The two fields flag_is_shake and flag_yao_get gate shaking: requests
 * and popups clear them, and network callbacks and popup dismissal set them again.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.APKEntity;
import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.entity.ProductMainInfosEntity;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.fragment.AssessGestureFragment;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.util.ShakeListenerUtils;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.util.UpdateTools;
import cn.talmevia.invest.view.BadgeView;
import cn.beltemex.invest.brocast.Utils;
import cn.beltemex.invest.model.dao.APKManager;
import cn.beltemex.invest.model.dao.InteractManager;
import cn.beltemex.invest.model.dao.InvestListManager;
import cn.beltemex.invest.model.parser.InteractParser;
import cn.beltemex.invest.model.parser.InvestListParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.Test;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Activity主界面
 * 
 * @action 每天的摆设不一样
 */
public class NMainActivity extends BaseActivity implements OnClickListener {

	/**
	 * Header view holding the sign-in and personal-centre buttons; it is also the anchor that
	 * every prize popup drops down from.
	 */
	private View mView;
	private RelativeLayout imageButton1, imageButton2, imageButton4;
	private ImageView mImgSignIn, mImgYao;// 签到、摇一摇
	/** 活动 */
	RelativeLayout activitys_infos;
	/**
	 * The three stacked images that all the shake and idle animations run on; mImgDown also hosts
	 * the frame animation started by handler message 3.
	 */
	private ImageView mImgUp, mImgCenter, mImgDown;
	/** 动画对象 */
	AnimationDrawable animaDrawable;
	/** 上下两个图片动画的对象 */
	Animation animations, animations2, animations3;
	/**
	 * Idle animation. onShake and onPause cancel it and set it to null, and onResume reloads it
	 * whenever it is null.
	 */
	private Animation main_animation;
	/** 背景图片 */
	private ImageView main_background;
	private RelativeLayout mRelaActivity;
	/** 摇一摇文字 */
	private TextView mYaoAnimationText, textView3;
	/** 背景图Bitmap对象 */
	private Bitmap mainBackground, pm, mBitmapUpImg, mBitmapnotInUp,
			mBitmapCenter, mBitmapNotCenter, mBitmapNotDown, bm, wenhaoBitmap;
	/** 标尺按钮 */
	private ImageView mShakeDecordActivity;
	/** 日历引入 */
	private Date curDate;
	/** 全局变量判断 */
	private boolean flag_yao_get = true, flag_updateVersion,
			flag_is_shake = true, flag_getService, flag_oneGo;
	/**
	 * Latest main info parsed from the server. It stays null until the first successful
	 * NoticeResponseHandler response, so setBubble skips its work before then; prize_thank reads
	 * lotteryNum from it without a check.
	 */
	private ProductMainInfosEntity mProjuctEntity;
	/**
	 * systTime is today's date as an MMdd integer, e.g. June 3 gives "0603" and so 603. The other
	 * two values are only measured in onWindowFocusChanged.
	 */
	private int systTime, heights_downImg, height_alls;
	/** pop源 */
	private View view;
	/**
	 * Update dialog. newDialog must build it before handlers_apkupdate gets message 0, because
	 * that handler shows this field.
	 */
	private AlertDialog mDialog;
	/**
	 * At most one prize popup is kept here. Each popup method dismisses the current one before
	 * building a new one, and onPause dismisses it too.
	 */
	private PopupWindow popupWindow;
	/** 关闭pop缓存 */
	private RelativeLayout pop_close;
	/** 定义返回键时间 */
	private long mkeyTime;
	/** 管理摇动对象 */
	private ShakeListenerUtils shakeListener;
	/** 应用对象 */
	private BaseApplication apps;
	/**
	 * Frame around the animated images; its height is read once the window gains focus.
	 */
	private FrameLayout mLayoutAniImg;
	public SharedPreferencesUtil mSharedPreferences;
	/**
	 * Update info parsed from the version check, shared by UpdateAPKResponseHandler and both cases
	 * of handlers_apkupdate.
	 */
	private APKEntity entity;

	static {
		// Loads the native library when the class is initialised; if it cannot be found, an
		// UnsatisfiedLinkError is thrown before any instance is made.
		System.loadLibrary("com.talmevia.invest");
	}

	/**
	 * Registry that this activity adds itself to in onCreate and leaves in onDestroy.
	 */
	private ActivityManager manager;

	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Test test = new Test();
		test.startTest();
		// The gesture screen opens only for a logged-in user whose two stored per-user flags are
		// both true. It is launched on top of this activity, and setup here carries on regardless.
		if (getLoginUserId() != null) {
			if (SharedPreferencesUtil.getInstanceSharedUtils().getHeadStartIs(
					this, getLoginUserId())) {
				if (SharedPreferencesUtil.getInstanceSharedUtils()
						.getHeaderHeaderBoolean(this, getLoginUserId())) {
					CommonUtils.launchActivity(this,
							AssessGestureFragment.class);
				}

			}
		}

		// Every findViewById call in inits depends on this layout, so it has to come first.
		setContentView(R.layout.main_activity);
		// 管理activity
		manager = ActivityManager.getActivityManager(this);
		// Registered so the shared activity manager can track this screen until onDestroy removes
		// it.
		manager.putActivity(this);
		mSharedPreferences = SharedPreferencesUtil.getInstanceSharedUtils();
		apps = (com.talmevia.invest.base.BaseApplication) NMainActivity.this
				.getApplication();
		// inits finds the views and decodes the bitmaps. setListener and the shake callback both
		// use those fields, so inits must run before them.
		inits();
		// 判断是否需要联网
		flag_getService = true;
		setListener();
		// 定义摇动对象
		shakeListener = new ShakeListenerUtils(this);
		// 判断摇动
		ifYao();

		// Push setup is best effort: any exception it throws is dropped, so onCreate still
		// completes.
		try {
			push();
		} catch (Exception e) {
		}

		// The pixel table is built only while the application holds none, so later creations of
		// this activity reuse it.
		if (BaseApplication.getInstance().mPxArrays == null) {
			initHeadUI();
		}

		// The "tishi" value is stored as "true" only when the "names" extra equals "ok". When the
		// extra is missing, empty or anything else, it is cleared to "". The else branch is
		// reached only in the "ok" case.
		if (CommonUtils.isNull(this.getIntent().getStringExtra("names"))
				|| !this.getIntent().getStringExtra("names").equals("ok")) {
			SharedPreferencesUtil.getInstanceSharedUtils().setTishi(this, "");
		} else if (this.getIntent().getStringExtra("names") != null) {
			SharedPreferencesUtil.getInstanceSharedUtils()
					.setTishi(this, "true");
		}
	}

	/**
	 * Maps a row index to that row's processed pixels, one int per column.
	 */
	private Map<Integer, int[]> mPxArrays = new HashMap<Integer, int[]>();

	/**
	 * Decodes pressed_bg on the main thread and records its size. The pixel-by-pixel pass then
	 * runs in myAynTask.
	 */
	private void initHeadUI() {
		bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.pressed_bg); // 拿到要设置透明图片设置成bitmap
		width = bm.getWidth();
		height = bm.getHeight();
		myAynTask mAynTask = new myAynTask();
		mAynTask.execute("");
	}

	private int width;
	private int height;

	/**
	 * Copies the bitmap into mPxArrays one row at a time. Pixels whose red and green are both 0
	 * become rgb(255,226,212). Every other pixel is rebuilt with Color.rgb, which forces alpha to
	 * 255: 0x80FF0000 becomes 0xFFFF0000, while 0x800000FF (red 0, green 0) becomes the fixed
	 * colour.
	 */
	private void saveImgInfos() {
		width = bm.getWidth();
		height = bm.getHeight();
		pm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		// One buffer of width ints is reused for each row read. Each row is copied into its own
		// new array, so the map entries do not share this buffer.
		int[] mPixels = new int[width];
		for (int i = 0; i < height; i++) {
			bm.getPixels(mPixels, 0, width, 0, i, width, 1);
			int[] lineErery = new int[mPixels.length];
			for (int j = 0, p = mPixels.length; j < p; j++) {
				if ((Color.red(mPixels[j])) == 0 && (Color.green(mPixels[j])) == 0) {
					mPixels[j] = Color.rgb(255, 226, 212);
				} else {
					mPixels[j] = Color.rgb((Color.red(mPixels[j])),
							(Color.green(mPixels[j])), (Color.blue(mPixels[j])));
				}
				lineErery[j] = mPixels[j];
			}

			// When the loop ends, the map holds height entries keyed 0 to height-1.
			mPxArrays.put(i, lineErery);

		}
		// Publishing the table here is what lets onCreate skip initHeadUI on later launches.
		BaseApplication.getInstance().setmPxArrays(mPxArrays);
	}

	/**
	 * Runs saveImgInfos off the main thread. Nothing is done on completion, and the result is
	 * always null.
	 */
	class myAynTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			saveImgInfos();
			return null;
		}

	}

	/**
	 * 获取服务
	 */
	private void getService() {
		// Without a network connection only a toast is shown, and flag_oneGo is left as it was.
		if (CommonUtils.isNetworkAvailable(NMainActivity.this)) {
			// flag_oneGo limits this to one request until it is reset. onResume, onPause and a
			// successful shake result each set it back to false.
			if (!flag_oneGo) {
				if (getLoginUserId() != null) {
					// Shaking is blocked while main info loads; both NoticeResponseHandler
					// callbacks set these flags back to true.
					flag_is_shake = false;
					flag_yao_get = false;
					// The logged-in user's id is sent when there is one, and null otherwise, so
					// the server can answer anonymously.
					InvestListManager.getMainInfos(new NoticeResponseHandler(),
							getLoginUserId());
				} else {
					flag_is_shake = false;
					flag_yao_get = false;
					InvestListManager.getMainInfos(new NoticeResponseHandler(),
							null);
				}
			}

			flag_oneGo = true;

		} else {
			Toast.makeText(NMainActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/** 气泡 */
	private void setBubble() {
		BadgeView view = (BadgeView) findViewById(R.id.badegview);
		BadgeView view1 = (BadgeView) findViewById(R.id.badegviewCreates);
		BadgeView view2 = (BadgeView) findViewById(R.id.badegviewZq);
		BadgeView view3 = (BadgeView) findViewById(R.id.badegviewactivity);
		// mProjuctEntity is only set by a successful main-info response; before that, no icon is
		// changed.
		if (mProjuctEntity != null) {
			// Each index handles one count.
			// Case 0 only ever makes its view visible.
			for (int i = 0, j = 5; i < j; i++) {
				switch (i) {
				case 0:
					if (mProjuctEntity.dydNum != 0) {
						ImageView mImgView = (ImageView) findViewById(R.id.dy_imageview);
						mImgView.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if (mProjuctEntity.xydNum != 0) {
						ImageView crate_imageview = (ImageView) findViewById(R.id.crate_imageview);
						crate_imageview.setVisibility(View.VISIBLE);
					} else {
						ImageView crate_imageview = (ImageView) findViewById(R.id.crate_imageview);
						crate_imageview.setVisibility(View.GONE);
					}
					break;
				case 2:
					int pjdNum = mProjuctEntity.pjdNum;
					break;
				case 3:
					if (mProjuctEntity.zuzrNum != 0) {
						ImageView zq_imageview = (ImageView) findViewById(R.id.zq_imageview);
						zq_imageview.setVisibility(View.VISIBLE);
					} else {
						ImageView zq_imageview = (ImageView) findViewById(R.id.zq_imageview);
						zq_imageview.setVisibility(View.GONE);
					}
					break;
				case 4:
					if (mProjuctEntity.activityNum != 0) {
						ImageView actiivty_imageview = (ImageView) findViewById(R.id.actiivty_imageview);
						actiivty_imageview.setVisibility(View.VISIBLE);
					} else {
						ImageView actiivty_imageview = (ImageView) findViewById(R.id.actiivty_imageview);
						actiivty_imageview.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * 对象
	 */
	private void setListener() {
		// All four views come from inits; onClick tells them apart by id.
		mYaoAnimationText.setOnClickListener(this);
		mImgSignIn.setOnClickListener(this);
		mImgYao.setOnClickListener(this);
		mShakeDecordActivity.setOnClickListener(this);
	}

	/**
	 * View sizes are only known after layout, so they are read when the window gains focus rather
	 * than in onCreate.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// If either view is still missing, inits is run again to look the views up before they
			// are measured.
			if (mImgDown == null || mLayoutAniImg == null) {
				inits();
			}
			heights_downImg = mImgDown.getWidth();
			height_alls = mLayoutAniImg.getHeight();
			// The down image's width is stored in dp, e.g. 300 px on a density-2 screen becomes
			// 150.
			heights_downImg = CommonUtils.px2dip(this, heights_downImg);
		}

	}

	/*
	 * 控件获取
	 */
	private void inits() {
		// Looks up the views, starts the idle animation and chooses the date-dependent bitmaps.
		// onCreate calls it, and so does onWindowFocusChanged when views are missing.
		mLayoutAniImg = (FrameLayout) findViewById(R.id.yao_s2);
		/** 摇一摇文字点击引发*/
		mYaoAnimationText = (TextView) findViewById(R.id.comit_text);

		/** 标尺 */
		mShakeDecordActivity = (ImageView) findViewById(R.id.regulation);
		mRelaActivity = (RelativeLayout) findViewById(R.id.imageButton24);
		mShakeDecordActivity.setClickable(true);
		mView = findViewById(R.id.headers_infos);
		mImgSignIn = (ImageView) mView.findViewById(R.id.returns);
		mImgYao = (ImageView) mView.findViewById(R.id.forward);
		imageButton1 = (RelativeLayout) findViewById(R.id.imageButton12);
		imageButton2 = (RelativeLayout) findViewById(R.id.imageButtonBundle);
		imageButton4 = (RelativeLayout) findViewById(R.id.imageButton4);
		/** 背景图片 */
		main_background = (ImageView) findViewById(R.id.main_background);
		/** 动画图 */
		mImgUp = (ImageView) findViewById(R.id.upImages);
		mImgCenter = (ImageView) findViewById(R.id.center_images);
		mImgDown = (ImageView) findViewById(R.id.down_images);
		/** 默认图片动画属性 */
		main_animation = AnimationUtils.loadAnimation(this,
				R.anim.two_tip);
		// A linear interpolator gives the idle motion a constant speed; with fill-before, the
		// start transformation applies before the animation begins.
		LinearInterpolator interpolator = new LinearInterpolator(); // 插补器
		main_animation.setInterpolator(interpolator);
		main_animation.setFillBefore(true);
		// Build.VERSION.SDK is a string, so it is parsed. On API levels below 11 the idle
		// animation is never started.
		if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
			mImgUp.startAnimation(main_animation);
			mImgDown.startAnimation(main_animation);
			mImgCenter.startAnimation(main_animation);
		}

		SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
		curDate = new Date(System.currentTimeMillis());
		// Month and day become one comparable number: April 20 gives 420 and December 25 gives
		// 1225.
		systTime = Integer.parseInt(formatter.format(curDate));

		// 日期
		if (systTime >= 420 && systTime <= 520) {// jinniu
			// The ranges are inclusive: 420–520, 521–621 and 622–722, and any other date, such as
			// 1225, uses the same images as 521–621. The _2 bitmaps are shown once a shake's
			// second stage starts; the other three are the idle and waiting images.
			mainBackground = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinniu);
			main_background.setImageBitmap(mainBackground);
			wenhaoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinniuquestion);
			mShakeDecordActivity.setImageBitmap(wenhaoBitmap);
			/** 默认 */
			mBitmapUpImg = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinniu_small_2);
			mBitmapCenter = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinniu_mid_2);
			/** 等待 */
			mBitmapnotInUp = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinniu_small);
			mBitmapNotCenter = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinniu_mid);
			mBitmapNotDown = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinniu_big);
		} else if (systTime >= 521 && systTime <= 621) {
			mainBackground = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi);
			main_background.setImageBitmap(mainBackground);
			wenhaoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangziquestion);
			mShakeDecordActivity.setImageBitmap(wenhaoBitmap);
			/** 默认图 */
			mBitmapUpImg = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_small_2);
			mBitmapCenter = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_mid_2);
			/** 等待图 */
			mBitmapnotInUp = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_small);
			mBitmapNotCenter = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_mid);
			mBitmapNotDown = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_big);
		} else if (systTime >= 622 && systTime <= 722) {// juxie
			mainBackground = BitmapFactory.decodeResource(getResources(),
					R.drawable.juxie);
			main_background.setImageBitmap(mainBackground);
			wenhaoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.juxiequestion);
			mShakeDecordActivity.setImageBitmap(wenhaoBitmap);
			/** 默认图 */
			mBitmapUpImg = BitmapFactory.decodeResource(getResources(),
					R.drawable.juxie_small_2);
			mBitmapCenter = BitmapFactory.decodeResource(getResources(),
					R.drawable.juxie_mid_2);
			/** 等待图 */
			mBitmapnotInUp = BitmapFactory.decodeResource(getResources(),
					R.drawable.juxie_small);
			mBitmapNotCenter = BitmapFactory.decodeResource(getResources(),
					R.drawable.juxie_mid);
			mBitmapNotDown = BitmapFactory.decodeResource(getResources(),
					R.drawable.juxie_big);
		} else {
			mainBackground = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi);
			main_background.setImageBitmap(mainBackground);
			wenhaoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangziquestion);
			mShakeDecordActivity.setImageBitmap(wenhaoBitmap);
			/** 默认图 */
			mBitmapUpImg = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_small_2);
			mBitmapCenter = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_mid_2);
			/** 等待图 */
			mBitmapnotInUp = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_small);
			mBitmapNotCenter = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_mid);
			mBitmapNotDown = BitmapFactory.decodeResource(getResources(),
					R.drawable.shuangzi_big);
		}

		/**
		 * 显示摇一摇次数
		 */
		textView3 = (TextView) findViewById(R.id.textView336);
		// The shake-count text is clickable. onClick has no case for its id, so tapping it does
		// nothing.
		textView3.setOnClickListener(this);
		/** 活动 */
		activitys_infos = (RelativeLayout) findViewById(R.id.activitys_infos);
		activitys_infos.setOnClickListener(this);
	}

	/**
	 * Apart from the rules button, each case opens its target only for a logged-in user and
	 * otherwise opens LoginActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 个人中心
		case R.id.forward:
			// 判断是否为登录过
			if (getLoginUserId() != null) {
				CommonUtils.launchActivity(NMainActivity.this,
						PersonalCenterActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				CommonUtils
						.launchActivity(NMainActivity.this, LoginActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		// 签到
		case R.id.returns:
			// 判断是否为登录过
			if (getLoginUserId() != null) {
				CommonUtils.launchActivity(NMainActivity.this,
						SignInActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				CommonUtils
						.launchActivity(NMainActivity.this, LoginActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		// 摇一摇文字点击
		case R.id.comit_text:
			if (getLoginUserId() != null) {
				CommonUtils.launchActivity(NMainActivity.this,
						WheelViewTimeActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				CommonUtils
						.launchActivity(NMainActivity.this, LoginActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		// The rules page needs no login; the WebView activity gets its title and URL as extras.
		case R.id.regulation:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "摇一摇规则");
			intent.putExtra("url", NetURL.REGULATON);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			break;
		case R.id.activitys_infos:

			// A logged-in user opens the activities screen with the default transition; only the
			// login path overrides it.
			if (getLoginUserId() != null) {
				CommonUtils.launchActivity(NMainActivity.this,
						ActivityActivity.class);
			} else {
				CommonUtils
						.launchActivity(NMainActivity.this, LoginActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		}
	}

	/**
	 * Returning false leaves every long press unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * 跳转列表
	 * 
	 * @param view
	 */
	public void details(View view) {
		// The list screen reads the "tag" extra: only_one sends 1, zpdDetail sends 2 and
		// zqzrDetails sends 4.
		Intent intent = new Intent(this, InvestNewListFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		switch (view.getId()) {
		case R.id.only_one:
			intent.putExtra("tag", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.zpdDetail:
			intent.putExtra("tag", 2);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		case R.id.zqzrDetails:
			intent.putExtra("tag", 4);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// This entry and xydDetils both require a login first; the break leaves the switch after
		// opening LoginActivity.
		case R.id.phones_shared2:
			if (CommonUtils.isNull(getLoginUserId())) {
				CommonUtils
						.launchActivity(NMainActivity.this, LoginActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}
			launchActivityForGetAmt(this, PayPeopleFragmentActivity.class, 2,
					null);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.xydDetils:
			if (getLoginUserId() == null) {
				CommonUtils
						.launchActivity(NMainActivity.this, LoginActivity.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}
			AppUserVo entity = SharedPreferencesUtil
					.getInstanceSharedUtils().getLoginUserInfos(
							NMainActivity.this);
			// Only a userVaild value of exactly "1" counts as verified. Anything else shows a
			// toast and opens VerifyUserActivity with request code 300.
			if (entity.userVaild.equals(1 + "")) {
				launchActivityForGetAmt(this, PayPeopleFragmentActivity.class,
						1, null);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			} else {
				Toast.makeText(this, "请进行身份认证", Toast.LENGTH_SHORT).show();
				CommonUtils.launchActivityForResult(
						NMainActivity.this,
						VerifyUserActivity.class,
						300);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Handles the version-check reply. A failure is ignored without any message.
	 */
	class UpdateAPKResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (responseString != null
					&& UserVerifyParser.IsForNet(responseString)) {
				entity = APKManager
						.getApkAPkUpdateParser(responseString);
				int version = CommonUtils
						.softVersionNum(NMainActivity.this);
				if (entity != null) {
					// Versions are compared as integers: server "12" against installed 11 raises
					// the dialog, while "11" does nothing.
					if (Integer.parseInt(entity.version) > version) {
						// The dialog is built first, because handler message 0 only sets its text
						// and shows it.
						newDialog();
						handlers_apkupdate.sendEmptyMessage(0);
					}
				}

			}
		}
	}

	/**
	 * Message 0 shows the update remark in mDialog. Message 1 starts the download through
	 * UpdateTools with the entity from the last reply.
	 */
	private Handler handlers_apkupdate = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mDialog.setMessage(entity.remark.toString());
				mDialog.show();
				break;
			case 1:
				UpdateTools tools = new UpdateTools(NMainActivity.this,
						entity);
				tools.downLoadApk();
				break;
			}
		};
	};

	/**
	 * Sends the version check. Only the first successful main-info response calls this, through
	 * flag_updateVersion.
	 */
	public void toNetUpdateApk() {
		if (CommonUtils.isNetworkAvailable(NMainActivity.this)) {
			APKManager.getAPkUpdate(new UpdateAPKResponseHandler());
		} else {
			Toast.makeText(NMainActivity.this, "网络异常，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * AlertDialog
	 */
	public void newDialog() {
		// The positive button posts message 1, which starts the download. The negative listener
		// does nothing, so the dialog simply closes.
		mDialog = new AlertDialog.Builder(this)
				.setTitle("升级提醒")
				.setIcon(R.drawable.duozai_pic)
				.setPositiveButton("在线升级", onclick)
				.setNegativeButton("不想升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
	}

	DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			handlers_apkupdate.sendEmptyMessage(1);
		}
	};

	/** 返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. With mkeyTime 0, a press at 10000 ms is over 2000 ms
		// later, so the time is stored and a toast shown. A second press at 11500 ms is within
		// 2000 ms, so "tishi" is cleared and the activity finishes.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mkeyTime) > 2000) {
				mkeyTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferencesUtil.getInstanceSharedUtils()
						.setTishi(NMainActivity.this, "");
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	/**
	 * Message 1 stops any running shake animations and frame animation, then starts the sequence
	 * again. Message 3 puts the date-matched frame animation on mImgDown and starts it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {// 摇一摇
				if (animations != null) {
					if (!animations.hasEnded()) {
						animations.cancel();
					}
				}
				if (animations3 != null) {
					if (!animations3.hasEnded()) {
						animations3.cancel();
					}
				}
				if (animations2 != null) {
					if (!animations2.hasEnded()) {
						animations2.cancel();
					}
				}
				if (animaDrawable != null) {
					if (animaDrawable.isRunning()) {
						animaDrawable.stop();
					}
				}
				setAnimationS(mImgUp);
			} else if (msg.what == 3) {// gif动画
				// Uses the same inclusive date ranges as inits, so the frame animation matches the
				// still images.
				if (systTime >= 420 && systTime <= 520) {// 金牛
					mImgDown.setImageResource(R.anim.jinniuframe);
				} else if (systTime >= 521 && systTime <= 621) {// 双子
					mImgDown.setImageResource(R.anim.shuangziframe);
				} else if (systTime >= 622 && systTime <= 722) {// 巨蟹
					mImgDown.setImageResource(R.anim.juxieframe);
				} else {
					mImgDown.setImageResource(R.anim.shuangziframe);
				}
				// getDrawable must return an AnimationDrawable here; the cast would throw for any
				// other drawable type.
				animaDrawable = (AnimationDrawable) mImgDown.getDrawable();
				animaDrawable.start();
			}
		};
	};
	/** 摇一摇 */
	public void setAnimationS(final ImageView img) {
		// The first stage plays one_tip on all three images. When it ends, tip plays on the up
		// image and three_tip on the centre image.
		animations = AnimationUtils.loadAnimation(this, R.anim.one_tip);
		LinearInterpolator interpolator = new LinearInterpolator(); // 插补器
		animations.setInterpolator(interpolator);
		animations.setFillBefore(true);
		mImgUp.startAnimation(animations);
		mImgDown.startAnimation(animations);
		mImgCenter.startAnimation(animations);
		animations.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animations2 = AnimationUtils.loadAnimation(NMainActivity.this,
						R.anim.tip);
				LinearInterpolator interpolator = new LinearInterpolator(); // 插补器
				animations2.setInterpolator(interpolator);
				animations2.setFillBefore(true);
				mImgUp.startAnimation(animations2);
				animations2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// The second stage shows the default images and blocks new shakes until it
						// ends.
						mImgUp.setImageBitmap(mBitmapUpImg);
						mImgCenter.setImageBitmap(mBitmapCenter);
						flag_is_shake = false;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// About 50 ms after the second stage ends, message 3 starts the frame
						// animation, and shaking is allowed again.
						handler.sendEmptyMessageDelayed(3, 50);
						flag_is_shake = true;
					}
				});
				animations3 = AnimationUtils.loadAnimation(NMainActivity.this,
						R.anim.three_tip);
				LinearInterpolator interpolators = new LinearInterpolator(); // 插补器
				animations3.setInterpolator(interpolators);
				mImgCenter.startAnimation(animations3);
			}
		});
	}

	/** 判断摇动 */
	private void ifYao() {
		// Only attaches the callback; onResume is what starts the listener.
		setShark();
	}

	public void setShark() {
		// 设置摇一摇
		shakeListener.setOnShake(new ShakeListenerUtils.OnShakeListener() {
			@Override
			public void onShake() {
				// Shakes are ignored while a request, an animation stage or a popup has cleared
				// flag_is_shake.
				if (flag_is_shake) {
					if (main_animation != null) {
						if (main_animation.hasStarted()) {
							main_animation.cancel();
							// Setting this to null makes onResume reload the idle animation.
							main_animation = null;
						}
					}
					// Anyone not logged in is sent to LoginActivity, but the waiting images and
					// animation still run.
					if (!mSharedPreferences.getLoginState(NMainActivity.this)
							.equals("true")) {
						Toast.makeText(NMainActivity.this, "登陆之后会得到摇一摇的奖品哦！",
								Toast.LENGTH_SHORT).show();
						CommonUtils.launchActivity(NMainActivity.this,
								LoginActivity.class);
					}

					mImgUp.setImageBitmap(mBitmapnotInUp);
					mImgCenter.setImageBitmap(mBitmapNotCenter);
					mImgDown.setImageBitmap(mBitmapNotDown);
					// Removing a pending message 1 before posting a new one makes a burst of
					// shakes restart the animation once, 200 ms after the last shake.
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 200);
					// Only one prize request goes out per window: flag_yao_get stays false until a
					// network callback or a popup dismissal sets it again.
					if (flag_yao_get) {
						flag_is_shake = false;
						sharkResult();
					}
					flag_yao_get = false;
				}
			}
		});
	}

	public void push() {
		// Starts push work with the "api_key" metadata value and builds a custom notification from
		// resources found by name. getIdentifier returns 0 when a name is missing.
		Utils.logStringCache = Utils.getLogText(this);
		PushManager.startWork(this, 0,
				Utils.getMetaValue(NMainActivity.this, "api_key"));
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				this,
				getResources().getIdentifier("notification_custom_builder",
						"layout", getPackageName()),
				getResources().getIdentifier("notification_icon", "id",
						getPackageName()),
				getResources().getIdentifier("notification_title", "id",
						getPackageName()),
				getResources().getIdentifier("notification_text", "id",
						getPackageName()));
		// Notifications cancel when tapped and use the default sound and vibration; this builder
		// is registered under id 1.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(getResources().getIdentifier(
				"simple_notification_icon", "drawable", getPackageName()));

		PushManager.setNotificationBuilder(this, 1, cBuilder);
		PushSettings.enableDebugMode(this, false);
	}

	/** 清空所有资源 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recycled bitmaps must not be drawn again; inits decodes new ones on the next
		// creation.
		mainBackground.recycle();
		mBitmapUpImg.recycle();
		mBitmapCenter.recycle();
		manager.removeActivity(this);
		mBitmapnotInUp.recycle();
		mBitmapNotCenter.recycle();
		mBitmapNotDown.recycle();
		if (animaDrawable != null) {
			if (!animaDrawable.isRunning()) {
				animaDrawable.stop();
				animaDrawable = null;
			}
		}
		if (animations != null) {
			if (!animations.hasEnded()) {
				animations.cancel();
				animations = null;
			}
		}
		if (animations3 != null) {
			if (!animations3.hasEnded()) {
				animations3.cancel();
				animations3 = null;
			}
		}
		if (animations2 != null) {
			if (!animations2.hasEnded()) {
				animations2.cancel();
				animations2 = null;
			}
		}
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}

	}

	/**
	 * Handles the reply to a shake request.
	 */
	class sharkResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failed request re-enables shaking, as a rejected one does.
			flag_yao_get = true;
			flag_is_shake = true;
			Toast.makeText(NMainActivity.this, "网络异常，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (responseString != null
					&& UserVerifyParser.IsForNet(responseString)) {
				// The parser returns the prize code as a string. A non-empty code shows a popup,
				// then resets flag_oneGo and calls getService so the remaining shake count is
				// refreshed.
				String entity = InteractParser
						.getYaoEntityNumberParser(responseString);
				if (!entity.equals("")) {
					getSweepstReType(entity);
					flag_oneGo = false;
					getService();
				}
			} else {
				// A reply that fails the server check allows shaking again and shows the server's
				// message when there is one.
				flag_yao_get = true;
				flag_is_shake = true;
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(NMainActivity.this,
							infos,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** 摇一摇奖励 */
	public void sharkResult() {
		// The request is sent only when the network is available and a user is logged in. The
		// empty second argument is passed as it stands.
		if (CommonUtils.isNetworkAvailable(NMainActivity.this)) {
			if (getLoginUserId() != null) {
				InteractManager.yao(getLoginUserId(), "",
						new sharkResponseHandler());
			}
		} else {
			Toast.makeText(NMainActivity.this, "网络异常，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 奖项
	 */
	public void getSweepstReType(String entity) {
		// Codes 1, 2, 3, 5, 6 and 7 open the coin popup with 5, 500, 50, 5, 1000 and 50. Code 4
		// opens the one-count popup, code 8 the thanks popup, and any other number nothing. Code 6
		// shows "送您1000众信币". A non-numeric code throws from parseInt, outside the try blocks.
		switch (Integer.parseInt(entity)) {
		case 1:
			try {
				popupWindowDome_Coin(mView, 5 + "");
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				popupWindowDome_Coin(mView, 500 + "");
			} catch (Exception e) {
			}
			break;
		case 3:
			try {
				popupWindowDome_Coin(mView, 50 + "");
			} catch (Exception e) {
			}
			break;
		case 4:
			try {
				popupWindowDome_oneCount(mView);
			} catch (Exception e) {

			}
			break;
		case 5:
			try {
				popupWindowDome_Coin(mView, 5 + "");
			} catch (Exception e) {

			}
			break;
		case 6:
			try {
				popupWindowDome_Coin(mView, 1000 + "");
			} catch (Exception e) {
			}
			break;
		case 7:
			try {
				popupWindowDome_Coin(mView, 50 + "");
			} catch (Exception e) {
			}
			break;
		case 8:
			try {
				popupWindowDome_Thanks(mView);
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * 弹出框页面PopupWindow 【接收众信币参数】
	 * 
	 * @param parent
	 *            　挂载到View上
	 * @param awardValue
	 *            　众信币数量
	 */
	private void popupWindowDome_Coin(View parent, String awardValue) {
		// Replaces any popup that is showing; each popup method begins with this same step.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.prize_coin, null);
		pop_close = (RelativeLayout) view.findViewById(R.id.pop_close);
		// The popup fills the parent and takes focus, so input goes to it while it is open.
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		try {
			popupWindow.setOutsideTouchable(true);
		} catch (Exception e) {
		}
		// PopupWindow needs a background drawable before outside touches and the back key can
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		if (parent != null) {
			// Anchored below the header at a 16 px horizontal offset; with a null anchor, the
			// popup is built but never shown.
			popupWindow.showAsDropDown(parent, 16, 0);
		}
		TextView mTxt = (TextView) view.findViewById(R.id.prize_coin_TextView2);
		mTxt.setText("送您" + awardValue + "众信币");
		prize_coin();
		// Shaking is blocked only if the popup really appeared. The dismiss listener allows it
		// again, however the popup is closed.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				flag_is_shake = false;
				flag_yao_get = false;
			}
		}
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					flag_is_shake = true;
					flag_yao_get = true;
				}
			});
		}
		// Wires the close area inflated into this popup to dismiss it.
		pop_close(parent);
	}

	/** 奖励跳转 */
	private void prize_coin() {
		// Closing through this button also runs the dismiss listener, then opens the records
		// screen.
		TextView bt = (TextView) view.findViewById(R.id.prize_coin_chakan);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
				CommonUtils.launchActivity(NMainActivity.this,
						RecordActivity.class);
			}
		});
	}

	/**
	 * 奖项
	 */
	private void popupWindowDome_oneCount(View parent) {
		// Same flow as the coin popup, but using the prize_onecount layout and no amount text.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.prize_onecount, null);
		pop_close = (RelativeLayout) view.findViewById(R.id.pop_close);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		if (parent != null) {
			popupWindow.showAsDropDown(parent, 16, 0);
		}
		prize_oneCount();
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				flag_is_shake = false;
				flag_yao_get = false;
			}
		}
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					flag_is_shake = true;
					flag_yao_get = true;
				}
			});
		}
		pop_close(parent);
	}

	private void prize_oneCount() {
		// This button only closes the popup; the dismiss listener then allows shaking again.
		TextView bt = (TextView) view.findViewById(R.id.prize_oneCount_tv);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	/**
	 * 奖项
	 */
	private void popupWindowDome_Thanks(View parent) {
		// Same flow as the coin popup with the thanks layout; its button wiring and
		// remaining-count text are set only when an anchor exists.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.prize_thanks, null);
		pop_close = (RelativeLayout) view.findViewById(R.id.pop_close);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		if (parent != null) {
			popupWindow.showAsDropDown(parent, 16, 0);
			prize_thank();
		}
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				flag_is_shake = false;
				flag_yao_get = false;
			}
		}
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					flag_is_shake = true;
					flag_yao_get = true;
				}
			});
		}
		pop_close(parent);
	}

	private void prize_thank() {
		TextView bt = (TextView) view.findViewById(R.id.prize_thanks);
		TextView mTxtMview = (TextView) view
				.findViewById(R.id.prize_coin_TextView2);

		// The count shown is one less than the last known lotteryNum, e.g. 3 shows "您还有  2 次机会".
		int ci = mProjuctEntity.lotteryNum - 1;
		mTxtMview.setText("您还有  " + ci + " 次机会 ");
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
				CommonUtils.launchActivity(NMainActivity.this,
						WheelViewTimeActivity.class);
			}
		});
	}

	/**
	 * Handles the main-info reply. Both callbacks set the shake flags back to true, undoing what
	 * getService cleared.
	 */
	class NoticeResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			flag_yao_get = true;
			flag_is_shake = true;
			Toast.makeText(NMainActivity.this, "网络异常，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			flag_yao_get = true;
			flag_is_shake = true;
			if (responseString != null
					&& UserVerifyParser.IsForNet(responseString)) {
				// Only a reply that passes the server check replaces the stored info and updates
				// the badges.
				mProjuctEntity = InvestListParser
						.parsersGson(responseString);

				setBubble();
				// lotteryNum is an int, so this text is never empty: 0 gives "0", and the label
				// shows "可摇0次…".
				String lotteryNum = new StringBuilder(
						mProjuctEntity.lotteryNum + "").toString();
				if (!CommonUtils.isNull(lotteryNum)) {
					textView3.setText("可摇" + mProjuctEntity.lotteryNum
							+ "次，10众信币兑换一次机会");
				}

				// The version check runs on the first successful main-info response in each
				// activity instance.
				if (!flag_updateVersion) {
					toNetUpdateApk();
				}
				flag_updateVersion = true;
			} else {
				Toast.makeText(NMainActivity.this, "访问失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// The idle animation is rebuilt when onPause or a shake has set it to null; otherwise the
		// existing one is restarted. Either way the waiting images are shown first, but only on
		// API 11 or later in the second branch.
		if (main_animation == null) {
			main_animation = AnimationUtils.loadAnimation(this,
					R.anim.two_tip);
			LinearInterpolator interpolator = new LinearInterpolator(); // 插补器
			main_animation.setFillBefore(true);
			main_animation.setInterpolator(interpolator);
			mImgUp.setImageBitmap(mBitmapnotInUp);
			mImgCenter.setImageBitmap(mBitmapNotCenter);
			mImgDown.setImageBitmap(mBitmapNotDown);
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				mImgUp.startAnimation(main_animation);
				mImgDown.startAnimation(main_animation);
				mImgCenter.startAnimation(main_animation);
			}
		} else {
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				mImgUp.setImageBitmap(mBitmapnotInUp);
				mImgCenter.setImageBitmap(mBitmapNotCenter);
				mImgDown.setImageBitmap(mBitmapNotDown);
				mImgUp.startAnimation(main_animation);
				mImgDown.startAnimation(main_animation);
				mImgCenter.startAnimation(main_animation);
			}
		}
		if (apps == null) {
			apps = (com.talmevia.invest.base.BaseApplication) NMainActivity.this
					.getApplication();
		}
		/** 摇晃资源初始化 */
		if (shakeListener != null) {
			// The listener may have been stopped in onPause; it is started again, and shaking is
			// allowed.
			shakeListener.start();
			flag_is_shake = true;
		} else {
			// 定义摇动对象
			shakeListener = new ShakeListenerUtils(this);
			// 判断摇动
			ifYao();
			shakeListener.start();
			flag_is_shake = true;
		}
		// Clearing flag_oneGo lets getService send a request, but only when flag_getService is
		// set, i.e. the first resume after onCreate or onPause.
		flag_oneGo = false;
		if (flag_getService) {
			getService();
			flag_getService = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The idle animation is dropped only if it had started; onResume rebuilds it.
		if (main_animation != null) {
			if (main_animation.hasStarted()) {
				main_animation.cancel();
				main_animation = null;
			}
		}
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				// Dismissing here runs the popup's dismiss listener, so the shake flags are
				// already true on return.
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		/** 停止摇晃监听 */
		if (shakeListener != null) {
			shakeListener.stop();
		}
		flag_oneGo = false;
		// Makes the next onResume fetch main info again.
		flag_getService = true;
	}

	private void pop_close(View view) {
		// Only dismisses the popup; the field is replaced the next time a popup is shown.
		pop_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

}
