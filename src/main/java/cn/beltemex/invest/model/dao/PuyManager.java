/*
 * Builds the payment requests: one to PUY_ with an applyId and zxCode, and four to PUY_ONLINE that
 * all send the same eight keys, bankType, paybillType, totalAmt, accountAmt, payAmt, towardAmt,
 * orderId and userId, with some values fixed by the method. The first three send by POST and the
 * two setPuyReray forms by GET. Each call uses a new client and returns before the server answers.
 */
package cn.beltemex.invest.model.dao;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public  class PuyManager {
	/*
	 * 支付
	 * */
	public static void setPuy(String paybillType,String totalAmt,String
			applyId,String userId,
			final ResponseHandlerInterface responseHandler ,String zxCode
			) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("paybillType", paybillType);
		params.add("totalAmt", totalAmt);
		// applyId is always present: a null value becomes an empty string, so the key is sent in
		// both cases.
		if (applyId != null) {
			params.add("applyId", applyId);
		} else {
			params.add("applyId", "");
		}
		params.add("userId", userId);
		params.add("zxCode", zxCode);
		httpclient.post(NetURL.PUY_, params, responseHandler);   
	}
	
	/*
	 * 在线支付
	 * 
	 * 
	 * */
	public static void setPuy(String bankType,String paybillType,String totalAmt,String
			accountAmt,String payAmt,String towardAmt,String orderId,String userId,
			final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("bankType",bankType);
		params.add("paybillType",paybillType);
		params.add("totalAmt",totalAmt);
		params.add("accountAmt", accountAmt);
		params.add("payAmt",payAmt);
		params.add("towardAmt",towardAmt);
		params.add("orderId",orderId);
		params.add("userId",userId);
		httpclient.post(NetURL.PUY_ONLINE, params, responseHandler); 
	}
	/*
	 * 金额支付
	 * */
	public static void setAmtPuy(String paybillType,String totalAmt,String
			accountAmt,String payAmt,String towardAmt,String orderId,String userId,
			final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// bankType is sent empty and payAmt and towardAmt as "0", so the amount is carried by
		// totalAmt and accountAmt.
		params.add("bankType","");
		params.add("paybillType",paybillType);
		params.add("totalAmt",totalAmt);
		params.add("accountAmt", accountAmt);
		params.add("payAmt","0");
		params.add("towardAmt","0");
		params.add("orderId",orderId);
		params.add("userId",userId); 
		httpclient.post(NetURL.PUY_ONLINE, params, responseHandler); 
	}
	
	
	/*
	 * 再续本息
	 * */
	public static void setPuyReray(String totalAmt, String orderId, 
			String userId,
			final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams(); 
		params.add("bankType","");
		// paybillType is fixed at "9" here, while the other overload takes it from the caller.
		params.add("paybillType","9");
		params.add("totalAmt",totalAmt);
		params.add("accountAmt", "0");
		// payAmt copies totalAmt while accountAmt is "0"; for totalAmt "500" the query carries
		// totalAmt=500, payAmt=500, accountAmt=0 and paybillType=9.
		params.add("payAmt",totalAmt);
		params.add("towardAmt","0");
		params.add("orderId",orderId);
		params.add("userId",userId);
		// Sent by GET, so every parameter appears in the URL query instead of a form body.
		httpclient.get(NetURL.PUY_ONLINE, params, responseHandler);
	}
	/*
	 * 再续利息  再续金额 
	 * 
	 * 
	 * */
	public static void setPuyReray(String paybillType,String payAmt,String accountAmt,String totalAmt,
			String orderId,String userId,final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("bankType","");
		params.add("paybillType",paybillType);
		params.add("totalAmt",totalAmt);
		params.add("accountAmt", accountAmt);
		params.add("payAmt",payAmt);
		params.add("towardAmt","0");
		params.add("orderId",orderId);
		params.add("userId",userId);  
		httpclient.get(NetURL.PUY_ONLINE, params, responseHandler);
		// Logs the same query the GET builds, with bankType empty and towardAmt 0, at error level
		// under the tag 支付.
		Log.e("支付",NetURL.PUY_ONLINE+"?bankType="+"&paybillType="+paybillType+"&totalAmt="+
	totalAmt +"&accountAmt="+ accountAmt+"&payAmt="+ payAmt+"&towardAmt="+"0"+"&orderId="+orderId+"&userId="+userId);
	
	}
	
	
}
