/*
 * Shows the logged-in user's bank cards and lets them add a card or open one. onCreate calls
 * setBankInfos(true) before the first onResume, and onResume calls toNet whenever getBankReresh()
 * is true; onPause calls setBankInfos(false). toNet shows the shared progress dialog and hands the
 * reply to BankResponseHandler. That handler fills mListUser, decides whether the add button is
 * visible, and either swaps in the empty-state layout or binds the adapter. Row actions come back
 * through handler as messages whose arg1 is an index into mListUser.
 */
package cn.talmevia.invest.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.UserBankVo;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.ui.adapter.BankCarAdapters;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.ListViewUtil;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LongPressView2;
import cn.talmevia.invest.view.MyToastView;
import cn.beltemex.invest.model.dao.BankCarManager;
import cn.beltemex.invest.model.parser.BankParser;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;
import com.talmevia.invest.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BankCarActivity extends BaseActivity implements OnClickListener {

	private TextView mTxtTitle; // 头部的TextView控件,主要用来设置title的文字;
	private ImageView mImgReturn, mImgForword; // 切换Activity的‘返回按钮’控件
	private ListView mListView; // 银行卡列表
	private RelativeLayout mNoBindCardLayout;// 银行卡为空时的界面
	private BaseApplication apps;
	private BankCarAdapters mAdapter;
	private List<UserBankVo> mListUser;
	private Bitmap mBitmapHeader;
	/**
	 * flag_intent stops a second add-card screen from opening before onResume clears it. flag must
	 * be true for a list reply to be used, and this class only ever sets it to true.
	 */
	private boolean flag_intent, flag = true;
	private ScrollView my_insert_to_bind;// 添加银行卡弹出层
	private LinearLayout vies_inserts;
	private ActivityManager manager; // Activity管理器
	/**
	 * what 1 asks to unbind the card at row arg1, and what 2 opens that card in
	 * BindBankCardActivity with request code 0x65.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A userType of "0" gets the refusal toast, and any other type may unbind.
				if (!SharedPreferencesUtil.getInstanceSharedUtils().getLoginUserInfos(BankCarActivity.this).userType.equals("0")) {
					Intent intent = new Intent(BankCarActivity.this, OnBindBankCardActivity.class);
					intent.putExtra("infos", mListUser.get(msg.arg1).bankId);
					// onActivityResult checks only resultCode 0x14, so this request code 200 is
					// never tested.
					startActivityForResult(intent, 200);
				} else {
					MyToastView.showToast("借款人不能解绑银行卡!", BankCarActivity.this);
				}
			} else if (msg.what == 2) {
				launchActivityForGetAmt(BankCarActivity.this, BindBankCardActivity.class, 0x65, mListUser.get(msg.arg1).bankId);
				ListViewUtil.reSetListViewHeight(mListView, null/* 动态设置高度 */);
			}
		}

	};

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置当前Activity对应的layout文件(Instantiate_1)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_car);
		manager = ActivityManager.getActivityManager(this);// 初始化当前Activity到Activity栈中
		manager.putActivity(this);

		/** 未绑定银行卡为空的界面对应的layout文件 */
		mNoBindCardLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.no_bind_bankcard_layout, null);

		apps = (BaseApplication) getApplication();
		// Raising the refresh mark here makes the first onResume load the card list.
		apps.setBankInfos(true);// 刷新标记
		// init must run first, because initImg and setListener use the views it looks up.
		init();// 初始化当前Activity的ui界面布局(Instantiate_2)
		initImg();// 初始化当前Activity中应用的到资源文件: 图片文件,emo文件等(Instantiate_3)
		setListener();// 设置当前Activity应用的ui组件的Click事件监听
	}

	/** 当前Activity应用的ui组件事件监听名称实例: 定义对应的(View.)OnClickListener() 接口的实现类中的实现方法中调用 */
	private void setListener() {
		mImgReturn.setOnClickListener(this);// 返回(切换Activity)按钮,监听当前Activity关闭,切换

		mImgForword.setOnClickListener(this);
	}

	/** 设置当前Activity的适配器,将服务器端获取的数据设置到列表中 */
	private void setAdapter() {
		// The adapter gets handler, which is how row actions reach handleMessage.
		mAdapter = new BankCarAdapters(this, mListUser, handler);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				launchActivityForGetAmt(BankCarActivity.this, BindBankCardActivity.class, 0x65, mListUser.get(position).bankId);
				ListViewUtil.reSetListViewHeight(mListView, null/* 动态设置高度 */);
			}
		});
		ListViewUtil.reSetListViewHeight(mListView, null/* 动态设置高度 */);
	}

	/** 当前Activity的ui界面布局(Instantiate_2) */
	private void init() {
		my_insert_to_bind = (ScrollView) findViewById(R.id.my_insert_to_bind);

		mListView = (ListView) findViewById(R.id.listview_bankcard);// 获取银行卡列表对应的ListView控件

		mTxtTitle = (TextView) findViewById(R.id.textView1);// 重置Activity的title
		// The view with id forward is stored as mImgReturn, and onClick treats it as the back
		// action. The view with id returns becomes mImgForword, the add-card button.
		mImgReturn = (ImageView) findViewById(R.id.forward);
		// 获取title栏目的用于切换Activity或者与Activity关闭按钮
		mImgForword = (ImageView) findViewById(R.id.returns);

		vies_inserts = (LinearLayout) findViewById(R.id.vies_inserts);
		mTxtTitle.setText("银行卡");
	}

	/** 当前Activity中应用的到资源文件: 图片文件,emo文件等(Instantiate_3) */
	@SuppressWarnings("deprecation")
	public void initImg() {
		// 右上角按钮的图标,将图片加载到内存中
		mBitmapHeader = BitmapFactory.decodeResource(this.getResources(), R.drawable.plus_icon);
		// 获取当前Activity标题中用于切换到目标控件或者Activity的按钮图片文件
		Drawable drawable = getResources().getDrawable(R.drawable.all_return_logo);
		mImgReturn.setBackgroundDrawable(drawable);
		// The background is cleared so that only the plus bitmap shows on the add button.
		mImgForword.setBackgroundDrawable(null);
		mImgForword.setImageBitmap(mBitmapHeader);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling happens after super.onDestroy, once the screen no longer draws the bitmap.
		mBitmapHeader.recycle();
		manager.removeActivity(this);// 将当前Activity的实例化对象从Activity栈中移除,移除Activity集合中对应的Activity实例化对象：确保多次切换下不会存在对应的Activity对象的多个实例化对象
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forward:
			setCoverint(this, this);
			break;
		case R.id.returns:
			if (CommonUtils.getNetworkRequest(this)) {
				// flag_intent is set even when the launch is skipped, so repeated taps open one
				// screen until onResume resets it.
				if (!flag_intent) {
					Intent intent = new Intent(this, BindBankCardActivity.class);
					// purpose is forwarded only when exactly one card exists. For example, one
					// card with purpose "1" sends "1", while two cards, or a purpose of "2", send
					// no extra.
					if (mListUser != null && mListUser.size() > 0 && mListUser.size() == 1) {
						if (mListUser.get(0).purpose.equals("1")) {
							intent.putExtra("purpose", "1");
						} else if (mListUser.get(0).purpose.equals("0")) {
							intent.putExtra("purpose", "0");
						}
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					startActivityForResult(intent, 0x64);
				}
				flag_intent = true;
			}
			break;
		default:
			break;
		}
	}

	private void toNet() {

		if (CommonUtils.isNetworkAvailable(this)) {
			// dialog belongs to BaseActivity, and both callbacks of BankResponseHandler dismiss
			// it.
			dialog = CommonUtils.showProgress(this, "请稍后", "正在加载进度", true, true);// 显示进度对话框
			BankCarManager/** 获取银行卡列表 */
			.selectBankInfosListToMe(getLoginUserId(), new BankResponseHandler());
		} else {
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 0x14 with "ok" set to true counts. In that case vies_inserts is put back
		// in place of any empty-state layout, and the list is reloaded.
		if (0x14 == resultCode) {
			boolean isOk = data.getBooleanExtra("ok", false);
			if (isOk) {
				flag = true;
				my_insert_to_bind.removeAllViews();
				my_insert_to_bind.addView(vies_inserts);
				Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
				flag = true;
				toNet();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 控件在所在Activity中onWindowFocusChanged()方法触发后及后续方法触发后调用setOnLongClickListener()
		if (hasFocus) {
			// The width is read here because the layout has been measured once the window has
			// focus.
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);

			LongPressView2 v = new LongPressView2(this);

			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(layoutsp);

			v.setOnLongClickListener(this);

			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setCoverint(BankCarActivity.this, BankCarActivity.this);
				}
			});

			layouts_btn_return.addView(v);
		}
	}

	class BankResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// A failed list request closes the screen after the toast.
			Toast.makeText(BankCarActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			finish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			dialog.dismiss();
			if (flag) {
				if (UserVerifyParser.LoginVerifyParser(responseString)) {
					mListUser = BankParser.getMeBankList(responseString);
					// A null parse becomes an empty list, so the size checks below cannot throw.
					if (mListUser == null) {
						mListUser = new ArrayList<>();
					}
					// A userFlag of 0 shows the add button and 1 hides it. Other values leave it
					// as it was.
					int userFlag = BankParser.getBankUsers(responseString);
					if (userFlag == 0) {
						mImgForword.setVisibility(View.VISIBLE);
					} else if (userFlag == 1) {
						mImgForword.setVisibility(View.GONE);
					}

					// An empty list shows the empty-state layout, yet the adapter below is still
					// bound to the empty list.
					if (mListUser.size() == 0) {
						setBankCarToBind();
					}
					// These checks run after userFlag and can only hide the button. For example,
					// userFlag 0 with two cards ends up hidden.
					if (mListUser.size() == 2) {
						mImgForword.setVisibility(View.GONE);
					} else if ((mListUser.size() == 1) && mListUser.get(0).purpose.equals("2")) {
						mImgForword.setVisibility(View.GONE);
					}
					setAdapter();
				} else {
					String infos = UserVerifyParser.getResultReginterParser(responseString);
					if (!CommonUtils.isNull(infos)) {
						Toast.makeText(BankCarActivity.this, infos, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		/**
		 * Replaces the scroll view's content with the empty-state prompt and wires its add button.
		 */
		private void setBankCarToBind() {
			// 如果用户还没有绑定银行卡，设置一个提示语。
			ViewGroup.LayoutParams layouts = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mNoBindCardLayout.setLayoutParams(layouts);
			mNoBindCardLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			my_insert_to_bind.removeAllViews();
			my_insert_to_bind.addView(mNoBindCardLayout);

			mNoBindCardLayout.findViewById(R.id.add_bankcard).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 添加新的银行卡
					if (CommonUtils.isNetworkAvailable(BankCarActivity.this)) {
						Intent intent = new Intent(BankCarActivity.this, BindBankCardActivity.class);
						// purpose is copied from the first card only when one exists. An empty
						// list adds no extra.
						if (mListUser != null && mListUser.size() > 0 && mListUser.get(0).purpose.equals("1")) {
							intent.putExtra("purpose", "1");
						} else if (mListUser != null && mListUser.size() > 0 && mListUser.get(0).purpose.equals("0")) {
							intent.putExtra("purpose", "0");
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

						// This launch uses request code 0x3e. Only resultCode 0x14 triggers a
						// reload.
						startActivityForResult(intent, 0x3e);
					} else {
						Toast.makeText(BankCarActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (null == apps) {
			apps = (BaseApplication) getApplication();
		}

		// The list is fetched only when the application reports a pending refresh.
		if (apps.getBankReresh()) {
			flag = true;
			toNet();
		}
		// Clearing flag_intent re-enables the add button after returning from a launched screen.
		flag_intent = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		if (null == apps) {
			apps = (BaseApplication) getApplication();
		}
		// Clearing the mark on pause means a later onResume reloads only if something sets it
		// again.
		apps.setBankInfos(false);
	}
}
