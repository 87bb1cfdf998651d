/*
 * Runs a settings screen with a push toggle, a header toggle, a service-phone prompt, a logout
 * prompt, links to other screens and an update check. onCreate reads the stored flags into mOnFlag
 * and mOnFlagHead and paints each toggle with the open or closed bitmap. The toggle methods store
 * the new value at once and set an "operated" flag, which onDestroy reads so that the push service
 * is started or stopped, and the header flag rewritten, only after a tap. The update check sends
 * an async HTTP request, and its handler passes control to handlers_apkupdate, which shows the
 * update dialog or starts the download using the shared entity and mDialog fields.
 */
package cn.talmevia.invest.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talmevia.invest.entity.APKEntity;
import com.loopj.android.http.TextHttpResponseHandler;
import cn.talmevia.invest.util.ActivityManager;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.util.UpdateTools;
import cn.talmevia.invest.view.LongPressView2;
import cn.beltemex.invest.brocast.Utils;
import cn.beltemex.invest.model.dao.APKManager;
import cn.beltemex.invest.model.parser.UserVerifyParser;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.talmevia.invest.R;
import com.talmevia.invest.base.BaseActivity;

import java.util.Date;

import org.apache.http.Header;

/**
 * Settings screen for the push switch, the header switch, the service phone call, logout and
 * update checks. Each switch stores its state when tapped; onDestroy starts or stops the push
 * service, and stores the header flag again, only if the user toggled them.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout mBtnToPhone,mEditBtn;
	private ImageView mImgHeader;
	/**
	 * Header images: onCreate shows the first when getDates returns a date and the second when it
	 * returns null.
	 */
	private Bitmap mBitmapOnDate,mBitmapOutDate;
	private ImageView imgOffs1,mImgHeaderPass;
	/**
	 * Mirrors the stored push setting and is flipped by setSwitch1.
	 */
	private Boolean mOnFlag = false;
	private Boolean mOnFlagHead = false;
	private TextView mTxtVersion,mTxtTitle;
	
	private View mView;
	private ImageView mImgReturn;
	/**
	 * Set on the first tap of either toggle; onDestroy only acts on push or header state when its
	 * flag is true.
	 */
	private Boolean mOnIsOperation = false;
	private Boolean mOnIsOperationHeader = false;
	private String uName;
	/**
	 * The closed image comes first and the open image second, and both toggles use this pair.
	 */
	private Bitmap mBitmapSwitch1,mBitmapSwitch2;
	private SharedPreferencesUtil mSharedPreferences;
	/**
	 * Shared by the phone prompt and the update prompt, so show() and handlers_apkupdate act on
	 * whichever dialog was built last.
	 */
	private AlertDialog mDialog;
	/**
	 * Set by UpdateAPKResponseHandler.onSuccess and read by handlers_apkupdate for the remark and
	 * the download.
	 */
	private APKEntity entity;
	private ActivityManager manager;

	private AlertDialog.Builder builder;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeActivity(this);
		mBitmapOnDate.recycle();
		mBitmapOutDate.recycle();
		mBitmapSwitch1.recycle();
		mBitmapSwitch2.recycle();
		// The stored push flag decides the result: false stops the push service, while true starts
		// it with the "api_key" meta value only if push is not already enabled.
		if(mOnIsOperation){
			if(!SharedPreferencesUtil.getInstanceSharedUtils().getSharedPush(this)){
				PushManager.stopWork(this);
			}else{
				if(!PushManager.isPushEnabled(this)){
					PushManager.startWork(getApplicationContext(), 0,
							Utils.getMetaValue(this, "api_key"));
				}
			}
		}
		// Writes the header flag again for the current user id, using the value the last
		// setSwitch2 call left.
		if(mOnIsOperationHeader){
			SharedPreferencesUtil.getInstanceSharedUtils().setHeadStartIs(this, getLoginUserId(), mOnFlagHead);
		}
	}
	/**
	 * Rebuilt on every phone tap, so mDialog holds the phone prompt until newDialog replaces it;
	 * "是" calls the phone and "否" only closes the dialog.
	 */
	public void newDialogTalPhone(){
		mDialog = new AlertDialog.Builder(this).setTitle("是否拨打电话").setIcon(R.drawable.duozai_pic)
			.setPositiveButton("是", onclick_callPhone)
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {}
		}).create();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		manager = ActivityManager.getActivityManager(this);
		manager.putActivity(this);
		mSharedPreferences = SharedPreferencesUtil.getInstanceSharedUtils();
		// The header flag is stored per logged-in user id, so each user keeps a separate setting.
		mOnFlagHead = mSharedPreferences.getHeadStartIs(this, getLoginUserId());
		// Passed on to OpinionActivity in toSetInfos.
		uName = getIntent().getStringExtra("uName");
		init();
		if(getDates() != null){
			mImgHeader.setImageBitmap(mBitmapOnDate);
		}else{
			mImgHeader.setImageBitmap(mBitmapOutDate);
		}
		// The push flag is global, not per user, and it sets both the starting image and mOnFlag.
		if(SharedPreferencesUtil.getInstanceSharedUtils().getSharedPush(this)){
			mOnFlag = true;
			imgOffs1.setImageBitmap(mBitmapSwitch2);
		}else{
			imgOffs1.setImageBitmap(mBitmapSwitch1);
		}
		if(mOnFlagHead){
			mImgHeaderPass.setImageBitmap(mBitmapSwitch2);
		}else{
			mImgHeaderPass.setImageBitmap(mBitmapSwitch1);
		}
		setListener();
	}
	/**
	 * 功能：工作时间内返回当前时间，否则返回null
	 * @return
	 */
	public Date getDates(){
		// Uses local clock hours, so the result is non-null from 10:00 to 19:59: at 9:45 the hour
		// is 9 and null is returned, at 19:30 the hour is 19 and the date is kept, and at 20:00
		// null is returned.
		Date d = new Date();
		int hours = d.getHours();
		if(hours <= 9 || hours >= 20){
			d=null;
		}
		return d;
	}
	/**
	 * 功能：设置监听
	 */
	private void setListener() {
		mImgReturn.setOnClickListener(this);
		mEditBtn.setOnClickListener(this);
		mBtnToPhone.setOnClickListener(this);
		imgOffs1.setOnClickListener(this);
		mImgHeaderPass.setOnClickListener(this);
	}
	/**
	 * 功能：初始化
	 */
	private void init() {
		imgOffs1 = (ImageView) findViewById(R.id.wiperSwitch1);
		mBtnToPhone = (RelativeLayout) findViewById(R.id.bg_phone);
		mEditBtn = (RelativeLayout) findViewById(R.id.edit);
		mView = findViewById(R.id.headers);
		mImgReturn = (ImageView) mView.findViewById(R.id.imageView2);
		mTxtTitle =(TextView) mView.findViewById(R.id.textView1);
		mTxtTitle.setText("设置");
		mTxtVersion = (TextView) findViewById(R.id.version);
		mTxtVersion.setText("V."+CommonUtils.softVersion(this));
		mBitmapOnDate = BitmapFactory.decodeResource(getResources(), R.drawable.service_work);
		mBitmapOutDate = BitmapFactory.decodeResource(getResources(), R.drawable.service_sleep);
		mImgHeader = (ImageView) findViewById(R.id.bg_up);
		mBitmapSwitch1 = BitmapFactory.decodeResource(getResources(), R.drawable.button_close1);
		mBitmapSwitch2 = BitmapFactory.decodeResource(getResources(), R.drawable.button_open);
		mImgHeaderPass = (ImageView) findViewById(R.id.headWitch);
	}
	/**
	 * 功能：设置推送
	 */
	private void setSwitch1(){
		// Marked before flipping, so tapping twice back to the original state still makes
		// onDestroy sync the push service.
		mOnIsOperation = true;
		if(!mOnFlag ){
			mOnFlag = true;
			imgOffs1.setImageBitmap(mBitmapSwitch2);
			//设置push=true
			SharedPreferencesUtil.getInstanceSharedUtils().putSharedPush(true, this);
		}else{
			mOnFlag = false;
			imgOffs1.setImageBitmap(mBitmapSwitch1);
			//设置push=false
			SharedPreferencesUtil.getInstanceSharedUtils().putSharedPush(false, this);
		}
	}
	/**
	 * 功能：设置密码
	 */
	private void setSwitch2(){
		// Stores the header flag at once; onDestroy stores it again.
		mOnIsOperationHeader = true;
		// Works like setSwitch1 but stores the value under the logged-in user id.
		if(!mOnFlagHead ){
			mOnFlagHead = true;
			mImgHeaderPass.setImageBitmap(mBitmapSwitch2);
			SharedPreferencesUtil.getInstanceSharedUtils().setHeadStartIs(this, getLoginUserId(), true);
		}else{
			mOnFlagHead = false;
			mImgHeaderPass.setImageBitmap(mBitmapSwitch1);
			SharedPreferencesUtil.getInstanceSharedUtils().setHeadStartIs(this, getLoginUserId(), false);
		}
	}
	
	/**
	 * Handles the about, collect, update and opinion views; their ids are not registered in
	 * setListener.
	 */
	public void toSetInfos(View v){
		switch (v.getId()) {
		case R.id.aboust_btns:// 关于
			CommonUtils.launchActivity(this, AboutMeActivity.class);
			break;
		case R.id.setting_collect_relativeLayout:
			CommonUtils.launchActivity(this, CollectWriteActivity.class);
			break;
		case R.id.updates:// 检测更新
			toNetUpdateApk();
			break;
		case R.id.input_opinion:// 输入意见
			// Forwards the uName this screen received.
			Intent intent = new Intent(this,OpinionActivity.class);
			intent.putExtra("uName", uName);
			startActivity(intent);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Handles the ids registered in setListener.
		switch (v.getId()) {
		case R.id.bg_phone:// 服务电话
			newDialogTalPhone();
			// newDialogTalPhone must run first, because mDialog may still hold the update prompt.
			mDialog.show();
			break;
		case R.id.wiperSwitch1:
			setSwitch1();
			break;
		case R.id.imageView2:
			setCoverint(this,this);
			break;
		case R.id.headWitch:
			setSwitch2();
			break;
		case R.id.edit:
			showDialog();
			break;
		}
	}
	/**
	 * 功能：注销
	 */
	public void showDialog() {
		// A new builder is made on every tap; the null negative listener only dismisses the
		// dialog.
		builder = new AlertDialog.Builder(this);
		builder.setTitle("注销");
		builder.setPositiveButton("确定", oks);
		builder.setNegativeButton("取消", null);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("您要注销用户吗？");
		builder.show();
	}
	/**
	 * 功能：初始化监听
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain and adds a LongPressView2 as wide as the return layout, read
		// here after layout. A tap on it does the same as the return image, and this activity
		// serves as its long-click listener.
		if(hasFocus){
			RelativeLayout layouts_btn_return = (RelativeLayout) findViewById(R.id.onclick_btn_layout);
			View v = new LongPressView2(this);
			ViewGroup.LayoutParams layoutsp = new ViewGroup.LayoutParams(layouts_btn_return.getWidth(), ViewGroup.LayoutParams.FILL_PARENT);
			v.setLayoutParams(layoutsp);
			v.setOnLongClickListener(this);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCoverint(SettingActivity.this,SettingActivity.this);
				}
			});
			layouts_btn_return.addView(v);
		}
	}

	/**
	 * 功能：检测升级包
	 */
 	public void toNetUpdateApk(){
		// With no network a toast is shown and no request is sent.
		if(CommonUtils.isNetworkAvailable(this)){
			APKManager.getAPkUpdate(new UpdateAPKResponseHandler());
		}else{
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
 	/**
 	 * 功能：是否下载APK
 	 */
 	public void newDialog(){
 		// The message is left empty here; handlers_apkupdate sets it from entity.remark before
 		// showing the dialog.
 		mDialog = new AlertDialog.Builder(this).setTitle("升级提醒").setIcon(R.drawable.duozai_pic)
 			.setPositiveButton("在线升级", onclick)
 			.setNegativeButton("不想升级", new DialogInterface.OnClickListener() {
 		@Override
 		public void onClick(DialogInterface dialog, int which) {}
 		}).create();
 	}
 	/**
 	 * 确认注销
 	 */
 	DialogInterface.OnClickListener oks = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Logout stores the login state "false" and a null user before calling
			// manager.getActivity().
			mSharedPreferences.setLoginState("false",SettingActivity.this);
			mSharedPreferences.saveLoginUser(null,SettingActivity.this);
			manager.getActivity();
		}
	};
	DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The download goes through message 1 of handlers_apkupdate, which builds UpdateTools
			// from entity.
			handlers_apkupdate.sendEmptyMessage(1);
		}
	};
	/**
	 * 拨打电话
	 */
	DialogInterface.OnClickListener onclick_callPhone = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			CommonUtils.callPhone(SettingActivity.this);
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 StatService.onPause(this);
	}
	//异步处理升级APK类
	class UpdateAPKResponseHandler extends TextHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Responses that fail IsForNet show the parsed result text, but only when isNull says
			// it has content.
			if(UserVerifyParser.IsForNet(responseString)){
				entity = APKManager.getApkAPkUpdateParser(responseString);
			    int version = CommonUtils.softVersionNum(SettingActivity.this);
			// The server version is parsed as an int and compared with the installed version
			// number. For example, "12" against 11 offers the update, while "11" against 11 shows
			// the up-to-date toast.
			if(null!=entity && Integer.parseInt(entity.version) > version){
				// Must run before message 0, because the handler sets the message on mDialog and
				// shows it.
				newDialog();
				handlers_apkupdate.sendEmptyMessage(0);
			}else{
				if(null==entity){
					Toast.makeText(SettingActivity.this, "检测失败，请重试！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(SettingActivity.this, "您已经是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
			}else{
				String infos = UserVerifyParser.getResultReginterParser(responseString);
				if(!CommonUtils.isNull(infos)){
					Toast.makeText(SettingActivity.this, infos, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	 /**
   	 * 功能：消息处理
   	 */
   	private Handler handlers_apkupdate = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 shows the update prompt, and message 1, sent by the "在线升级" button, starts
			// the download.
			switch (msg.what) {
			case 0:
				mDialog.setMessage(entity.remark);
				mDialog.show();
				break;
			case 1:
				UpdateTools tools = new UpdateTools(SettingActivity.this, entity);
				tools.downLoadApk();
				break;
			}
		}
		
	};
}
