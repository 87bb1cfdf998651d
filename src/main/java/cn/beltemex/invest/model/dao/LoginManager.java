/*
 * Static helpers that build form parameters for account tasks, such as login, registration, phone
 * and email codes, password changes, identity details and the splash check, and hand each request
 * to a fresh AsyncHttpClient with the caller's response handler. Nothing here waits for or reads a
 * reply; results arrive only through the handler. Only getVerifyLogin and getVerfityCode touch
 * shared state: both load the cookie store kept on BaseApplication before sending and save the
 * client's store back afterwards, so a code request and a later login travel with the same
 * cookies.
 */
package cn.beltemex.invest.model.dao;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.MD5;
import cn.talmevia.invest.util.NetURL;

import com.talmevia.invest.base.BaseApplication;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;

public class LoginManager {
	/*
	 * 登陆验证 
	 * */
	public static void getVerifyLogin(String name,String pass,String captcha,final ResponseHandlerInterface responseHandler , final Context context  ) {
		final BaseApplication apps = (BaseApplication) context
				.getApplicationContext();
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Installing the saved store before the post makes the request carry cookies from earlier
		// getVerifyLogin or getVerfityCode calls; on the first call apps.cookies is null and the
		// client keeps its own new store.
		if (apps.cookies != null) {
			((AbstractHttpClient)httpclient.getHttpClient())
					.setCookieStore(apps.cookies);// 沿用已保存的 Cookie
		} 
			params.add("userAccount", name);
			// The password reaches the server only as the result of MD5.Md5, not as the caller
			// typed it.
			String passWord = MD5.Md5(pass);
			params.add("userPassword", passWord);
			// isYzm and captcha are added together or not at all, decided by
			// CommonUtils.isNull(captcha); a login without a code sends just the account and the
			// hashed password.
			if (!CommonUtils.isNull(captcha)) {
				params.add("isYzm", "1");
				params.add("captcha", captcha);
			}
			httpclient.post(NetURL.LOGIN, params, responseHandler);
			// The store object is read back right after the request is queued and kept on the
			// application, replacing any earlier reference, so the next cookie-sharing call starts
			// from this store.
			CookieStore cookies =
					((AbstractHttpClient)httpclient.getHttpClient())
					.getCookieStore();
			apps.cookies = cookies;
	}  
	 
	
	
	/*
	 * 获取手机验证码
	 * */
	public static void getPhoneVerify(String phoneNum,final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userMobile", phoneNum);
		httpclient.post(NetURL.PHONENUM, params, responseHandler);
	}
	/*
	 * 注册
	 * */
	public static void getPhoneVerify(String pass,String repetitionPass,String phone ,
			String captcha ,final ResponseHandlerInterface responseHandler ,String tjm ,
			String marketChannel ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userMobile", phone);
		params.add("captcha", captcha);
		params.add("userPassword", pass);
		params.add("repassword", repetitionPass);
		params.add("u", tjm);
		params.add("marketChannel", marketChannel);
		httpclient.post(NetURL.REGISTER, params, responseHandler);
	}
	
	
	/*
	 * 找回密码 
	 * 获取验证码
	 * */
	public static void sendVerify(String userMobile,final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userMobile", userMobile); 
		httpclient.post(NetURL.SELECT_PASSWORD_FOR_SERVER, params, responseHandler);
	}
	/*
	 * 找回密码 
	 * 提交验证码
	 * */
	public static void okForGetPass(String userMobile,String captcha, final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userMobile", userMobile); 
		params.add("captcha", captcha); 
		httpclient.post(NetURL.GET_PASSWORD_FOR_UPDATE, params, responseHandler); 
	}
	
	
	
	/*
	 * 修改密码
	 * */
	public static void updatePass(String userId,String newpwd,String oldPwd,String okPwd, final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("newPwd", newpwd);
		params.add("oldPwd", oldPwd);
		params.add("okPwd", okPwd); 
		httpclient.post(NetURL.PEOPLE_UPDATE_PASS, params, responseHandler); 
	}
	
	
	/*
	 * 忘记密码 修改密码
	 * */
	public static void forgetUpdatePass(String userId,String newpwd, final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		// This endpoint takes the lowercase key newpwd, while updatePass sends newPwd.
		params.add("newpwd", newpwd);
		httpclient.post(NetURL.UPDATE_PASS, params, responseHandler); 
	}
	
	
	
	/*
	 * 实名认证
	 * */
	public static void userVerfity(String userId,String userCnname,String userIdno,final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("userCnname", userCnname);
		params.add("userIdno", userIdno);
		httpclient.post(NetURL.userVerfity, params, responseHandler); 
	}
	
	
	/*
	 * 绑定邮箱
	 * */
	public static void sendVerfity(String userId,String userEmail,final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("userEmail", userEmail); 
		httpclient.post(NetURL.SEND_VERFITY, params, responseHandler); 
	}
	
	
	/*
	 * 绑定邮箱 验证码
	 * */
	public static void bindEmails(String userId,String userEmail,String capthcha, final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("userEmail", userEmail);
		params.add("capthcha", capthcha);
		httpclient.post(NetURL.EMAILS_BIND_COMMIT, params, responseHandler); 
	}
	
	
	/*
	 * 闪屏页面
	 * */
	public static void updateSplashManager(final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		httpclient.post(NetURL.SPLASH_UPDATE, responseHandler);
	}
	
	
	
	
	/*
	 *  获取验证码
	 * */
	public static void getVerfityCode(String website,final ResponseHandlerInterface responseHandler ,            final Context conetext) {
		final BaseApplication apps = (BaseApplication) conetext
				.getApplicationContext();
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (apps.cookies != null) {
			((AbstractHttpClient)httpclient.getHttpClient())
					.setCookieStore(apps.cookies);// 沿用已保存的 Cookie
		}  
		httpclient.post(NetURL.GET_VERFITY, responseHandler); 
		CookieStore cookies =
					((AbstractHttpClient)httpclient.getHttpClient())
					.getCookieStore();
			apps.cookies = cookies;
	}
}
