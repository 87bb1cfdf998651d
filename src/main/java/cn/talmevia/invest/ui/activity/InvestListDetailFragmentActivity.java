/*
 * Shows the detail screen for one loan or transfer listing, with three swipeable tab pages and a
 * bottom action button. onCreate reads the intent extras, binds views, wires listeners and builds
 * the pager fragments, then relabels or disables the bottom button from the balance, tarnsferAble
 * and Undo extras. The pages depend on tag: tag 4 shows transfer details, ZZXQFragment and
 * HKBXFragment; any other tag shows ZZXQFragment, RecordInvestFragment and HKBXFragment. Selecting
 * a page highlights its tab label and starts that page's network load once. The bottom button
 * posts a transfer request, starts the invest flow after login checks, or sends an undo request;
 * ZqManagerHandlerResponse and UndoHandler show the replies and grey out the button.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.talmevia.invest.entity.AppUserVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.fragment.HKBXFragment;
import cn.talmevia.invest.ui.fragment.InvestListTransDetailsFragment;
import cn.talmevia.invest.ui.fragment.RecordInvestFragment;
import cn.talmevia.invest.ui.fragment.ZZXQFragment;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.Laiwang;
import cn.talmevia.invest.util.NetURL;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.MyToastView;
import cn.beltemex.invest.model.dao.InvestListManager;
import cn.beltemex.invest.model.parser.InvestListParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.util.ArrayList;

import org.apache.http.Header;

public class InvestListDetailFragmentActivity extends BaseActivity implements
		OnClickListener {
	private ActivityManager manager;
	private ViewPager pager;
	private ArrayList<Fragment> fragments;
	/**
	 * init binds mLayoutBtnZZ to hkbx_onclick (page 2) and mLayoutBtnBX to bdxq_onclick (page 1),
	 * so the names do not match the tabs they open.
	 */
	public RelativeLayout mLayoutBtnZZ, mLayoutBtnDetails, mLayoutBtnBX;
	public TextView mLayoutBtnOk;
	/**
	 * mImgReturn is bound to R.id.forward and closes the screen; mImgForword is bound to
	 * R.id.returns, shows the share bitmap and starts sharing.
	 */
	public ImageView mImgReturn, mImgUpMenu, mImgForword;
	private Bitmap mBitmapHeader;
	private ZZXQFragment frag;
	private HKBXFragment frag_hkbx;
	private InvestListTransDetailsFragment fragments_grans;
	/**
	 * Passed as the WebView title by toNets, together with url_, which setFragments picks from
	 * tag.
	 */
	public String title_ = "合同";
	public String url_;
	public TextView mTxtMenuzzxq, mTxtMenubdxq, mTxtMenuhkbx;
	public LinearLayout mLinearLayoutUpMenu, mBtnInvest;
	public Bitmap mBimapMenusVisible, mBImapMenusGons;
	/**
	 * Button label taken from the intent; only the exact text "撤销转让" attaches the undo request to
	 * the button.
	 */
	public String Undo;
	public RecordInvestFragment frag_tbjl;
	public int tag, seekbarProgress;
	/**
	 * Sent through toString() as totalAmt on the tag 4 invest path, so it must hold a value before
	 * the bottom button is pressed there.
	 */
	public Double infosPuyAmt;
	private RelativeLayout hetong_layout;
	public boolean frag_details = false;
	/**
	 * Set on every page change: true on page 0 for non-transfer listings and on pages 1 and 2 for
	 * tag 4, false otherwise.
	 */
	boolean flag_toUp = false;
	/**
	 * Latches that make the page 1 and page 2 network loads run at most once for each instance of
	 * this activity.
	 */
	private boolean two_flag, three_flag;
	public String productId, applyId, lenderLoanId, states;
	public String balance;// 剩余可投资金额
	/** 债转Id */
	public String transferId;
	public String mGrade, tarnsferAble, loanId,mAllNum;
	/** 还款方式. **/
	public String repayMode;
	/** 利率. */
	public String mRate;
	public String mTranState;
	/** 期限 */
	public String mdate;
	/** 标的标题. */
	public String loanTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content view is set, which is why this
		// runs ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_invest_list_detail);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		// A missing tag reads as 0, so the screen falls back to the non-transfer page set.
		tag = getIntent().getIntExtra("tag", 0);
		applyId = getIntent().getStringExtra("applyId");
		productId = getIntent().getStringExtra("productId");
		balance = getIntent().getStringExtra("balance");
		mGrade = getIntent().getStringExtra("grade");
		tarnsferAble = getIntent().getStringExtra("tarnsferAble");
		loanId = getIntent().getStringExtra("loanId");
		transferId = getIntent().getStringExtra("transferId");
		lenderLoanId = getIntent().getStringExtra("lenderLoanId");
		Undo = getIntent().getStringExtra("Undo");
		states = getIntent().getStringExtra("tarnsferAbleStates");
		// init must run first, because initImg, setListener and setFragments all use the views it
		// binds.
		init();
		initImg();
		initShared();
		setListener();
		setFragments();
		// The balance string must hold an integer for parseInt. A balance of exactly 0 greys out
		// the button and removes its listener.
		if (!CommonUtils.isNull(balance) &&  Integer.parseInt(balance)==0) {
			mLayoutBtnOk.setBackgroundColor(Color.parseColor("#c2c2c2"));
			mLayoutBtnOk.setOnClickListener(null);
		}
		// This runs after the balance check, so it can override it. For example, balance "0" with
		// tarnsferAble "1" keeps the grey background but puts the click listener back. Values
		// other than 0 and 1 leave the button as it was.
		if (!CommonUtils.isNull(tarnsferAble)) {
			switch (Integer.parseInt(tarnsferAble)) {
			case 0:
				mLayoutBtnOk.setText("申请转让");
				mLayoutBtnOk.setBackgroundColor(Color.parseColor("#c2c2c2"));
				mLayoutBtnOk.setOnClickListener(null);
				break;
			case 1:
				mLayoutBtnOk.setText("申请转让");
				mLayoutBtnOk.setOnClickListener(this);
				break;
			}
		}
		// Applied last, so a non-empty Undo replaces the earlier label and colour. For any text
		// other than "撤销转让", the listener set above stays in place.
		if (!CommonUtils.isNull(Undo)) {
			mLayoutBtnOk.setText(Undo);
			mLayoutBtnOk.setBackgroundColor(Color.parseColor("#fd3c1d"));
			if(mLayoutBtnOk.getText().toString().equals("撤销转让")){
				mLayoutBtnOk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toNetUndo();
					}
				});
			}
		}
	}

	/** 初始化平台 */
	private void initShared() {
		// Starts the share SDK with a 5 s connect timeout and a 10 s read timeout, and registers
		// the Laiwang platform before preparing the share image path.
		ShareSDK.initSDK(this);
		ShareSDK.registerPlatform(Laiwang.class);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		initImagePath();
	}

	/**
	 * The order of adds fixes the page indices that onClick and onPageSelected use. Index 0 is the
	 * transfer-details page for tag 4 and ZZXQFragment otherwise; index 2 is always HKBXFragment.
	 */
	public void setFragments() {
		fragments = new ArrayList<Fragment>();
		if (tag == 4) {
			url_ = NetURL.RESU_TRANNCE;
			mTxtMenuzzxq.setText("债转详情");
			mTxtMenubdxq.setText("标的详情");
			fragments_grans = new InvestListTransDetailsFragment();
			fragments.add(fragments_grans);
			frag = new ZZXQFragment();
			fragments.add(frag);
		} else {
			url_ = NetURL.RESU_BARGAIN;
			frag = new ZZXQFragment();
			fragments.add(frag);
			frag_tbjl = new RecordInvestFragment();
			fragments.add(frag_tbjl);
		}
		frag_hkbx = new HKBXFragment();
		fragments.add(frag_hkbx);
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(fragmentPagerAdapter);
		// The adapter already holds this same list, so it removes any of these fragments already
		// added to the manager, runs that transaction at once and then notifies. On this first
		// call nothing is added yet, so the removal transaction is empty.
		fragmentPagerAdapter.setFragments(fragments);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
	}

	public void setListener() {
		mLayoutBtnZZ.setOnClickListener(this);
		mLayoutBtnBX.setOnClickListener(this);
		mLayoutBtnDetails.setOnClickListener(this);
		mImgReturn.setOnClickListener(this);
		mImgForword.setOnClickListener(this);
		mImgUpMenu.setLongClickable(false);
		mImgUpMenu.setOnClickListener(this);
		mLayoutBtnOk.setOnClickListener(this);
		hetong_layout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the three bitmaps decoded in init. No view may draw them after this point.
		mBitmapHeader.recycle();
		mBimapMenusVisible.recycle();
		mBImapMenusGons.recycle();
		manager.removeActivity(this);
	}

	public void init() {
		mBtnInvest = (LinearLayout) findViewById(R.id.Invest_bt_Item);
		mLayoutBtnDetails = (RelativeLayout) findViewById(R.id.zzxq_onclick);
		mLayoutBtnBX = (RelativeLayout) findViewById(R.id.bdxq_onclick);
		mLayoutBtnZZ = (RelativeLayout) findViewById(R.id.hkbx_onclick);
		mLayoutBtnOk = (TextView) findViewById(R.id.down_btn);
		mLinearLayoutUpMenu = (LinearLayout) findViewById(R.id.upMenus);
		mBitmapHeader = BitmapFactory.decodeResource(getResources(),
				R.drawable.share);
		mImgUpMenu = (ImageView) findViewById(R.id.imageView2);
		
		mImgReturn = (ImageView) findViewById(R.id.forward);
		mImgForword = (ImageView) findViewById(R.id.returns);
		pager = (ViewPager) findViewById(R.id.pager);
		// With three pages, a limit of 3 keeps every page instantiated. The fragment views that
		// onPageSelected writes to therefore stay alive while the user swipes.
		pager.setOffscreenPageLimit(3);
		mTxtMenuzzxq = (TextView) findViewById(R.id.zzxq);
		mTxtMenubdxq = (TextView) findViewById(R.id.bdxq);
		mTxtMenuhkbx = (TextView) findViewById(R.id.hkbx);
		mBimapMenusVisible = BitmapFactory.decodeResource(getResources(),
				R.drawable.arrow_up);
		mBImapMenusGons = BitmapFactory.decodeResource(getResources(),
				R.drawable.arrow_down);
		hetong_layout = (RelativeLayout) findViewById(R.id.hetong_layout);
	}

	public void initImg() {
		Drawable drawable = getResources().getDrawable(R.drawable.all_return_logo);
		mImgReturn.setBackgroundDrawable(drawable);
		mImgForword.setBackgroundDrawable(null);
		mImgForword.setImageBitmap(mBitmapHeader);
		mTxtMenuzzxq.setBackgroundResource(R.drawable.invest_details_grade_bg_);
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to fixed page indices 0, 1 and 2, which must match the fragment order built
		// in setFragments.
		switch (v.getId()) {
		case R.id.imageView2:
			startAnimationMenuUp(mImgUpMenu);
			break;
		case R.id.forward:
			finish();
			break;
		case R.id.zzxq_onclick:
			pager.setCurrentItem(0);
			break;
		case R.id.bdxq_onclick:
			pager.setCurrentItem(1);
			break;
		case R.id.hkbx_onclick:
			pager.setCurrentItem(2);
			break;
		case R.id.hetong_layout:
			toNets();
			break;
		case R.id.down_btn:
			// A loanId in the intent means the button asks to transfer that loan. Without one, it
			// runs the invest flow behind the login checks.
			if (!CommonUtils.isNull(loanId)) {
				InvestListManager.ZRItemManager(loanId,
						new ZqManagerHandlerResponse());
			} else {
				// 登录验证
				AppUserVo entitys = SharedPreferencesUtil
						.getInstanceSharedUtils().getLoginUserInfos(this);
				if (entitys != null) {
					// Only userType "1" may invest. Such a user also needs userVaild "1";
					// otherwise they see a toast and VerifyUserActivity opens with request code
					// 300.
					if (!CommonUtils.isNull(entitys.userType)
							&& entitys.userType.equals("1")) {
						// 判断会员是否实名认证;
						if (entitys.userVaild.equals("1")) {
							// 跳转页面
							if (tag == 4) {
								// For tag 4 the order screen receives paybillType "11" and the
								// transferId under the applyId key, instead of the applyId extra.
								Intent intent = new Intent(this,
										ConfirmAnOrderActivity.class);
								intent.putExtra("paybillType", "11");
								intent.putExtra("applyId", transferId);
								intent.putExtra("totalAmt",
										infosPuyAmt.toString());// 真实投资额
								intent.putExtra("productId", productId);
								startActivity(intent);
							} else {
								// Non-transfer listings go to the amount entry screen with the
								// repay mode, rate, term, balance and mAllNum, which must be
								// filled in before the click.
								Intent intent = new Intent(this,
										WriteInvestAmtActivity.class);
								intent.putExtra("productId", productId);
								intent.putExtra("appId", applyId);
								intent.putExtra("repayMode", repayMode);
								intent.putExtra("mRate", mRate);
								intent.putExtra("mdate", mdate);
								intent.putExtra("balance", balance);
								intent.putExtra("mAllNum", mAllNum);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(intent);
							}
						} else {
							MyToastView.showToast("进行身份认证才能投资哦~",
									InvestListDetailFragmentActivity.this);
							CommonUtils
									.launchActivityForResult(
											InvestListDetailFragmentActivity.this,
											VerifyUserActivity.class, 300);
						}
					} else {
						Toast.makeText(InvestListDetailFragmentActivity.this,
								"借款人账号不能进行投资哦~", Toast.LENGTH_SHORT).show();
					}
				} else {
					CommonUtils.launchActivity(
							InvestListDetailFragmentActivity.this,
							LoginActivity.class);
				}
			}
			break;
		case R.id.returns:
			// Shares the listing identified by applyId through the inherited showShare.
			showShare(false, null, false, applyId, null);
			break;
		}
	}

	/**
	 * Opens the contract page in a WebView, using url_ chosen by tag in setFragments.
	 */
	public void toNets() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", title_);
		intent.putExtra("url", url_);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	/**
	 * Toggles the menu using its current visibility and shows the up arrow while it is open. The
	 * view argument is not read; the arrow image is always set on mImgUpMenu.
	 */
	public void startAnimationMenuUp(View view) {
		if (mLinearLayoutUpMenu.isShown()) {
			mLinearLayoutUpMenu.setVisibility(View.GONE);
			mImgUpMenu.setImageBitmap(mBImapMenusGons);
		} else {
			mLinearLayoutUpMenu.setVisibility(View.VISIBLE);
			mImgUpMenu.setImageBitmap(mBimapMenusVisible);
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		@SuppressLint("NewApi")
		public void onPageSelected(int position) {
			// Every case highlights the selected tab, greys the other two and makes the invest bar
			// visible again.
			switch (position) {
			case 0:
				if (tag != 4) {
					flag_toUp = true;
				} else if (tag == 4) {
					// On page 0 only tag 4 sets the title image, because the transfer-details
					// fragment is only created for tag 4.
					if (productId != null && fragments_grans != null) {
						CommonUtils.setImageViewForProcts(
								Integer.parseInt(productId),
								fragments_grans.mImgTitle);
					}
					flag_toUp = false;
				}
				mTxtMenuzzxq
						.setBackgroundResource(R.drawable.invest_details_grade_bg_);
				mTxtMenubdxq.setBackgroundColor(Color.parseColor("#c2c2c2"));
				mTxtMenuhkbx.setBackgroundColor(Color.parseColor("#c2c2c2"));
				if (!mBtnInvest.isShown()) {
					mBtnInvest.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (tag != 4 && productId != null) {
					flag_toUp = false;
					if (frag_tbjl != null) {
						frag_tbjl.mTxttitle.setText(loanTitle);
					}
					// frag_tbjl is only created when tag is not 4, and this branch only runs for
					// tag not 4, so page 1 here is the invest-record page.
					CommonUtils.setImageViewForProcts(Integer
							.parseInt(productId), frag_tbjl.mImgTitles);
				} else if (tag == 4) {
					flag_toUp = true;
				}

				mTxtMenubdxq
						.setBackgroundResource(R.drawable.invest_details_grade_bg_);
				mTxtMenuzzxq.setBackgroundColor(Color.parseColor("#c2c2c2"));
				mTxtMenuhkbx.setBackgroundColor(Color.parseColor("#c2c2c2"));
				if (tag != 4) {
					// Page 1 loads the invest records for ordinary listings but ZZXQFragment info
					// for tag 4, because the page order differs. two_flag stops repeat loads when
					// the user swipes back.
					if (!two_flag) {
						frag_tbjl.toNet();
						two_flag = true;
					}
				} else {
					if (!two_flag) {
						frag.toNetGetInfo();
						two_flag = true;
					}
				}
				if (!mBtnInvest.isShown()) {
					mBtnInvest.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				if (tag != 4) {
					flag_toUp = false;
				} else if (tag == 4) {
					flag_toUp = true;
				}
				// Fills the repayment page's header from productId and loanTitle before its first
				// load.
				if(frag_hkbx!=null&&productId != null){
				CommonUtils.setImageViewForProcts(Integer.parseInt(productId),
						frag_hkbx.mImgTitle);
				frag_hkbx.mTxtTitle.setText(loanTitle);
				}
				mTxtMenuhkbx
						.setBackgroundResource(R.drawable.invest_details_grade_bg_);
				mTxtMenuzzxq.setBackgroundColor(Color.parseColor("#c2c2c2"));
				mTxtMenubdxq.setBackgroundColor(Color.parseColor("#c2c2c2"));
				if (tag != 4) {
					// Both branches make the same call, so the repayment page loads once whatever
					// the tag.
					if (!three_flag) {
						frag_hkbx.toNetWork();
						three_flag = true;
					}
				} else {
					if (!three_flag) {
						frag_hkbx.toNetWork();
						three_flag = true;
					}
				}
				if (!mBtnInvest.isShown()) {
					mBtnInvest.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Serves the fixed fragment list. Returning POSITION_NONE makes notifyDataSetChanged drop and
	 * rebuild every page instead of reusing existing ones.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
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
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Detaches the previously held fragments first and runs that transaction immediately, so
		 * the pager does not find stale fragments before it rebuilds.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					if (f.isAdded()) ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			return obj;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			try {
				View v = new LongPressView2(this);
				ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(
						layouts_btn_return.getWidth(),
						ViewGroup.LayoutParams.MATCH_PARENT);
				v.setLayoutParams(layoutsp);
				v.setOnLongClickListener(this);
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				layouts_btn_return.addView(v);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports page visits to Baidu statistics, paired with onPause below.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Handles the transfer request reply. A reply that passes LoginVerifyParser shows success,
	 * sets the bank-info flag on the application and disables the button; any other reply shows
	 * the server message when one can be parsed.
	 */
	class ZqManagerHandlerResponse extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(InvestListDetailFragmentActivity.this, "网络异常，请检查网络",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				Toast.makeText(InvestListDetailFragmentActivity.this, "转让成功",
						Toast.LENGTH_SHORT).show();
				((BaseApplication) getApplication()).setBankInfos(true);
				mLayoutBtnOk.setBackgroundColor(Color.parseColor("#c2c2c2"));
				mLayoutBtnOk.setOnClickListener(null);
			} else {
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (InvestListDetailFragmentActivity.this != null
						&& infos != null) {
					Toast.makeText(InvestListDetailFragmentActivity.this,
							infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Needs a network connection and a lenderLoanId, or it only shows a toast. The progress dialog
	 * opened here is closed by UndoHandler on both success and failure.
	 */
	private void toNetUndo() {
		if (CommonUtils
				.isNetworkAvailable(InvestListDetailFragmentActivity.this)
				&& !CommonUtils.isNull(lenderLoanId)) {
			dialog = CommonUtils.showProgress(
					InvestListDetailFragmentActivity.this, "请稍后", "正在加载进度",
					true, true);
			InvestListManager.getUndoManager(lenderLoanId, getLoginUserId(), new UndoHandler());
		} else {
			Toast.makeText(InvestListDetailFragmentActivity.this, "网络异常，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	class UndoHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			dialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			dialog.dismiss();
			if (UserVerifyParser.LoginVerifyParser(responseString)) {
				// Only a parsed result of "true" confirms the undo and disables the button; any
				// other result leaves the button active and shows nothing.
				if(InvestListParser.getUnnoParser(responseString).equals("true")){
					Toast.makeText(InvestListDetailFragmentActivity.this, "撤销转让成功",
							Toast.LENGTH_SHORT).show();
					mLayoutBtnOk.setBackgroundColor(Color.parseColor("#c2c2c2"));
					mLayoutBtnOk.setOnClickListener(null);
				}
			} else {
				// A reply that fails the login check shows its parsed message, but only when that
				// message is non-empty.
				String infos = UserVerifyParser
						.getResultReginterParser(responseString);
				if (!CommonUtils.isNull(infos)) {
					Toast.makeText(InvestListDetailFragmentActivity.this, infos,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
