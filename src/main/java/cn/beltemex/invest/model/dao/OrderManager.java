/*
 * Three static request builders, for one page of a user's orders, deleting an order and sending
 * feedback, each posting its string fields to its own NetURL endpoint through a new
 * AsyncHttpClient. The reply goes only to the caller's handler, and no cookies or other state are
 * shared between the calls.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class OrderManager {
	/*
	 * 查询订单；
	 * */
	public static void getOrderItem(String userId,String page ,
			final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		// page travels as a string, so the caller turns the page number into text before calling.
		params.add("page", page);
		httpclient.post(NetURL.ORDER, params, responseHandler);
	}
	
	/*
	 * 删除订单；
	 * */
	public static void getDeleteOrder(String userId,String orderId,
			final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("orderId", orderId);
		// Only userId and orderId are sent; the server decides which order to remove from them.
		httpclient.post(NetURL.ORDER_DELETE, params, responseHandler);
	}
	/*
	 * 反馈；
	 * */
	public static void getFB(String userName,String userOption,String contactType,
			final ResponseHandlerInterface responseHandler ) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userName", userName);
		params.add("userOption", userOption);
		params.add("contactType", contactType);
		httpclient.post(NetURL.FB, params, responseHandler);
	}
	 
}
