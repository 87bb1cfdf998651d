/*
 * Base screen that gathers helpers shared by its subclasses: reading the stored login user,
 * measuring the display, building a share dialog, first-run guide handling, starting a payment and
 * a long-press navigation popup. A long click on any view that registers this activity as its
 * listener opens a LongKeyPopupWindow. That window is handed the activity's handler, and the
 * handler turns message codes 1, 2 and 3 into launching a main, investment-list or personal-center
 * screen and finishing this one. initImagePath and showShare share the static TEST_IMAGE path, so
 * a share shows the cached local picture only after initImagePath has run successfully.
 */
package com.talmevia.invest.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.talmevia.invest.entity.AppUserVo;
import cn.talmevia.invest.ui.activity.InvestNewListFragmentActivity;
import cn.talmevia.invest.ui.activity.NMainActivity;
import cn.talmevia.invest.ui.activity.PersonalCenterActivity;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.OnekeyShare;
import cn.talmevia.invest.util.PaaCreator;
import cn.talmevia.invest.util.SharedPreferencesUtil;
import cn.talmevia.invest.view.LongKeyPopupWindow;
import cn.talmevia.invest.view.MySignDialog;

import com.allinpay.appayassistex.APPayAssistEx;
import com.talmevia.invest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements View.OnLongClickListener{
	
	//设置自定义图片路径
	public static String TEST_IMAGE = "http://www.invest-app.example/images/logo.png";
		
	//设置网络图片路径
	public static String TEST_IMAGE_URL = "http://www.invest-app.example/images/logo.png";
		
	/**text是分享文本*/
	public HashMap<Integer, String> TEST_TEXT ;
	
	public ProgressDialog dialog;
	
	public AppUserVo mAppUser;
	
	public SharedPreferencesUtil mShareds;
	/**	手机的屏幕的宽度*/
	public int width;
	/**	手机的屏幕的高度*/
	public int height;
	
	private boolean shareFromQQLogin = false;
	
	/**
	 * Created on the thread that builds the activity. Codes other than 1, 2 and 3 are ignored, and
	 * each handled code finishes this activity after starting the target so it leaves the back
	 * stack.
	 */
	public Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				//跳转
				CommonUtils.launchActivity(BaseActivity.this, NMainActivity.class);
				BaseActivity.this.finish();
				break;
			case 2:
				CommonUtils.launchActivity(BaseActivity.this, InvestNewListFragmentActivity.class);
				BaseActivity.this.finish();
				break;
			case 3:
				CommonUtils.launchActivity(BaseActivity.this, PersonalCenterActivity.class);
				BaseActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	/**
	 	 * @return	返回用户id
	 */
	public String getLoginUserId(){
		// The preferences helper is fetched lazily, so callers need not set mShareds first.
		if (mShareds==null) {
			mShareds=SharedPreferencesUtil.getInstanceSharedUtils();
		}
		// Each call re-reads the stored user and overwrites mAppUser, so the field reflects the
		// latest login; with no stored user the method returns null.
		mAppUser=mShareds.getLoginUserInfos(this);
		if (mAppUser!=null) {
			//返回用户id
			return mAppUser.id;
		}
		return null;
	}
	
	/**
	 	 * 获取屏幕的宽度和高度
	 * @return	返回屏幕的高度
	 */
	public int getDisplayHeight(){
		 // Besides returning the height, this refreshes the width and height fields as a side
		 // effect.
		 DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // 得到屏幕的宽度
	        width= dm.widthPixels;
	        // 得到屏幕的高度
	        height = dm.heightPixels;
			// 屏幕密度
			int Density=dm.densityDpi;
	        return height;
	}
	
	public void showShare(boolean silent, String platform, boolean captureView,String mSelf,String track) {
		// A non-null mSelf selects the two-argument OnekeyShare constructor; otherwise the plain
		// one is used.
		OnekeyShare oks=null;
		if (mSelf!=null) {
			oks= new OnekeyShare(BaseActivity.this,mSelf);
		}else {
			oks = new OnekeyShare(BaseActivity.this);
		}
		
		oks.setAddress("@qq.com");
		oks.setTitle("示例平台");
		// Subclasses can override the share text by putting it under key 0 in TEST_TEXT; a null
		// map or a missing key falls back to the fixed description.
		if (TEST_TEXT != null && TEST_TEXT.containsKey(0)) {
			oks.setText(TEST_TEXT.get(0));
		}else {
			oks.setText("示例科技公司位于示例市，注册资金5006万元。示例平台的业务定位是：综合在线金融服务平台，为中小企业和个人提供一站式的投融资对接、投资咨询、征信和资产管理等服务。");
		}
		
		// imagePath是图片的本地路径
		oks.setImagePath(BaseActivity.TEST_IMAGE);
		// imageUrl是图片的网络路径
		oks.setImageUrl(BaseActivity.TEST_IMAGE_URL);
		oks.setFilePath(BaseActivity.TEST_IMAGE);
		// comment是我对这条分享的评论
		oks.setComment(getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		if (track!=null) {
			// A non-null track replaces all four site links with the same address; otherwise all
			// four point to the fixed home page.
			oks.setTitleUrl(track);
			oks.setUrl(track);
			oks.setSiteUrl(track);
			oks.setInstallUrl(track);
		}else {
			oks.setTitleUrl("http://www.invest-app.example/");
			oks.setUrl("http://www.invest-app.example/");
			oks.setSiteUrl("http://www.invest-app.example/");
			oks.setInstallUrl("http://www.invest-app.example/");
		}

		// venueName是操作的地址名称
		oks.setVenueName("分享");
		// venueDescription是操作的地址描述
		oks.setVenueDescription("This is a beautiful place!");
		// latitude是纬度数据
		oks.setLatitude(23.056082f);
		// longitude是经度数据
		oks.setLongitude(113.385711f);

		oks.setSilent(silent);
		// shareFromQQLogin stays false, since nothing in this class assigns it.
		oks.setShareFromQQAuthSupport(shareFromQQLogin);
		// With a null platform no platform is set on the share dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 编辑页面以Dialog模式显示
		oks.setDialogMode();

		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		oks.show(this);
	}
	
	public void initImagePath() {
		try {
			// The picture is written into the share library's cache directory only when the file
			// is missing, so later calls reuse the existing JPEG, saved at quality 100.
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + "pic_beauty_on_sofa.jpg";
			File file = new File(TEST_IMAGE);
			if(!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.duozai_pic);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch(Throwable t) {
			t.printStackTrace();
			// Any failure clears the static path, which affects every screen that later calls
			// showShare.
			TEST_IMAGE = null;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// window is null until the first long click, so the image positions are logged only after
		// a popup has been created.
		if (hasFocus&&window!=null)
		{
			Log.e("  window.img1.getX();       ", "                "+window.img1.getX()+"    "+window.img2.getX()+"    "+window.img3.getX()
					+"      "+window.img1.getY()+"  "+window.img2.getY()+"  "+window.img3.getY());
		}
	}
	
	/**
	 * Holds the most recent long-press popup so that onLongClick can tell whether one is still
	 * showing.
	 */
	LongKeyPopupWindow window;
	@Override
	public boolean onLongClick(View v) {
		// A new popup is built only when none is showing, so repeated long presses do not stack
		// popups.
		if (window==null||!window.isShowing()) {
			window=new LongKeyPopupWindow(BaseActivity.this,handler);
			window.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, 0);
			// Each image gets its own Animation instance, and setFillAfter keeps it at the
			// animation's end state.
			Animation translateAnimation1=AnimationUtils.loadAnimation(BaseActivity.this,R.anim.longonclick);
			translateAnimation1.setFillAfter(true);
			
			window.img1.startAnimation(translateAnimation1);
			
			Animation translateAnimation2=AnimationUtils.loadAnimation(BaseActivity.this,R.anim.longonclick);
			translateAnimation2.setFillAfter(true);
			
			window.img2.startAnimation(translateAnimation2);
			
			Animation translateAnimation3=AnimationUtils.loadAnimation(BaseActivity.this,R.anim.longonclick);
			translateAnimation3.setFillAfter(true);
			
			window.img3.startAnimation(translateAnimation3);
		}
		
		// Returning false reports the long click as not consumed.
		return false;
	}
	
	/**
	 	 * 跳转到指定的Activity，并传递标记和附加信息
	 * @param context	当前的上下文
	 * @param activity	要启动的Activity
	 * @param flag	以"info"传递的标记
	 * @param infos	以"others_infos"传递的信息
	 */
	public void launchActivityForGetAmt(Context context,Class<?> activity,int flag,String infos) {
		Intent intent=new Intent(context,activity);
		intent.putExtra("info", flag);
		intent.putExtra("others_infos", infos);
		// The target screen opens without a transition animation; the flag and text travel under
		// the keys "info" and "others_infos".
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
	
	/**
	 	 * 教程引导
	 */
	public void covering(){
		MySignDialog dialogtwo=new MySignDialog(BaseActivity.this,R.style.MyDialogStyleBottom);
		dialogtwo.show();
	}
	
	/**
	 	 * 首次时显示引导，否则关闭activity
	 * @param context	当前的上下文
	 * @param activity	这是要关闭的activity
	 */
	public void setCoverint(Context context,Activity activity){
		// An empty stored value marks the first visit. It is set to "true" before showing the
		// guide, so the guide appears once; later visits finish the given activity instead.
		if (SharedPreferencesUtil.getInstanceSharedUtils().getTishi(context).equals("")) {
				SharedPreferencesUtil.getInstanceSharedUtils().setTishi(context, "true");
				covering();
		}else {
			activity.finish();
		}
		
	}
	
	public void startPayTest(String order,String puy_number,String title) {
		Calendar newCalendar=Calendar.getInstance();
		// The amount string is scaled by 100 before formatting, e.g. "12.34" becomes 1234.00; a
		// non-numeric string makes the BigDecimal constructor throw NumberFormatException.
		JSONObject reqDataJson = PaaCreator.randomPaa(order,""+CommonUtils.getNumbers(""+new BigDecimal(puy_number).multiply(new BigDecimal(100))),"示例平台");
		APPayAssistEx.startPay(this, reqDataJson.toString(), "00");
	}
}
