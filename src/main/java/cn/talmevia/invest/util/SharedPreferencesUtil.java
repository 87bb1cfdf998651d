/*
 * Stores login state, the logged-in user and assorted app-wide and per-user flags in Android
 * SharedPreferences files, through one lazily created instance. Every accessor first binds one of
 * three SharedPreferences fields to its named file and then reads or writes it, so those fields
 * hold only the last binding and each method must rebind before use. The user object is
 * Java-serialized and Base64-encoded into a string; writes use commit.
 */
package cn.talmevia.invest.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.talmevia.invest.entity.AppUserVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesUtil {
	private static SharedPreferencesUtil sharedPredUtils = null;
	/**
	 * Rebound by most methods to the file that method uses ("user_login", "base64",
	 * "shared_cormit" or "First_Start"), so its value only reflects the most recent call.
	 */
	private SharedPreferences mySharedPreferences;
	/**
	 * saveLoginUser writes through this after getObjectSharedPrefer binds it to "base64";
	 * setLoginState, setTishi and setTheFirstTimeYouStart overwrite it with editors of their own
	 * files.
	 */
	private SharedPreferences.Editor editor;
	private ByteArrayInputStream bais;
	private byte[] base64Bytes;
	private ByteArrayOutputStream baos;
	private ObjectOutputStream oos;

	/**
	 * Bound to a per-user file named by the caller's key, or to a splash or first-activation file,
	 * whichever ran last.
	 */
	private SharedPreferences mySharedPreferencesToHeader;
	private SharedPreferences mySharedPreferencesToPush;

	/**
	 * 返回本类对象
	 * @return SharedPreferencesUtil
	 * */
	public static SharedPreferencesUtil getInstanceSharedUtils() {
		if (sharedPredUtils == null) {
			sharedPredUtils = new SharedPreferencesUtil();
		}
		return sharedPredUtils;
	}
  
	/**
	 * 存入本地用户的信息
	 * @param product AppUserVo对象
	 * */
	public void saveLoginUser(AppUserVo product,Context con) {
		// Must come first: it points both mySharedPreferences and editor at the "base64" file,
		// which is where the encoded user is put below.
		getObjectSharedPrefer(con); 
		baos = new ByteArrayOutputStream();
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(product); 
		} catch (IOException e) {
			// A serialization failure is only printed; whatever bytes baos already holds are still
			// encoded and committed.
			e.printStackTrace();
		}

		// NO_PADDING drops trailing '=' characters, e.g. 4 bytes encode to 6 characters instead of
		// 8; getLoginUserInfos decodes with the same flag, and the two must stay matched.
		String productBase64 = new String(Base64.encode(baos.toByteArray(),
				Base64.NO_PADDING));
		editor.putString("product", productBase64);
		editor.commit();
	}

	/**
	 * 本地保持的用户信息
	 * @return AppUserVo 
	 * */
	public AppUserVo getLoginUserInfos(Context con) {
		getObjectSharedPrefer(con);
		
		AppUserVo product = null;
		// When nothing was saved the decoded array is empty, the ObjectInputStream constructor
		// fails on the missing stream header, the exception is printed and null is returned.
		String productBase64 = mySharedPreferences.getString("product", ""); //读出base64对象
		base64Bytes = Base64.decode(productBase64.getBytes(), Base64.NO_PADDING);
		bais = new ByteArrayInputStream(base64Bytes);
		try {
			ObjectInputStream oos = new ObjectInputStream(bais);
			// A stored object of another class fails this cast and is handled the same way, so
			// callers must allow for null.
			product = (AppUserVo) oos.readObject(); // 还原对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return product;
	}

	/**
	 * 本地保持的用户的登录状态
	 * @return String(ture,false)
	 * */
	public String getLoginState(Context con) {
		getSharedPreferences(con);
		// Reads the "user_login" file, not the "base64" file holding the user object; returns ""
		// until setLoginState has stored a value.
		String loginState = mySharedPreferences.getString("islogin", "");
		return loginState;
	}

	/**
	 * 设置本地保持的用户的登录状态
	 * @param IsLogin true false
	 * */
	public void setLoginState(String IsLogin,Context con) { 
		getSharedPreferences(con);
		editor = mySharedPreferences.edit();
		editor.putString("islogin", IsLogin);
		editor.commit();
	} 

	/**
	 * 请求xml文件来存储基本数据类型数据
	 * */
	public void getSharedPreferences(Context cons) {
		mySharedPreferences = cons.getSharedPreferences("user_login",
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 请求xml文件来存储推送设置
	 * */
	public void getSharedForPush(Context context) {
		mySharedPreferencesToPush=context.getSharedPreferences("push",
				Context.MODE_PRIVATE);
		
	}

	public void putSharedPush(boolean flag,Context context) {
		getSharedForPush(context);
		SharedPreferences.Editor editor=mySharedPreferencesToPush.edit();
		editor.putBoolean("push_info", flag);
		editor.commit();
	}

	public boolean getSharedPush(Context context) {
		getSharedForPush(context);
		// Defaults to true, so push stays enabled until putSharedPush(false, ...) has been
		// committed.
		return mySharedPreferencesToPush.getBoolean("push_info", true);
	}

	/**
	 * 得到一个xml文件,来存序列化后的对象
	 * */
	public void getObjectSharedPrefer(Context cons) {
		mySharedPreferences = cons.getSharedPreferences("base64",
				Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
	}
	/**
	 * 读取是否提醒的标记
	 * */
	public  String getTishi(Context cons){
		// This file and "First_Start" both use the key "value" without clashing because the files
		// differ; "" means no flag stored yet.
		mySharedPreferences = cons.getSharedPreferences("shared_cormit",
				Context.MODE_PRIVATE);
		String infos= mySharedPreferences.getString("value","");
		return infos;
	}
	public  void setTishi(Context cons,String flag){
		mySharedPreferences = cons.getSharedPreferences("shared_cormit",
				Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		editor.putString("value", flag);
		editor.commit();
	}
	
	//获得第一次进入的标记
	public  String getTheFirstTimeYouStart(Context cons){
		mySharedPreferences = cons.getSharedPreferences("First_Start",
				Context.MODE_PRIVATE);
		String infos= mySharedPreferences.getString("value","");
		return infos;
	}
	
	//设置第一次进入.
	public  void setTheFirstTimeYouStart(Context cons,String flag){
		mySharedPreferences = cons.getSharedPreferences("First_Start",
				Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		editor.putString("value", flag);
		editor.commit();
	}
	
	/**
	 * The file name is the key passed in, so each key gets its own file holding the head password,
	 * the two header booleans and the people-center flag; the boolean keys default to false.
	 */
	public  void getSharedForHeadPass(Context context,String keyUser){
		mySharedPreferencesToHeader = context.getSharedPreferences(keyUser,
				Context.MODE_PRIVATE);//keyUser 用户名
	}
	/**
	 * PassWord Header.用于头像
	 * */
	public void setHeaderHeaderBoolean(boolean flag,Context context,String keyUser){
		getSharedForHeadPass(context, keyUser);
		SharedPreferences.Editor editor = mySharedPreferencesToHeader.edit();
		editor.putBoolean("keyUser_headPassboolean", flag);
		editor.commit();
	}
	/**
	 * PassWord Header
	 * */
	public boolean getHeaderHeaderBoolean(Context context,String key_user) {
		getSharedForHeadPass(context,key_user);
		return mySharedPreferencesToHeader.getBoolean("keyUser_headPassboolean", false);
	}
	/**
	 * PassWord Header密码用于头像识别
	 * */
	public String getHeadPssWordString(String passKey,Context context) {
		// passKey is used as the file name, so it must equal the key_user given to
		// setHeaderPssString; returns "" when none is stored.
		getSharedForHeadPass(context, passKey);
		String password=mySharedPreferencesToHeader.getString("keyUser_stringPass","");
		return password;
	}
	/**
	 * PassWord Header密码用于头像识别
	 * */
	public void setHeaderPssString(String key_user,String pass,Context context) {
		getSharedForHeadPass(context,key_user);
		SharedPreferences.Editor editor = mySharedPreferencesToHeader.edit();
		editor.putString("keyUser_stringPass", pass);
		editor.commit();
	}
	
	/**
	 * Header可行型
	 * */
	public void setHeadStartIs(Context context,String key_user,boolean flag) {
		getSharedForHeadPass(context,key_user);
		SharedPreferences.Editor editor = mySharedPreferencesToHeader.edit();
		editor.putBoolean("key_user_startis", flag);
		editor.commit();
	}
	/**
	 * Header可行型
	 * */
	public boolean getHeadStartIs(Context context, String key_user) {
		getSharedForHeadPass(context,key_user);
		boolean  isStart = mySharedPreferencesToHeader.getBoolean("key_user_startis",false);
		return isStart;
	}
	
	/** 保存个人中心的标记
	 */
	public void setPeopleCenterInfos(Context context,String key_user,boolean flag) {
		getSharedForHeadPass(context, key_user);
		SharedPreferences.Editor editor=mySharedPreferencesToHeader.edit();
		editor.putBoolean("key_userpeople_startis", flag);
		editor.commit();
	}
	
	
	/**
	 * This and getFirstActivity rebind mySharedPreferencesToHeader away from any per-user file,
	 * which is why every per-user method rebinds before reading or writing.
	 */
	public void getSharedForSplash(Context context) {
		mySharedPreferencesToHeader = context.getSharedPreferences("splash_update",
				Context.MODE_PRIVATE);
	}
	
	public void getFirstActivity(Context context) {
		mySharedPreferencesToHeader = context.getSharedPreferences("startFirstActivity_update",
				Context.MODE_PRIVATE);
	}
	/**
	 * splash界面
	 * */
	public String getUpdateSplashManager(Context context) {
		 getSharedForSplash(context);
         // Returns the string "0" when nothing has been stored under this key.
         return mySharedPreferencesToHeader.getString("splash_update","0");
	}
	
	public boolean getFirstActivate(Context context) {
		getFirstActivity(context);
	    return mySharedPreferencesToHeader.getBoolean("isFirst_update", false);
	}
	
	public void setFirstActivate(Context context,boolean flag) {
		getFirstActivity(context);
		 SharedPreferences.Editor editor= mySharedPreferencesToHeader.edit();
		 editor.putBoolean("isFirst_update",flag);
		 editor.commit();
	}
	
}
