/*
 * Two sign-in requests keyed by userId: setSignInfos posts the sign-in itself, and getResult posts
 * to a second endpoint with a getcoin value as well. Each uses a new client and reports only
 * through the caller's handler.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class SingInManager {
	/*
	 * 签到
	 * 
	 * */
	public static void setSignInfos(String userId,
			final ResponseHandlerInterface responseHandler  ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId ) ;
		httpclient.post(NetURL.SINGEIN, params, responseHandler); 
	}
	/*
	 * 获取结果
	 * 
	 * */
	public static void getResult(String userId,String getcoin,
			final ResponseHandlerInterface responseHandler  ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId ) ;
		params.add("getcoin", getcoin ) ;
		httpclient.post(NetURL.SINGEIN_AFTER, params, responseHandler); 
	}
}
