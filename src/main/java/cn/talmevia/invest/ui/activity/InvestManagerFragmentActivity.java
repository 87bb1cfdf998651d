/*
 * Runs the investment-management screen: a menu of four sections (my claims, bid progress, claim
 * transfer, auto bid) sits above a ViewPager whose set of fragments is swapped whenever a section
 * is picked. A section click goes through onClick, which calls setResults to slide the menu and
 * relabel the sub-tabs, then replaces the pager pages through MyFragmentPagerAdapter.setFragments.
 * That adapter is first created by setFragments in onCreate, so every later section switch depends
 * on onCreate having run. All widths and scroll distances are derived from a quarter of the screen
 * width. When a sub-tab page is selected, the fragment behind it is asked to load from the network
 * if the matching public cache field is still null.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.entity.LenderBondVo;
import cn.talmevia.invest.entity.TenderInfoVo;
import cn.talmevia.invest.entity.TransferVo;
import cn.talmevia.invest.ui.fragment.Auto_Timer_fragment;
import cn.talmevia.invest.ui.fragment.InvestManagerBondDecordFragment;
import cn.talmevia.invest.ui.fragment.InvestManagerBondTrandFragment;
import cn.talmevia.invest.ui.fragment.InvestManagerMBFragment;
import cn.talmevia.invest.ui.fragment.InvestManagerMeBondFragment;
import cn.talmevia.invest.ui.fragment.InvestManagerTBFragment;
import cn.talmevia.invest.ui.fragment.InvestManagerTBZFragment;
import cn.talmevia.invest.ui.fragment.ManagerMeBondJQFragment;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.MyScrolls;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资管理
 */
public class InvestManagerFragmentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Toggled by setResults: after the first call it alternates on each call, and it is true just
	 * after the menu has been scrolled forward to show the sub-tabs. The auto-bid click reads it
	 * to decide whether to open that page.
	 */
	private boolean flag = false;
	private MyScrolls mMyScroll;
	private RelativeLayout mRelativeLayoutLeftMenu,
			mRelaLayoutMenuLeftsWDZQ, mRelaLayoutMenuLeftsTBJD,
			mRelaLayoutMenuLeftsZQZR,mRelativeLayoutRightTwo1,mRelativeLayoutRightTwo2,mRelativeLayoutRightThree;
	private RelativeLayout mRelayoutRightGoneMenu21,mRelayoutRightGoneMenu22,
				mRelayoutRightGoneMenu23;
	/**
	 * A quarter of the screen width in pixels, set in init; it is the unit for every width and
	 * scroll distance below.
	 */
	private int infos;
	/**
	 * Stays 1 until the first setResults call, which sets it to 2 for good.
	 */
	private int seends = 1;
	private LinearLayout mLineaLayoutMenu,mLayoutAuto;
	private Bitmap mBitmap;
	private TextView mTxtHender,mTxtinfo1,mTxtInfos2,mTxtInfos3;
	private TextView mTxtHkz,mTxtYjq,mTxtLb;
	private ViewPager mViewPage;
	private ArrayList<Fragment> fragments;
	private ArrayList<Fragment> fragments_tb;
	private ArrayList<Fragment> fragments_trans,auto;
	private InvestManagerMeBondFragment mMeBondFragment;
	private ManagerMeBondJQFragment mMeBondJQFragment;
	private InvestManagerBondTrandFragment framgent_trans;
	private InvestManagerBondDecordFragment framgment_decord;
	private MyFragmentPagerAdapter fragmentPagerAdapter;
	private InvestManagerMBFragment fragment_MB;
	private InvestManagerTBFragment fragment_stream;
	private InvestManagerTBZFragment fragment_tbz;
	private Auto_Timer_fragment mAutoTimerFragment;
	/**
	 * False until setFragments first runs; it decides whether the pager adapter still has to be
	 * created.
	 */
	private boolean flags_infos3;
	
	
	public AppUserVo mAppUser;
	public int[] mIntCacheTrans;
	public int[] mIntCacheIng;
	/**
	 * Public caches that fragments fill; setInfosOnclicks treats null as not loaded yet and
	 * triggers a fetch.
	 */
	public List<TenderInfoVo> mCacheAll;
	
	//流标
	public List<TenderInfoVo> mCacheStream = null;
	
	
	public TextView auto_amt;
	private ImageView mImgReturn, mImgTitleRIght;
	private View mViewHeader;
	private TextView mTxtTItleText;
	private View mSplashView;
	private int mSplashViewWidth;
	/**
	 * setInfosOnclicks compares this against exact literals, so every value assigned in onClick
	 * must match them character for character.
	 */
	private String mOnclickFragment = "我的债权";
	
	public List<LenderBondVo> mCacheBondPuyIng = null;
	
	public List<LenderBondVo> mCachePuyOn = null;
	
	public int[] mIntCacheBond = null;
	
	public List<LenderBondVo> mCacheTransIs = null;
	//转让记录
	public List<TransferVo> mCacheDecord = null;


	public List<TenderInfoVo> mCacheTenderIng = null;
	private ActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_invest_manager);
		
		// Any failure reading the stored login leaves mAppUser null.
		try {
			mAppUser = SharedPreferencesUtil
					.getInstanceSharedUtils()
					.getLoginUserInfos(
							InvestManagerFragmentActivity.this);
		} catch (Exception e) {
			
		}
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		// init must run before initScreen because it finds the views and computes infos and
		// mSplashViewWidth. setFragments runs last and creates the adapter that the other section
		// switches reuse.
		init();
		initScreen();
		initHeader();
		setListener();
		setFragments();
	}
	
	private void setListener() {
		mImgReturn.setOnClickListener(this);
		
		mRelativeLayoutLeftMenu.setOnClickListener(this);
		mRelaLayoutMenuLeftsZQZR.setOnClickListener(this);
		mRelaLayoutMenuLeftsTBJD.setOnClickListener(this);
		mRelaLayoutMenuLeftsWDZQ.setOnClickListener(this);
		
		mRelativeLayoutRightTwo1.setOnClickListener(this);
		mRelativeLayoutRightTwo2.setOnClickListener(this);
		mRelativeLayoutRightThree.setOnClickListener(this);
	}
	
	private void initHeader() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.all_return_logo);
		mImgReturn.setBackgroundDrawable(drawable);
		mImgTitleRIght.setBackgroundDrawable(null);
		mTxtTItleText.setText("投资管理");
	}

	private void init() {

		
		mViewPage = (ViewPager) findViewById(R.id.pager);
		mRelativeLayoutLeftMenu = (RelativeLayout) findViewById(R.id.one_menu);
		mTxtHender = (TextView) findViewById(R.id.titles_menus);
		mViewHeader = findViewById(R.id.header);
		mMyScroll = (MyScrolls)findViewById(R.id.myScroll);
		mTxtTItleText = (TextView) mViewHeader.findViewById(R.id.textView1);
		mImgReturn = (ImageView) mViewHeader.findViewById(R.id.forward);
		mImgTitleRIght = (ImageView) mViewHeader.findViewById(R.id.returns);
		auto_amt = (TextView) findViewById(R.id.auto_infos_);
		
		mLineaLayoutMenu = (LinearLayout)findViewById(R.id.my_menu);
		
		
		mRelayoutRightGoneMenu21 = (RelativeLayout)findViewById(R.id.rela1);
		mRelayoutRightGoneMenu22 = (RelativeLayout)findViewById(R.id.rela2);
		mRelayoutRightGoneMenu23 = (RelativeLayout)findViewById(R.id.rela3);
		
		mRelativeLayoutRightTwo1 = (RelativeLayout)findViewById(R.id.Tworela1);
		mRelativeLayoutRightTwo2 = (RelativeLayout)findViewById(R.id.Tworela2);
		
		mRelaLayoutMenuLeftsWDZQ = (RelativeLayout)findViewById(R.id.left_one_menu);
		mRelaLayoutMenuLeftsTBJD = (RelativeLayout)findViewById(R.id.left_two_menu);
		mRelaLayoutMenuLeftsZQZR = (RelativeLayout)findViewById(R.id.left_three_menu);
		
		mRelativeLayoutRightThree = (RelativeLayout)findViewById(R.id.Tworela3);
		
		int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		
		mSplashView = findViewById(R.id.splash_width);
		mSplashViewWidth = mSplashView.getLayoutParams().width;
		// Overwrites the raw pixel value with its px2dip conversion; for example, 60 px at density
		// 3.0 gives 20.
		mSplashViewWidth = px2dip(mSplashView.getLayoutParams().width);
		
		mTxtLb = (TextView)findViewById(R.id.right_menu321);
		mTxtHkz = (TextView)findViewById(R.id.right_menu31);
		mTxtYjq = (TextView)findViewById(R.id.right_menu32);
		
		// For example, a 1080 px wide screen gives 270.
		infos = mScreenWidth / 4;
		mBitmap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.d_ip5_usercenter_touziguanli_jindu_03);
		
		mTxtinfo1 = (TextView)findViewById(R.id.menu_infos1);
		mTxtInfos2 = (TextView)findViewById(R.id.menu_2);
		mTxtInfos3 = (TextView)findViewById(R.id.menu_3);
		mLayoutAuto = (LinearLayout)findViewById(R.id.autos);
		
		mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmap decoded in init; nothing may draw it after this point.
		mBitmap.recycle();
		manager.removeActivity(this);
	}

	/**
	 * Worked example with infos 270 and a splash width of 20: each left item is 270, the hidden
	 * right items are 250, the two sub-tabs are 405 - 20 = 385, the auto layout is 790, and the
	 * menu is scrolled by 1080 - 270 = 810.
	 */
	private void initScreen() {
		mRelativeLayoutLeftMenu.getLayoutParams().width = infos;
		
		mRelaLayoutMenuLeftsWDZQ.getLayoutParams().width = infos;
		mRelaLayoutMenuLeftsTBJD.getLayoutParams().width = infos;
		mRelaLayoutMenuLeftsZQZR.getLayoutParams().width = infos;
		
		
		mRelayoutRightGoneMenu21.getLayoutParams().width = infos - mSplashViewWidth;
		mRelayoutRightGoneMenu22.getLayoutParams().width = infos - mSplashViewWidth;
		mRelayoutRightGoneMenu23.getLayoutParams().width = infos - mSplashViewWidth;
		
		mRelativeLayoutRightTwo1.getLayoutParams().width = infos * 3 / 2-mSplashViewWidth;
		mRelativeLayoutRightTwo2.getLayoutParams().width = infos * 3 / 2-mSplashViewWidth;
		
		mLayoutAuto.getLayoutParams().width = infos * 3-mSplashViewWidth;
		
		mLineaLayoutMenu.scrollBy(getWindowManager().getDefaultDisplay().getWidth() -infos,0);
		setTextINfo(1);
		
	}
	
	
	
	/**
	 * Used by the three-tab section, where each sub-tab takes exactly one quarter of the screen
	 * width.
	 */
	public void setScrin3(){
		mRelativeLayoutRightTwo1.getLayoutParams().width = infos ;
		mRelativeLayoutRightTwo2.getLayoutParams().width = infos ;
		mRelativeLayoutRightThree.getLayoutParams().width = infos ;
	}
	
	public void setScrin2(){
		mRelativeLayoutRightTwo1.getLayoutParams().width = infos * 3 / 2-mSplashViewWidth;
		mRelativeLayoutRightTwo2.getLayoutParams().width = infos * 3 / 2-mSplashViewWidth;
	}
	
	/**
	 * Rounds to the nearest integer by adding 0.5 before truncating; for example, 45 px at density
	 * 2.0 gives 22.5 + 0.5, which is 23.
	 */
	public int px2dip(float pxValue) {  
		   final float scale = getResources().getDisplayMetrics().density;  
		   return (int) (pxValue / scale + 0.5f);  
		}  
	

	/**
	 * The first call undoes the initial menu scroll, then takes the flag branch: it scrolls
	 * MyScrolls back by 3 * infos and leaves the header on auto bid, so info is ignored that time.
	 * After that, calls alternate. With flag false, the menu scrolls forward by 3 * infos, the
	 * header and sub-tab labels change, and flag becomes true. With flag true, the scroll is
	 * reversed and flag becomes false.
	 */
	public void setResults(int info) {
		if(seends == 1){
			mLineaLayoutMenu.scrollBy(-(getWindowManager().getDefaultDisplay().getWidth()-infos),0);
			setTextINfo(4);
			flag = true;
		}
		if(flag){
			mMyScroll.smoothScrollBy(-(3*infos), 0);
			flag = false;
			setTextINfo(4);
		}else{
			// Always true on this branch once the first call has passed, because the first call
			// always ends in the flag branch.
			if (seends != 1) {
				mMyScroll.smoothScrollBy(infos * 3, 0);	
				setTextINfo(info);
			}
			// Cases 1 and 3 show two sub-tabs with the wider width, case 2 shows three
			// quarter-width tabs, and case 4 only hides the third tab.
			switch (info) {
			case 1:
				setScrin2();
				mRelativeLayoutRightThree.setVisibility(View.GONE);
				mTxtHkz.setText("还款中");
				mTxtYjq.setText("已结清");
				break;
			case 2:
				setScrin3();
				mRelativeLayoutRightThree.setVisibility(View.VISIBLE);
				mTxtHkz.setText("投标中");
				mTxtYjq.setText("满标");
				mTxtLb.setText("流标");
				break;
			case 3:
				setScrin2();
				mRelativeLayoutRightThree.setVisibility(View.GONE);
				mTxtHkz.setText("全部");
				mTxtYjq.setText("转让记录");
				break;
				
			case 4:
				mRelativeLayoutRightThree.setVisibility(View.GONE);
				
				break;
			}
			
			flag = true;
		}
		
		seends = 2;
	}

	/**
	 * Only values 1 to 4 set a drawable and text; the chosen icon is placed above the header text.
	 */
	public void setTextINfo(int info) {
		String text = null;
		Drawable rightDrawable = null;
		switch (info) {
		case 1:
			rightDrawable = getResources().getDrawable(R.drawable.d_ip5_usercenter_touziguanli_mulu_06);
			text = "我的债权";
			break;
		case 2:
			rightDrawable = getResources().getDrawable(R.drawable.d_ip5_usercenter_touziguanli_mulu_08);
			text = "投标进度";
			break;
		case 3:
			rightDrawable = getResources().getDrawable(R.drawable.d_ip5_usercenter_touziguanli_mulu_11);
			text = "债权转让";
			break;
		case 4:
			rightDrawable = getResources().getDrawable(R.drawable.d_ip5_usercenter_touziguanli_mulu_14);
			text = "自动投标";
			break;
		}
		// 这一步必须要做,否则不会显示.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		mTxtHender.setCompoundDrawables(null, rightDrawable, null, null);
		mTxtHender.setText(text);

	}

	

	/**
	 * Each left-menu branch follows the same order: show the tab row, call setResults, record the
	 * section name, replace the pager fragments, reset the highlight and go to page 0. Recording
	 * the name before the swap keeps setInfosOnclicks in step with the new pages.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.forward:
			setCoverint(InvestManagerFragmentActivity.this, InvestManagerFragmentActivity.this);
			break;
		case R.id.left_one_menu:
			//我的债权
			mLayoutAuto.setVisibility(View.GONE);
			setVisibleAll();
			setResults(1);
			mOnclickFragment="我的债权";
			// Once the adapter exists, this rebuilds the two claim pages and swaps them in rather
			// than reusing the old instances.
			setFragments();
			setDefaultOneBG(); 
			mViewPage.setCurrentItem(0);
			
			break;
		case R.id.left_two_menu:
			//投标进度
			mLayoutAuto.setVisibility(View.GONE);
			setVisibleAll();
			setResults(2);
			mOnclickFragment="投标进度";
			setFragmentsProgress();
			setDefaultOneBG(); 
			mViewPage.setCurrentItem(0);
			
			break;
		case R.id.left_three_menu:
			//债券转让
			mLayoutAuto.setVisibility(View.GONE);
			setVisibleAll();
			setResults(3);
			mOnclickFragment="债权转让";
			setViewPageTabTrans();
			setDefaultOneBG();
			mViewPage.setCurrentItem(0);
			
			break;
		case R.id.one_menu:
			setResults(4);
			// Opens the auto-bid page only when setResults has just toggled into the forward
			// state; otherwise the click only slides the menu back.
			if(flag){
				mOnclickFragment="自动投标";
				setVisibleALlForAuto();
				auto_Fragments();
				mViewPage.setCurrentItem(0);
			}
			break;
		case R.id.Tworela1:
			mViewPage.setCurrentItem(0);
			
			break;
		case R.id.Tworela2:
			mViewPage.setCurrentItem(1);
			break;
		case R.id.Tworela3:
			mViewPage.setCurrentItem(2);
			break;
		}
	}
	
	
	private void setVisibleAll() {
	// isShown is also false when an ancestor is hidden, so VISIBLE may be set on a view whose own
	// visibility is already VISIBLE.
	if(!mRelativeLayoutRightTwo1.isShown()){
		mRelativeLayoutRightTwo1.setVisibility(View.VISIBLE);
	}
	if(!mRelativeLayoutRightTwo2.isShown()){
		mRelativeLayoutRightTwo2.setVisibility(View.VISIBLE);
	}
	if(!mRelativeLayoutRightThree.isShown()){
		mRelativeLayoutRightThree.setVisibility(View.VISIBLE);
	}
	}

	/**
	 * With three values, they map to the three tabs in order. Otherwise at least two are needed,
	 * and they are swapped: {5, 8} puts 8 on the first tab and 5 on the second.
	 */
	public void setInfosBond(int[] arrayInt) {
		if(arrayInt.length==3){
			mTxtInfos3.setText(""+arrayInt[2]);
			mTxtinfo1.setText(arrayInt[0]+"");
			mTxtInfos2.setText(""+arrayInt[1]);
		}else{
			mTxtinfo1.setText(arrayInt[1]+"");
			mTxtInfos2.setText(""+arrayInt[0]);
		}
		
	}
	/**
	 * 我的债权
	 */
	public void setFragments(){
		// The first call has no adapter yet, so setViewPageTab builds one around this list.
		if(!flags_infos3){
			fragments = new ArrayList<Fragment>();
			mMeBondFragment = new InvestManagerMeBondFragment();
			fragments.add(mMeBondFragment);
			mMeBondJQFragment = new ManagerMeBondJQFragment();
			fragments.add(mMeBondJQFragment);
			setViewPageTab();
		}else{
			fragments = new ArrayList<Fragment>();
			mMeBondFragment = new InvestManagerMeBondFragment();
			fragments.add(mMeBondFragment);
			mMeBondJQFragment = new ManagerMeBondJQFragment();
			fragments.add(mMeBondJQFragment);
			fragmentPagerAdapter.setFragments(fragments);
		}
		
		flags_infos3= true;
	}
	

	/**
	 * ViewPage
	 */
	public void setViewPageTab(){
		// The adapter's current list is this same list here, so the setFragments call below mainly
		// forces notifyDataSetChanged.
		fragmentPagerAdapter  = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		mViewPage.setAdapter(fragmentPagerAdapter);
		fragmentPagerAdapter.setFragments(fragments);
		mViewPage.setCurrentItem(0);
		setDefaultOneBG(); 
	}
	
	/**
	 * ViewPage债权转让
	 */
	public void setViewPageTabTrans(){
		fragments_trans = new ArrayList<Fragment>();
		framgent_trans = new InvestManagerBondTrandFragment();
		fragments_trans.add(framgent_trans);
		framgment_decord = new InvestManagerBondDecordFragment();
		fragments_trans.add(framgment_decord);
		// Relies on the adapter created by the first setFragments call; setViewPageTabTrans must
		// not run before onCreate finishes.
		fragmentPagerAdapter.setFragments(fragments_trans);
		 
	}
	
	/**
	 * ViewPage投标进度
	 */
	public void setFragmentsProgress(){
		fragments_tb = new ArrayList<Fragment>();
		fragment_tbz = new InvestManagerTBZFragment();
		fragments_tb.add(fragment_tbz);
		fragment_MB = new InvestManagerMBFragment();
		fragments_tb.add(fragment_MB);
		fragment_stream = new InvestManagerTBFragment();
		fragments_tb.add(fragment_stream);
		fragmentPagerAdapter.setFragments(fragments_tb);
	}
	
	/**
	 * setting view pager one
	 */
	public void setDefaultOneBG() {
		mTxtinfo1.setBackgroundResource(R.drawable.d_ip5_usercenter_touziguanli_jindu_03);
		mTxtInfos2.setBackgroundResource(R.color.bind_S_color);
		mTxtInfos3.setBackgroundResource(R.color.bind_S_color);
	}
	
	
	public void setVisibleALlForAuto() {
		
		mRelativeLayoutRightTwo1.setVisibility(View.GONE);
		mRelativeLayoutRightTwo2.setVisibility(View.GONE);
		mRelativeLayoutRightThree.setVisibility(View.GONE);
		mLayoutAuto.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Lazy loading for pages 1 and 2, called from onPageSelected; page 0 never triggers a fetch
	 * here. In the claim and transfer sections index is ignored, and in the auto-bid section
	 * nothing happens.
	 */
	public void setInfosOnclicks(int index) {
		
		if(mOnclickFragment.equals("我的债权")){
			if(mCachePuyOn == null){
				mMeBondJQFragment.toNet();
			}
		}else if(mOnclickFragment.equals("投标进度")){
			switch (index) {
			case 1:
				if(mCacheAll == null){
					fragment_MB.toNet();
				}
				
				break;

			case 2:
				if(mCacheStream == null ){
					fragment_stream.toNet();
				}
				break;
			}
		}else if(mOnclickFragment.equals("债权转让")){
			if(mCacheDecord == null){
				framgment_decord.toNet();
			}
		}
		
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int position) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Highlights the selected sub-tab with the progress drawable and resets the other two to
		 * the plain colour; case 0 matches setDefaultOneBG.
		 */
		@SuppressLint("NewApi")
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				mTxtinfo1.setBackgroundResource(R.drawable.d_ip5_usercenter_touziguanli_jindu_03);
				mTxtInfos2.setBackgroundResource(R.color.bind_S_color);
				mTxtInfos3.setBackgroundResource(R.color.bind_S_color);
				break;
			case 1:
				mTxtInfos2.setBackgroundResource(R.drawable.d_ip5_usercenter_touziguanli_jindu_03);
				mTxtinfo1.setBackgroundResource(R.color.bind_S_color);
				mTxtInfos3.setBackgroundResource(R.color.bind_S_color);
				setInfosOnclicks(1);
				break;
			case 2:
				mTxtInfos3.setBackgroundResource(R.drawable.d_ip5_usercenter_touziguanli_jindu_03);
				mTxtinfo1.setBackgroundResource(R.color.bind_S_color);
				mTxtInfos2.setBackgroundResource(R.color.bind_S_color);
				setInfosOnclicks(2);
				break;
			}
			
		}
	}
	
	/**
	 * Serves a swappable list of fragments; the list owned here is replaced wholesale by
	 * setFragments.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;
		public MyFragmentPagerAdapter(final FragmentManager fm,
				final ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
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
		public int getItemPosition(final Object object) {
		    // POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, which
		    // is what lets a whole new fragment set replace the old one.
		    return PagerAdapter.POSITION_NONE;
		}
		
		/**
		 * Removes every old fragment that is still attached before switching lists. Otherwise
		 * FragmentPagerAdapter would find the old fragment by its position tag and reattach it
		 * instead of calling getItem.
		 */
		public void setFragments(final ArrayList<Fragment> fragments) {
		    if (this.fragments != null) {
		        final FragmentTransaction ft = fm.beginTransaction();
		        for (final Fragment f : this.fragments) {
		            if (f.isAdded()) ft.remove(f);
		        }
		        ft.commit();
		        // Runs the removal synchronously so the tags are free before the pager
		        // re-instantiates its pages.
		        fm.executePendingTransactions();
		    }
		    this.fragments = fragments;
		    notifyDataSetChanged();
		}
		
		@Override
		public Object instantiateItem(final ViewGroup container,final int position) {
			final Object obj = super.instantiateItem(container, position);
		    return obj;
		}
	}
	/**
	 * The auto-bid section has a single page, so the sub-tab row stays hidden and no lazy loading
	 * applies.
	 */
	public void auto_Fragments() {
		
		auto = new ArrayList<Fragment>();
		mAutoTimerFragment = new Auto_Timer_fragment();
		auto.add(mAutoTimerFragment);
		fragmentPagerAdapter.setFragments(auto);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, when the return-button layout has been laid out and getWidth
		// returns its real size, so the overlay matches that width.
		if(hasFocus){
			RelativeLayout layouts_btn_return = (RelativeLayout)findViewById(R.id.onclick_btn_layout);
			
			View v  = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);
			// Long clicks go to this activity itself as the listener; plain clicks perform the
			// same action as the header return button.
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setCoverint(InvestManagerFragmentActivity.this, InvestManagerFragmentActivity.this);
				}
			});
			layouts_btn_return.addView(v);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// 页面开始统计
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面结束统计
		StatService.onPause(this);
	}
}
