/*
 * Shows a user's deal records for one year and month, filtered by a record type, in a
 * pull-to-refresh list that grows page by page. A strip of five year tabs drives a ViewPager, a
 * date panel sets the month, and a right-hand menu that slides in by shifting layout margins picks
 * the type code. mTradingDateYear, mTradingDateMonth, mParamsBasicCode and pageNum together form
 * the request that toNetWork sends. The response handler either replaces or appends to the list
 * depending on the shared flag field, so paths that start a fresh query reset flag and pageNum
 * before fetching.
 */
package cn.talmevia.invest.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.DealRecordEntivity;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.DealRecordAdapter;
import cn.talmevia.invest.ui.adapter.SlidingMenuAdapter;
import cn.talmevia.invest.ui.fragment.TradingFragment;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.view.LayoutRelative;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.XListView;
import cn.beltemex.invest.model.dao.DealRecordManager;
import cn.beltemex.invest.model.parser.DealRecordParser;
import cn.beltemex.invest.model.parser.InvestManagerParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class TradingRecordActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener,
View.OnTouchListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Width of one year tab and of the underline, a third of the screen rounded; also the step
	 * between underline positions.
	 */
	private int item_width;
	private ViewPager pager;
	private ProgressDialog dialog;

	private ImageView mImgReturn, mImgSlidingMenu, mImageView;

	private XListView mXlistview;

	private Handler mHandler;
	
	private RelativeLayout mainLayout, rightLayout, BgParams, mRelative, mRelativeDate;

	private ListView mListView;

	private GestureDetector mGestureDetector;

	private TextView mTxtIncome, mTxtSliment, mTxtPuy, mTxtInAmt, mTxtPuyAmt, mTxtTitleYear, MtxtTitleMonth;

	/**
	 * mIsSliding turns true after the first menu pick; bIsScrolling marks that a drag moved the
	 * layouts since the last down; isEnd stops the underline from tracking drag offsets once the
	 * pager settles.
	 */
	private boolean mIsSliding, bIsScrolling, isEnd;

	/**
	 * False means the next successful response builds a new adapter and replaces the list;
	 * setAdapter sets it true so later responses append, as load-more needs.
	 */
	public boolean flag = false;

	/**
	 * Sign of the main layout's left margin at the last down event: 1, -1 or 0; onScroll uses it
	 * to refuse drags that would carry past the resting position.
	 */
	private int iLimited;

	/**
	 * Horizontal scroll accumulated since the last down event, in pixels; positive means the
	 * finger moved left.
	 */
	private int mScroll;

	private View mClickedView;

	private LayoutRelative layoutSlideMenu;

	/**
	 * Underline x offsets in pixels, as multiples of item_width, and the page index the underline
	 * belongs to.
	 */
	private int beginPosition,endPosition,currentFragmentIndex;

	private int mScreenWidth;

	/**
	 * Type code sent with each request; null until a menu item is chosen, and empty for the first
	 * item.
	 */
	private String mParamsBasicCode;

	private List<String> lists;

	private DealRecordAdapter mAdapter;

	private List<DealRecordEntivity> mListUser, mAdapterList;

	/**
	 * Total record count reported by the server, compared with the shown rows to decide whether
	 * load-more stays on.
	 */
	private int numCount;
	private ArrayList<Fragment> fragments;

	private Button mBtnCancel, mBtnOk;

	/**
	 * flag_freash is true while a request comes from a pull gesture; then no progress dialog is
	 * shown or dismissed. flag_mRerfshDate only records that a successful response arrived.
	 */
	private boolean flag_mRerfshDate, flag_freash;

	/**
	 * Placeholder layout put into BgParams when a response holds no records.
	 */
	private View views;

	private long mLongDate;

	private LinearLayout mLinearLayout;

	/**
	 * One-based page of the current query; reset to 1 for a new query and raised by load-more.
	 */
	public int pageNum=1;

	private int position=0;
	/**
	 * Year tab index to its label, filled by initNav and read when a page is selected.
	 */
	private Map<Integer, TextView> map = new HashMap<Integer, TextView>();
	private ActivityManager manager;
	/**
	 * cacheTextview is the label last coloured as selected, kept so it can be turned back to
	 * black.
	 */
	private TextView cacheTextview,mTitles;
	private HorizontalScrollView mHorizontalScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trading_record);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		mHandler = new Handler();
		
		// Year and month must be set before init and initNav, which write them into the title and
		// the tab labels.
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR); // 获取年
		month = cal.get(Calendar.MONTH) + 1; // 获取月份
		mTradingDateYear = year + "";
		mTradingDateMonth = month + "";
		
		// The order matters: init finds the views that setListener, getScreenInfo and
		// initSlidingMenu use, getScreenInfo supplies the screen width, strip and pager that
		// initNav and initViewPager need, and setSlidingInfos fills the type list before any menu
		// click can index it.
		init();
		setListener();
		initSlidingMenu();
		getScreenInfo();
		initNav();
		initViewPager();
		
		setSlidingInfos();
		
		// The first request uses the current month and a null type code, since no menu item has
		// been chosen yet.
		toNetWork();
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the activity from the same manager it joined in onCreate.
		manager.removeActivity(this);
	}



	public void setSlidingInfos() {
		SlidingMenuAdapter adapter = new SlidingMenuAdapter(this);
		// The labels are appended to the adapter's own list, so the menu rows and lists share
		// indices; onItemClick maps each label back to a code by its text, so a label changed here
		// must be changed there too.
		lists = adapter.getAdapterData();
		lists.add("全部");
		lists.add("充值");
		lists.add("提现");
		lists.add("还款");
		lists.add("转账");
		lists.add("放款");
		lists.add("提现申请");
		lists.add("投标");
		lists.add("债权转让");
		lists.add("流标");
		lists.add("拒绝放款");
		lists.add("打款");
		lists.add("身份认证");
		lists.add("取消投标");
		lists.add("提现拒绝");
		lists.add("提前还款");
		lists.add("平台活动");
		lists.add("押金");
		lists.add("代偿");
		mListView.setAdapter(adapter);
	}
	
	
private void toNetWork() {
	if ( CommonUtils.isNetworkAvailable(this)) {
		if (getLoginUserId() != null) {
			if(!flag_freash){
				// The response handler dismisses the dialog under the same flag_freash test, so
				// the two checks must stay paired.
				dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);

			}
			// Builds "year-month" from the labels. The tab label "2 0 2 6" loses its spaces and
			// any "年", so with month "3" the result is "2026-3". With no user id nothing is
			// requested and no message is shown.
			DealRecordManager.getDealRecord(getLoginUserId(), mTradingDateYear.replaceAll("\\s", "").replaceAll("年", "") + "-" + mTradingDateMonth.replaceAll("\\s", ""), mParamsBasicCode, pageNum + "",
					new NoticeResponseHandler());

		}
	} else {
		Toast.makeText(TradingRecordActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
	}
}
	
/**
 * Shows the latest page held in mListUser. On a new query it builds a fresh adapter and keeps its
 * data list for later appends; otherwise it appends and refreshes. Load-more stays on while fewer
 * rows are shown than numCount: 10 shown of 25 keeps it on, while 25 of 25 or a count of 0 turns
 * it off.
 */
public void setAdapter(){
	if(!flag){
		mAdapter = new DealRecordAdapter(this, mListUser);
		mXlistview.setAdapter(mAdapter);
		mAdapterList = mAdapter.getAdapterData();
	}else{
		mAdapterList.addAll(mListUser);
		mAdapter.notifyDataSetChanged();
	}

	if(mAdapterList.size() < numCount && numCount != 0){
		mXlistview.setPullLoadEnable(true);
	}else{
		mXlistview.setPullLoadEnable(false);
		mXlistview.setPullRefreshEnable(true);
	}
	// The two amounts come from the same response; index 0 goes to the view with id textView2 and
	// index 1 to puy_infos.
	if(numInfos != null){
		mTxtPuyAmt.setText(numInfos[0]);
		mTxtInAmt.setText(numInfos[1]);
	}
	// Later responses append until some path sets flag back to false.
	flag = true;
}
	
	private String[] numInfos;

	private void setListener() {
		mRelative.setOnClickListener(this);
		mImgSlidingMenu.setOnTouchListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mImgReturn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void getScreenInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
		mImageView = (ImageView) findViewById(R.id.img1);
		// A third of the screen, rounded: 1080 pixels give 360, so three tabs fit across and the
		// underline spans one.
		item_width = (int)(mScreenWidth/3 +0.5f);
		mImageView.getLayoutParams().width=item_width;
		pager = (ViewPager) findViewById(R.id.pager);
		// mTitles is found in init, so init has to run first.
		mTitles.setText("交易记录");
	}
	
	
	
	  private void initNav() {  //初始化 头部按钮；
		
		
		// Five tabs, from last year to three years ahead, matching the five pages built in
		// initViewPager.
		for(int i=0;i<5;i++){
			
			RelativeLayout layout=new RelativeLayout(this);
			
			TextView view=new TextView(this);
			// Labels from last year to three years ahead, "2 0 2 5" to "2 0 2 9" in 2026, keep their
			// spaces. toNetWork strips them before sending.
			view.setText((year-1+i+"").replaceAll("\\B", " "));
			map.put(i, view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Every tab gets this same id, which onClick matches; the tag set below tells the tabs
			// apart.
			layout.setId(567468);   //view 的 id
			layout.addView(view, params);
			// Each tab is a third of the screen wide and 80 pixels high.
			mLinearLayout.addView(layout, (int)(mScreenWidth/3+0.5f), 80);
			mLinearLayout.setGravity(Gravity.CENTER);
			layout.setOnClickListener(this);
			layout.setTag(i);
		}
		
	}
	  
	  
	  public String mTradingDateYear,mTradingDateMonth;

/**
 * Stores the month text unchanged; its whitespace is removed when the request is built.
 */
public void setSelectTradingDate(String tradingMonth) {
		
		mTradingDateMonth = tradingMonth;
		
	}


/**
* 初始化ViewPager
*/
	public int year,month;
private void initViewPager(){
fragments = new ArrayList<Fragment>();
for(int i=0;i<5;i++){ //展示   去年--- 后三年 对应的内容
Bundle data = new Bundle();
// Each fragment receives its index i through the constructor and i + 1 as the "text" argument.
data.putString("text", ( i+1)+"");
TradingFragment fragment = new TradingFragment(i);
fragment.setArguments(data);
fragments.add(fragment);
}			
MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
fragments);
pager.setAdapter(fragmentPagerAdapter);
// Passing the same list again removes any of these fragments already added to the manager and then
// refreshes the adapter.
fragmentPagerAdapter.setFragments(fragments);
pager.setOnPageChangeListener(new MyOnPageChangeListener());
// Starts on the second page, which is the current year's tab.
pager.setCurrentItem(1);
}





	


	
	private void init() {

		mXlistview = (XListView) findViewById(R.id.listView23);
		// Both pull directions start enabled; setAdapter later switches load-more by the total
		// count.
		mXlistview.setPullLoadEnable(true);
		mXlistview.setPullRefreshEnable(true);
		mXlistview.setXListViewListener(this);
		mTxtPuy = (TextView) findViewById(R.id.textView2);
		mTxtIncome = (TextView) findViewById(R.id.puy_infos);
		mImgSlidingMenu = (ImageView) findViewById(R.id.people);
		mBtnCancel = (Button) findViewById(R.id.button6);
		mBtnOk = (Button) findViewById(R.id.button5);
		mRelative = (RelativeLayout) findViewById(R.id.relativeLayout2);
		mRelativeDate = (RelativeLayout) findViewById(R.id.date);
		mImgReturn = (ImageView) findViewById(R.id.forward);
		mListView = (ListView) findViewById(R.id.right_listview);
		// These two share their views with mTxtIncome and mTxtPuy, which are found by the same
		// ids.
		mTxtInAmt = (TextView) findViewById(R.id.puy_infos);
		mTxtPuyAmt = (TextView) findViewById(R.id.textView2);
		mTxtTitleYear = (TextView) findViewById(R.id.year);
		MtxtTitleMonth = (TextView) findViewById(R.id.month);
		BgParams = (RelativeLayout) findViewById(R.id.inner_bg);
		mTitles = (TextView) findViewById(R.id.textView1);
		// Inflated once and reused, so it can be added to and removed from BgParams many times.
		views = LayoutInflater.from(this).inflate(R.layout.bg_not_param, null);
		mTxtTitleYear.setText(year + "年");
		MtxtTitleMonth.setText(month+"");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shared id of all year tabs from initNav; the tag holds the page index.
		case 567468:
			
			pager.setCurrentItem((Integer)v.getTag());
			break;
					
		case R.id.forward:
			setCoverint(this, this);
			break;
		case R.id.relativeLayout2:
			setIsShowDateView();
			break;
		case R.id.button5: // 选择时间页面
			setIsShowDateView();
			
			
			// Resets so the response for the new month replaces the list from its first page, and
			// the dialog shows even after a pull.
			flag = false;
			pageNum = 1;
			 // The title drops the spaces of the tab label, so "2 0 2 6" shows as "2026年"; the
			 // stored year keeps them and toNetWork strips them.
			 mTxtTitleYear.setText(mTradingDateYear.replaceAll(" ", "") + "年");
			 MtxtTitleMonth.setText(mTradingDateMonth.replaceAll(" ", ""));
			 mTradingDateMonth = mTradingDateMonth.replaceAll(" ", "");  //传参数
			flag_freash = false;
			toNetWork();
			break;

		case R.id.button6: // 选择时间页面
			setIsShowDateView();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles between the date panel and the record area BgParams; after each call one of the two
	 * is visible and the other gone.
	 */
	public void setIsShowDateView() {
		if (mRelativeDate.isShown()) {
			mRelativeDate.setVisibility(View.GONE);
			BgParams.setVisibility(View.VISIBLE);
		} else {
			mRelativeDate.setVisibility(View.VISIBLE);
			BgParams.setVisibility(View.GONE);
		}
	}

	/*
	 * 侧滑
	 */
	private void initSlidingMenu() {
		// mainLayout and rightLayout both feed touches to this activity, so drags on either move
		// the menu.
		rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mainLayout.setOnTouchListener(this);
		rightLayout.setOnTouchListener(this);
		layoutSlideMenu = (LayoutRelative) findViewById(R.id.layoutSlideMenu);

		mGestureDetector = new GestureDetector(this);
		// Long press is off so a held finger still yields scroll events.
		mGestureDetector.setIsLongpressEnabled(false);

		// Must run before any scroll, because later moves shift these margins.
		resizeLayout();

		// LayoutRelative reports its own scroll and release, which go to the same handlers the
		// gesture detector uses.
		layoutSlideMenu.setOnScrollListener(new LayoutRelative.OnScrollListener() {

			@Override
			public void doOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				onScroll(distanceX);
			}

			@Override
			public void doOnRelease() {
				onRelease();
			}
		});
	}

	// 调整布局
	private void resizeLayout() {

		// Makes the main layout exactly screen wide and places the menu just past the right edge:
		// on a 1080-pixel screen with a 300-pixel menu, left margin 1080 and right margin -300.
		// The menu opens when both layouts move left by its width.
		DisplayMetrics dm = getResources().getDisplayMetrics();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();

		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();

		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back with the menu open (main margin below zero) slides it shut; with any nonzero margin
		// the key is consumed, so it does not leave the activity mid-slide.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			if (lp.leftMargin != 0) {
				if (lp.leftMargin < 0) {
					new SlideMenu().execute(
							rightLayout.getLayoutParams().width,
							30);
				}
				result = true;
			}
		}

		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	// 滚动
	private void rollLayout(int Xspeed) {

		// Moves both layouts together by the same amount: a negative value shifts them left and
		// opens the menu, a positive one closes it. Changing left and right margins in opposite
		// ways keeps their widths unchanged.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.leftMargin += Xspeed;
		lp.rightMargin -= Xspeed;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
		lp1.leftMargin += Xspeed;
		lp1.rightMargin -= Xspeed;
		rightLayout.setLayoutParams(lp1);
	}

	// 滚动
	private void onScroll(float distanceX) {

		// Clamps the accumulated drag so the menu opens at most by its width and closes only back
		// to margin 0. With a 300-pixel menu and margin -100, an mScroll of 250 meets a limit of
		// 200, so the layouts move by -200.
		int iMaxValue = 0;
		bIsScrolling = true;
		mScroll += distanceX;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();

		if (mScroll > 0) {
			if (lp.leftMargin <= 0) {
				// A leftward drag that began with the main layout pushed right is ignored once the
				// margin is back at or below zero.
				if (iLimited > 0) {
					return;
				}
				iMaxValue = lpRight.width - Math.abs(lp.leftMargin);
			}else if (lp.leftMargin > 0) {
				iMaxValue = lp.leftMargin;
			}
			if (mScroll >= iMaxValue) {
				mScroll = iMaxValue;
			}
		} else if (mScroll < 0) {
			if (lp.leftMargin >= 0) {
				// A rightward drag that began with the menu open stops once the margin reaches
				// zero; from rest the limit stays 0, so nothing moves.
				if (iLimited < 0) {
					return;
				}
			} else if (lp.leftMargin < 0) {
				iMaxValue = Math.abs(lp.leftMargin);
			}
			if (mScroll <= -iMaxValue) {
				mScroll = -iMaxValue;
			}
		}

		if (mScroll != 0) {
			rollLayout(-mScroll);
		}
	}

	// 放下
	private void onRelease() {
		// Settles a drag: past half the menu width it finishes opening, otherwise it slides back.
		// With a 300-pixel menu, margin -200 slides the remaining 100 left, and margin -120 slides
		// 120 right to 0. A positive margin is returned to 0.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		if (lp.leftMargin < 0) {
			if (Math.abs(lp.leftMargin) > rightLayout
					.getLayoutParams().width / 2) {
				new SlideMenu()
				.execute(
						rightLayout.getLayoutParams().width
						- Math.abs(lp.leftMargin), -30);
			} else {
				new SlideMenu().execute(
						Math.abs(lp.leftMargin), 30);
			}
		} else if (lp.leftMargin > 0) {
			new SlideMenu()
			.execute(Math.abs(lp.leftMargin), -30);
		}
	}

	/*
	 * 侧滑菜单点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The row's label is highlighted and the previous one cleared; the tags are compared by
		// reference.
		TextView textms = (TextView) view.findViewById(R.id.textView1);
		if (mIsSliding == false) {
			mTxtSliment = textms; // 保存第一次点击的控件.
			textms.setBackgroundResource(R.drawable.tab);// 控件背景
		} else {
			if (mTxtSliment.getTag() != textms.getTag()) {
				mTxtSliment.setBackgroundDrawable(null);
			}
			textms.setBackgroundResource(R.drawable.tab);
		}
		mTxtSliment = textms;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Margin 0 means the menu is closed, so the pick opens it by its full width; otherwise it
		// closes.
		if (lp.leftMargin == 0) {
			new SlideMenu().execute(
					rightLayout.getLayoutParams().width, -30);
		} else {
			new SlideMenu().execute(
					rightLayout.getLayoutParams().width, 30);
		}
		mIsSliding = true;
		// Index into lists, which setSlidingInfos filled in the same order as the menu rows.
		mParamsBasicCode = lists.get(position); // 全部，充值，提现，等等

		// 解析参数，传入服务器端
		if (mParamsBasicCode.equals("全部")) {
			mParamsBasicCode = "";
		} else if (mParamsBasicCode.equals("充值")) {
			mParamsBasicCode = "cz";
		} else if (mParamsBasicCode.equals("提现")) {
			mParamsBasicCode = "tx";
		} else if (mParamsBasicCode.equals("还款")) {
			mParamsBasicCode = "hk";
		} else if (mParamsBasicCode.equals("转账")) {
			mParamsBasicCode = "zz";
		} else if (mParamsBasicCode.equals("放款")) {
			mParamsBasicCode = "fk";
		} else if (mParamsBasicCode.equals("提现申请")) {
			mParamsBasicCode = "ts";
		} else if (mParamsBasicCode.equals("投标")) {
			mParamsBasicCode = "tb";
		} else if (mParamsBasicCode.equals("债权转让")) {
			mParamsBasicCode = "qz";
		} else if (mParamsBasicCode.equals("流标")) {
			mParamsBasicCode = "lb";
		} else if (mParamsBasicCode.equals("拒绝放款")) {
			mParamsBasicCode = "jf";
		} else if (mParamsBasicCode.equals("打款")) {
			mParamsBasicCode = "dk";
		} else if (mParamsBasicCode.equals("身份认证")) {
			mParamsBasicCode = "sz";
		} else if (mParamsBasicCode.equals("取消投标")) {
			mParamsBasicCode = "qb";
		} else if (mParamsBasicCode.equals("提现拒绝")) {
			mParamsBasicCode = "tj";
		} else if (mParamsBasicCode.equals("提前还款")) {
			mParamsBasicCode = "th";
		} else if (mParamsBasicCode.equals("平台活动")) {
			mParamsBasicCode = "ph";
		} else if (mParamsBasicCode.equals("押金")) {
			mParamsBasicCode = "yj";
		} else if (mParamsBasicCode.equals("代偿")) {
			mParamsBasicCode = "dc";
		}
		// New query: the response replaces the list starting from its first page, with a progress
		// dialog.
		flag = false;
		pageNum = 1;

			flag_freash = false;
			toNetWork();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mClickedView = v;

		// The gesture detector does not report a release, so a scroll that
		// ends here is settled by hand.
		if (MotionEvent.ACTION_UP == event.getAction() && bIsScrolling) {
			onRelease();
		}
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Starts a fresh gesture: clears the accumulated scroll and records on which side of rest
		// the layout starts.
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

		if (lp.leftMargin > 0) {
			iLimited = 1;
		} else if (lp.leftMargin < 0) {
			iLimited = -1;
		}
		// Returning true lets the detector go on to report scroll and tap for this gesture.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Only a tap on the menu icon toggles the menu; mClickedView comes from onTouch.
		if (mClickedView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			if (mClickedView == mImgSlidingMenu) {
				if (lp.leftMargin == 0) {
					new SlideMenu().execute(
							rightLayout.getLayoutParams().width, -30);
				} else {
					new SlideMenu().execute(
							rightLayout.getLayoutParams().width, 30);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Shares the drag handling with the LayoutRelative callback.
		onScroll(distanceX);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			// params[0] is the distance in pixels and params[1] the signed step; the step count is
			// the distance over the step size, rounded up, so 100 with -30 gives 4.
			int times = params[0] / Math.abs(params[1]);
			if (params[0] % Math.abs(params[1]) != 0) {
				times += 1;
			}
			for (int i = 0; i < times; i++) {
				// Each step is handed to onProgressUpdate, which runs on the UI thread where
				// layouts may be changed.
				publishProgress(params[0], params[1], i + 1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Moves a full step while distance remains, then only the remainder: for 100 and -30
			// the fourth call has delta -20 and moves -(30 - 20) = -10, for a total of -100.
			int distance = Math.abs(values[1]) * values[2];
			int delta = values[0] - distance;
			int leftMargin;
			if (values[1] < 0) {
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			} else {
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = Math.abs(values[1]) - Math.abs(delta);
				}
			}

			rollLayout(leftMargin);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on each focus gain and adds a new view as wide as the return button's layout and as
		// tall as its parent; a click opens the same cover as the return button.
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) this
					.findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			RelativeLayout.LayoutParams layoutsp = new RelativeLayout.LayoutParams(
					layouts_btn_return.getWidth(), RelativeLayout.LayoutParams.FILL_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(TradingRecordActivity.this, TradingRecordActivity.this);
				}
			});
			layouts_btn_return.addView(v);
		}
	}





	class NoticeResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Mirrors toNetWork: the dialog exists only when the request did not come from a pull.
			if(!flag_freash){
				dialog.dismiss();
			}
			// A failed load-more asks for the same page next time.
			if(flag){
				pageNum--;
			}
			// Stops both pull indicators whichever request failed.
			onLoad();
			Toast.makeText(TradingRecordActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {

			if(!flag_freash){
				dialog.dismiss();
			}
			onLoad();
			// The response is checked first; only a passing check is parsed for amounts, date and
			// records.
			boolean result = UserVerifyParser
					.LoginVerifyParser(responseString);
			if (result) {
				numInfos = DealRecordParser.getNumInfos(responseString);
				mLongDate = DealRecordParser.getdateInfos(responseString);
				if (!flag_mRerfshDate) {
					flag_mRerfshDate = true;
				}
				mListUser = DealRecordParser.getDealRecordInfos(responseString);
				// An empty page shows the placeholder, removing it before re-adding so it is not
				// added twice, and sets flag false so setAdapter replaces the list with the empty
				// one.
				if(mListUser != null && mListUser.size() == 0){
					if (BgParams.getChildCount() > 0) {
						BgParams.removeView(views);
						BgParams.addView(views);
					} else {
						BgParams.addView(views);
					}
					flag = false;
				}else if(BgParams.getChildCount() > 1){
					BgParams.removeView(views);
				}

				// Read before setAdapter, which compares it with the shown row count.
				numCount = InvestManagerParser.getTotalCountParser(responseString);
				setAdapter();

			} else {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				// A server message is shown only when isNull rejects it as empty; otherwise the
				// failure shows nothing.
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(TradingRecordActivity.this, infos,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can count time on this screen.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}


	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;
		public MyFragmentPagerAdapter(FragmentManager fm , ArrayList<Fragment> fragments) {
			super(fm);
			this.fm=fm;
			this.fragments=fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override  
		public int getItemPosition(Object object) {  
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
			return POSITION_NONE;  
		}  

		public void setFragments(ArrayList<Fragment> fragments){
			// On the call from initViewPager the old and new lists are the same object, so this
			// only clears fragments already added.
			if(this.fragments!=null){
				// The old fragments that were added are removed in one transaction, and it runs
				// immediately, before the list is swapped.
				FragmentTransaction ft=fm.beginTransaction();
				for(Fragment f:this.fragments){
					if(f.isAdded()) ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments=fragments;
			notifyDataSetChanged();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}
	
	
	/**
	 * ViewPager切换响应函数
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageSelected(int position) {  //滑动切换版面后 执行的内容
	// Stores the page in the outer field, which the lines below use to find the tab.
	TradingRecordActivity.this.position=position;	
	// The underline jumps with zero duration from endPosition to the new tab's left edge, and
	// fill-after keeps it there.
	Animation animation = new TranslateAnimation(endPosition, item_width*position, 0, 0);  //底部跟随线条
	beginPosition = item_width*position;
	currentFragmentIndex = position;
	if (animation != null) {
	animation.setFillAfter(true);// True:图片停在动画结束位置
	animation.setDuration(0);//滑动速度
	mImageView.startAnimation(animation);
	// Scrolls the strip so the selected tab sits in the middle: with 360-pixel tabs, page 3
	// scrolls to 720, showing tabs 2 to 4. For page 0 the target is negative and the scroll view
	// stays at its start.
	mHorizontalScrollView.smoothScrollTo(((currentFragmentIndex-1)*item_width), 0);
	}

	  //去年,今年, ... 后三年
	mTradingDateYear = map.get(TradingRecordActivity.this.position).getText().toString();  //每次切换的时候 还要刷新
	if(!map.get(TradingRecordActivity.this.position).equals(cacheTextview)){
	 
		map.get(TradingRecordActivity.this.position).setTextColor(Color.parseColor("#ff0000"));  //字体颜色 变为激活的 红色
	}
	if(cacheTextview != null){
		cacheTextview.setTextColor(Color.parseColor("#000000"));  //之前没有选中的，字体颜色恢复为黑色的
	
	}
	cacheTextview = map.get(TradingRecordActivity.this.position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	// While dragging, the underline follows the finger: with 360-pixel tabs on page 1, offset 0.25
	// toward page 2 gives 450, and dragging back with position 0 and offset 0.75 gives 360 - 90 =
	// 270.
	if(!isEnd){
	if(currentFragmentIndex == position){
	endPosition = item_width*currentFragmentIndex + (int)(item_width * positionOffset);
	}
	if(currentFragmentIndex == position+1){
	endPosition = item_width*currentFragmentIndex - (int)(item_width * (1-positionOffset));
	}
	Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
	mAnimation.setFillAfter(true);
	mAnimation.setDuration(0);
	mImageView.startAnimation(mAnimation);
	mHorizontalScrollView.invalidate();
	beginPosition = endPosition;
	}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	// Once settling begins, the underline snaps to the
	// final tab and stops tracking drag offsets.
	if(state == ViewPager.SCROLL_STATE_DRAGGING){
	isEnd = false;
	}else if(state == ViewPager.SCROLL_STATE_SETTLING){
	isEnd = true;
	beginPosition = currentFragmentIndex* item_width;
	if(pager.getCurrentItem() == currentFragmentIndex){
	mImageView.clearAnimation();
	// Moves from wherever the drag left it to the current tab in one millisecond.
	Animation animation = new TranslateAnimation(endPosition, currentFragmentIndex* item_width, 0, 0);
	animation.setFillAfter(true);// True:图片停在动画结束位置
	animation.setDuration(1);
	mImageView.startAnimation(animation);
	mHorizontalScrollView.invalidate();
	endPosition = currentFragmentIndex * item_width;
	}
	
	}
	}
	}


	@Override
	public void onRefresh() {  // 刷新
		// Marks the request as a pull so no dialog shows; after two seconds the query restarts
		// from page 1 and replaces the list.
		flag_freash = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				flag = false;
				pageNum = 1;
				toNetWork();
			}
		}, 2000);

	}


	@Override
	public void onLoadMore() {
		// Leaves flag as it is, true after a shown page, so the next page is appended; a failed
		// load steps pageNum back.
		flag_freash = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = pageNum + 1;
				toNetWork();
			}
		}, 2000);
	}
	
	
	
	/**
	 * Called by both response paths to end whichever pull is running and update the refresh label.
	 */
	private void onLoad() {
		mXlistview.stopRefresh();
		mXlistview.stopLoadMore();
		mXlistview.setRefreshTime("刚刚");
	}
	
}
