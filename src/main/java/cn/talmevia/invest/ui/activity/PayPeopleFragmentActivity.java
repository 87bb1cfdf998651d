/*
 * Hosts either a withdrawal screen or a recharge screen, chosen by the integer "info" extra (1 or
 * 2), next to a right-hand date-range menu that slides over the main content. onCreate binds the
 * views, fills the menu, wires the listeners and sizes the two panes, then loads the matching
 * fragment into R.id.infos. Touches on the panes and the header image go to a GestureDetector
 * whose onScroll shifts both panes' margins together. On release, onRelease gives the remaining
 * distance to the SlideMenu task, which moves the panes in 30-pixel steps until the menu is fully
 * open or closed. Picking a menu entry passes its range label to the active fragment and toggles
 * the menu.
 */
package cn.talmevia.invest.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.ui.adapter.SlidingMenuAdapter;
import cn.talmevia.invest.ui.fragment.GetAmtFragment;
import cn.talmevia.invest.ui.fragment.PuyAmtFragment;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LayoutRelative;
import cn.talmevia.invest.view.LayoutRelative.OnScrollListener;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.MyToastView;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 余额充值、提现，滑动侧滑佈局，与touch事件作用域區分開仪器侧滑使用，最後使用doOnrelease调整佈局位置
 */
public class PayPeopleFragmentActivity extends BaseActivity implements OnGestureListener,
		OnClickListener, OnTouchListener, OnItemClickListener

{

	/** 当前页 面去掉青首标题栏 */
	private static final int NO_TITLES = 1;
	
	/**
	 * Registers this activity in onCreate and unregisters it in onDestroy.
	 */
	private ActivityManager manager;


	/** 传递的flag 充值或提现 */
	private int flag_to;

	/**
	 * Menu row label that is currently highlighted; onItemClick replaces it on each pick.
	 */
	private TextView mTxtSliment;

	/** 滑动侧滑按钮 */
	private ImageView mImgForword;

	/** 返回按钮 */
	private ImageView mImgReturn;

	/** 当前手势对象 */
	private GestureDetector mGestureDetector = null;
	/** 当前佈局对象 */
	private LayoutRelative layoutSlideMenu;

	private RelativeLayout mainLayout;

	private RelativeLayout rightLayout;

	private ListView mMenuRightListView;

	/**
	 * Stays false until the first menu pick; onItemClick uses it to decide whether an earlier
	 * highlight needs clearing.
	 */
	private boolean mIsSliding;

	/**
	 * Holds the menu labels, which onItemClick reads back by the tapped position.
	 */
	private List<String> lists;
	/**
	 * Set by onScroll and cleared by onDown, so onTouch runs onRelease on finger up only when a
	 * drag happened since the last down.
	 */
	public boolean bIsScrolling = false;
	/**
	 * Side the main pane was shifted to at the last onDown: 1 for a positive left margin, -1 for a
	 * negative one, 0 when centred. onScroll uses it to stop a single drag from carrying the pane
	 * past zero to the other side.
	 */
	private int iLimited = 0;
	/**
	 * Sum of distanceX since onDown, clamped in onScroll so the offset stays in range; rollLayout
	 * receives its negation.
	 */
	private int mScroll = 0;
	/**
	 * Last view passed to onTouch; the gesture callbacks use it to tell which view the gesture
	 * started on.
	 */
	private View mClickedView = null;

	/** 左边标题 */
	public TextView mTitle;

	
	/**
	 * Header container whose child views are the two header images.
	 */
	private View mView;
	/** 对 对应的Fragment */
	private GetAmtFragment fragment;
	/**
	 * toOperation creates only one of fragment and fragment_put, matching flag_to, and leaves the
	 * other null; onItemClick and onResume pick their target by that null check.
	 */
	public PuyAmtFragment fragment_put;
	RelativeLayout mLayoutBtn;
	private TextView mTxtBtn;
	/** 金额数据 */
	public Double[] mIntArrays = null;
	/** 余额 */
	public TextView mTxtKy;
	/** 预计提现金额 */
	public TextView mTxtTx;

	/**
	 * Application object whose puy-list flag is cleared in onCreate and checked in onResume to
	 * reload the fragment's first page.
	 */
	private BaseApplication apps;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(NO_TITLES);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_people);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);

		// A missing extra gives 0, which matches no case in toOperation, so neither fragment is
		// created and the fragment area stays empty.
		flag_to = getIntent().getIntExtra("info", 0);
		apps = (BaseApplication)getApplication();
		apps.setFlag_puyList(false);

		// init must run first because the later steps use the views it binds; initSlidingMenu
		// binds the panes that resizeLayout reads.
		init();
		setSlidingLayoutForAll();
		setHeaders();
		setListener();
		initSlidingMenu();

		toOperation();
	}

	private void setSlidingLayoutForAll() {

		SlidingMenuAdapter adapter = new SlidingMenuAdapter(this);
		// The labels are appended in the order that position indexes in onItemClick.
		lists = adapter.getAdapterData();
		lists.add("今天");
		lists.add("近一周");
		lists.add("近一个月");
		lists.add("近三个月");
		lists.add("近半年");
		mMenuRightListView.setAdapter(adapter);
		mMenuRightListView.setOnItemClickListener(this);

	}

	private void toOperation() {
		switch (flag_to) {
		case 1:// 提现

			mTitle.setText("提现");
			fragment = new GetAmtFragment();
			setFragment(fragment);
			mTxtBtn.setText("提现");

			break;
		case 2:// 充值

			mTitle.setText("充值");
			fragment_put = new PuyAmtFragment();
			setFragment(fragment_put);
			mTxtBtn.setText("充值");

			break;
		}

	}

	/**
	 * replace removes whatever fragment R.id.infos currently holds, so a second call swaps
	 * fragments instead of stacking them.
	 */
	public void setFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.infos, fragment);
		transaction.commit();
	}

	private void setListener() {
		mImgReturn.setOnClickListener(this);
		mImgForword.setOnTouchListener(this);
		mLayoutBtn.setOnClickListener(this);

	}

	/**
	 * Decoded once in setHeaders and recycled in onDestroy.
	 */
	private Bitmap mBitampHeaderImag = null;

	private void setHeaders() {
		mBitampHeaderImag = BitmapFactory.decodeResource(getResources(),
				R.drawable.date);
		mImgForword.setImageBitmap(mBitampHeaderImag);
		Drawable drawable = getResources().getDrawable(
				R.drawable.all_return_logo);
		mImgReturn.setBackgroundDrawable(drawable);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBitampHeaderImag.recycle();
		manager.removeActivity(this);
	}

	private void init() {
		mTitle = (TextView) findViewById(R.id.textView1);
		mTxtKy = (TextView) findViewById(R.id.zhkyye);
		mTxtTx = (TextView) findViewById(R.id.zhtxje);

		mView = findViewById(R.id.headers);

		mLayoutBtn = (RelativeLayout) findViewById(R.id.btn_getamts);
		// The ids are crossed: mImgForword is bound to R.id.returns and mImgReturn to
		// R.id.forward, so the R.id.forward case in onClick handles taps on mImgReturn.
		mImgForword = (ImageView) mView.findViewById(R.id.returns);
		mImgReturn = (ImageView) mView.findViewById(R.id.forward);
		mImgForword.setBackgroundDrawable(null);
		
		mMenuRightListView = (ListView) findViewById(R.id.right_listviews);
		mTxtBtn = (TextView) findViewById(R.id.btn_texts);
	}

	/************************************************* 滑动侧滑佈局,拖动效果 *****************************************************/

	private void initSlidingMenu() {
		rightLayout = (RelativeLayout) findViewById(R.id.rightLayouts);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayouts2);

		mainLayout.setOnTouchListener(this);
		rightLayout.setOnTouchListener(this);
		layoutSlideMenu = (LayoutRelative) findViewById(R.id.layoutSlideMenus);

		// The one-argument constructor makes this activity the listener; with long press disabled,
		// a held finger keeps producing scroll callbacks.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(false);

		resizeLayout();
		// LayoutRelative forwards its own drags and releases here, so they move the panes the same
		// way as touches passed through onTouch.
		layoutSlideMenu.setOnScrollListener(new OnScrollListener() {

			@Override
			public void doOnScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// 移动操作
				onScroll(distanceX);
			}

			@Override
			public void doOnRelease() {
				// 释放手指后
				onRelease();
			}
		});

	}

	/**
	 * 侧滑佈局大小位置调整
	 */
	private void resizeLayout() {
		// The main pane gets the full screen width, and the menu pane starts just past the right
		// edge with a negative right margin equal to its width. Example: on a 1080 px screen a 400
		// px menu gets leftMargin 1080 and rightMargin -400.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		LayoutParams lp1 = (LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);
	}

	/**
	 * 释放手指时候滑动速度控制,主内容佈局相对于左边的距离
	 */
	private void onRelease() {
		// Snaps the panes after a partial drag, and does nothing at margin 0. Example with a 400
		// px menu and leftMargin -250: 250 is more than 200, so it slides the other 150 left in
		// -30 steps and ends at -400. A shift of 200 or less slides back to zero in +30 steps, and
		// a positive margin slides back with -30 steps.
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin < 0) {
			if (Math.abs(lp.leftMargin) > ((LayoutParams) rightLayout
					.getLayoutParams()).width / 2) {
				new SlideMenu().execute(((LayoutParams) rightLayout
						.getLayoutParams()).width
						- Math.abs(lp.leftMargin), -30);
			} else {
				new SlideMenu()
						.execute(Math.abs(lp.leftMargin), 30);
			}
		} else if (lp.leftMargin > 0) {
			new SlideMenu().execute(Math.abs(lp.leftMargin), -30);
		}
	}

	/**
	 * 拖动效果控制佈局左右隐藏和显示
	 * 
	 * @param distanceX
	 */
	private void onScroll(float distanceX) {
		bIsScrolling = true;
		mScroll += distanceX;

		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		LayoutParams lpRight = (LayoutParams) rightLayout.getLayoutParams();
		// A positive mScroll means the finger moved left. From zero or a left shift the cap is the
		// menu width still hidden (width 400 at margin -100 gives 300); from a right shift the cap
		// is that shift, so the pane stops at zero.
		if (mScroll > 0) {
			int iMax = 0;
			if (lp.leftMargin <= 0) {
				// A drag that began right-shifted stops here once the pane reaches zero or beyond.
				if (iLimited > 0) {
					return;
				}
				iMax = lpRight.width - Math.abs(lp.leftMargin);
			} else if (lp.leftMargin > 0) {
				iMax = lp.leftMargin;// 左边到拉的位置
			}

			if (mScroll >= iMax) { // 向左移动
				mScroll = iMax;
			}
		} else if (mScroll < 0) {// 向右移动

			// Moving right from a left shift is capped at that shift, so the pane stops at zero.
			// From zero or a right shift iMin stays 0, so mScroll is clamped to 0 and nothing
			// moves.
			int iMin = 0;
			if (lp.leftMargin >= 0) {
				if (iLimited < 0) {
					return;
				}
			} else if (lp.leftMargin < 0) {
				iMin = Math.abs(lp.leftMargin);
			}
			if (mScroll <= -iMin) {
				mScroll = -iMin;
			}
		}

		if (mScroll != 0) {
			// The sign is flipped because a leftward finger movement must lower leftMargin.
			rollLayout(-mScroll);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mClickedView = v;
		// The detector has no release callback, so finger up after a drag calls onRelease here;
		// for R.id.progressBarTwo the up event is consumed and not passed on.
		if (MotionEvent.ACTION_UP == event.getAction() && bIsScrolling) {
			onRelease();
			if (mClickedView.getId() == R.id.progressBarTwo) {
				return true;
			}
		}

		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 移动layout
	 * 
	 * @param iMargin
	 */
	private void rollLayout(int iMargin) {

		// Both panes shift by the same amount, and each right margin moves opposite to its left
		// margin, so pane widths stay constant.
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		lp.leftMargin += iMargin;
		lp.rightMargin -= iMargin;
		mainLayout.setLayoutParams(lp);

		LayoutParams lp1 = (LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin += iMargin;
		lp1.rightMargin -= iMargin;
		rightLayout.setLayoutParams(lp1);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Resets the per-gesture state; returning true lets onTouch claim the down event so the
		// rest of the gesture reaches the detector.
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin > 0) {// 左边
			iLimited = 1;
		} else if (lp.leftMargin < 0) {// 右边
			iLimited = -1;
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Animates a slide from two params, total distance and signed step. doInBackground only counts
	 * the steps and publishes one progress per step, and the margins change in onProgressUpdate on
	 * the UI thread.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			// Rounds up so a remainder gets a final partial step: 400 at 30 gives 13 full steps
			// plus one, 14 in all.
			int iRepeat = params[0] / Math.abs(params[1]);
			if ((params[0] % Math.abs(params[1])) != 0) {
				iRepeat += 1;
			}

			for (int i = 0; i < iRepeat; ++i) {
				Integer[] values = { params[0], params[1], i + 1 };
				publishProgress(values);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// right is the distance covered after this step; while it is below the total the full
			// step applies, otherwise only the rest does. Example with total 400 and step -30:
			// step 14 gives right 420, diff -20 and margin -(30-20) = -10, which makes 400 in all.
			int right = Math.abs(values[1]) * values[2];
			int diff = values[0] - right;
			int iMargin = 0;
			// 向左
			if (values[1] < 0) {
				if (diff > 0) {// 顺利
					iMargin = values[1];
				} else {// 不顺利
					iMargin = -(Math.abs(values[1]) - Math.abs(diff));
				}
				// 向右
			} else {
				if (diff > 0) {// 顺利
					iMargin = values[1];
				} else {// 不顺利
					iMargin = Math.abs(values[1]) - Math.abs(diff);
				}
			}

			rollLayout(iMargin);
		}

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		if (mClickedView.getId() == R.id.progressBarTwo) {
			return false;
		}
		if (null == mClickedView) {
			return true;
		}

		boolean bRet = true;
		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();
		// A tap on the header image toggles the menu: from margin 0 it slides the full menu width
		// left, otherwise the full width right.
		if (mClickedView == mImgForword) {
			if (lp.leftMargin == 0) {
				new SlideMenu().execute(((LayoutParams) rightLayout
						.getLayoutParams()).width, -30);
			} else {
				new SlideMenu().execute(((LayoutParams) rightLayout
						.getLayoutParams()).width, 30);
			}
		}
		return bRet;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		boolean bRet = false;
		float x1 = e1.getX();
		float x2 = e2.getX();
		// On R.id.progressBarTwo the panes move only after more than 20 px of horizontal travel
		// since the down, and true is returned then. On any other view every scroll moves them and
		// false is returned.
		if (mClickedView.getId() == R.id.progressBarTwo) {
			if (x1 - x2 > 20) { // left
				onScroll(distanceX);
				bRet = true;
			} else if (x2 - x1 > 20) { // right
				onScroll(distanceX);
				bRet = true;
			}
		} else {
			onScroll(distanceX);
		}

		return bRet;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forward:
			setCoverint(this, this);
			break;
		case R.id.btn_getamts:
			// Nothing happens unless CommonUtils.getNetworkRequest reports a connection.
			if (CommonUtils.getNetworkRequest(this)) {
				if (flag_to == 2) {// 充值页面发送充值请求
					CommonUtils.launchActivity(this, PuyCommitActivity.class);
				} else if (flag_to == 1) {// 提现,先密码和身份验证，通过以后提现，不通过就先认证

					AppUserVo entitys = SharedPreferencesUtil
							.getInstanceSharedUtils().getLoginUserInfos(this);

					// Withdrawal needs a stored login whose userVaild is "1"; otherwise the
					// verification screen opens with request code 300.
					boolean flag = entitys != null
							&& !CommonUtils.isNull(entitys.userVaild);
					// A null mIntArrays or a zero second element stops the withdrawal with a
					// no-balance toast, and amounts below 50 are refused, so 50 itself passes.
					if (flag && entitys.userVaild.equals("1")) {
						// 立即提现
						if (mIntArrays == null
								|| mIntArrays[1] == 0) {
							MyToastView.showToast("余额不足，暂时不能提现哦~", this);
							return;
						} else if (mIntArrays[1] < 50) {
							MyToastView.showToast("提现金额不能小于50元!", this);
							return;
						}

						CommonUtils.launchActivity(this, WithdrawAmtActivity.class);
					} else {

						CommonUtils.launchActivityForResult(this, VerifyUserActivity.class, 300);
					}

				}
			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles only request code 1356 with data; the "result" extra is parsed as JSON, and a
		// parse failure is printed, not rethrown.
		if (1356 == requestCode && null != data) {// 充值
			JSONObject jsonObject = null;
			boolean flag = false;
			String payRes = null;
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");

			try {
				jsonObject = new JSONObject(result);


			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (flag && payRes.equals("allinpay_pay_success")) {
				showAppayRes("充值成功！");
				((BaseApplication) getApplication()).setFlag_puy(true);
			} else {
				showAppayRes("充值失败！");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The dialog's single button only dismisses it, since its listener is null.
	 */
	public void showAppayRes(String res) {
		new AlertDialog.Builder(this).setMessage(res)
				.setPositiveButton("确定", null).show();
	}

	/** 切换 时间，查询的日期范围从当天到半年，当点击时间的时候 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Sets the range label on the fragment matching flag_to and calls its toNet; a null
		// fragment is skipped.
		switch (flag_to) {
		case 1:// 提现
				// 传递给对应的Fragment
			if(fragment!=null){
				fragment.flag = false;
				fragment.mDateSlimeng = lists.get(position);// 时间tag
				fragment.toNet();
				fragment.flag_fresh=false;
			}
			break;
		case 2:
			if(fragment_put!=null){
				fragment_put.flag = false;
				fragment_put.mDateSlimeng = lists.get(position);// 时间tag
				fragment_put.toNet();
				fragment_put.flag_fresh=false;	
			}
			break;
		}

		// 控制点击时间侧滑以后，切换 时间显示效果
		TextView textms = (TextView) view.findViewById(R.id.textView1);

		// The first pick only highlights the tapped row. Later picks clear the previous row's
		// background unless both rows carry the same tag object, compared by reference.
		if (!mIsSliding) {
			mTxtSliment = textms;
			textms.setBackgroundResource(R.drawable.tab);

		} else {
			if (mTxtSliment.getTag() != textms.getTag()) {
				mTxtSliment.setBackgroundDrawable(null);
			}
			textms.setBackgroundResource(R.drawable.tab);

		}

		mTxtSliment = textms;

		LayoutParams lp = (LayoutParams) mainLayout.getLayoutParams();

		// After a pick the menu toggles the same way a header tap does.
		if (lp.leftMargin == 0) {

			new SlideMenu().execute(((LayoutParams) rightLayout
					.getLayoutParams()).width, -30);
		} else {
			new SlideMenu().execute(((LayoutParams) rightLayout
					.getLayoutParams()).width, 30);
		}
		mIsSliding = true;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Adds a new LongPressView2 on each focus gain, sized to the button container's current
		// width. Its click calls setCoverint like R.id.forward does, and its long clicks go to
		// this activity.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			// 添加点击区域
			View v = new LongPressView2(PayPeopleFragmentActivity.this);
			LayoutParams layoutsp = new LayoutParams(
					layouts_btn_return.getWidth(), LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(PayPeopleFragmentActivity.this,
							PayPeopleFragmentActivity.this);
				
				}
			});

			layouts_btn_return.addView(v);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// apps is fetched again only if it is null; onCreate normally sets it first.
		if(apps==null){
			apps = (BaseApplication)getApplication();
		}
		
		// When the application's puy-list flag is set, the existing fragment reloads from page 1,
		// and the recharge fragment is checked first.
		if((apps.isFlag_puyList())&&(fragment_put!=null)){
			fragment_put.flag = false;
			fragment_put.setPageNum(1);
			fragment_put.toNet();
		}else if((apps.isFlag_puyList())&&(fragment!=null)){
			fragment.flag = false;
			fragment.pageNum = 1;
			fragment.toNet();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	

}
