/*
 * Sends a user's delivery-address requests: list, add, delete and modify. Each method builds its
 * form parameters and sends them through a new AsyncHttpClient, so it returns at once and the
 * result arrives later on the supplied handler. Add and modify carry the same address fields, and
 * modify also names the record by deliveryAddressId.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class AddressManager {
	// 收货地址查询
	public static void getAddressItem(String userId,ResponseHandlerInterface responseHandler){
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.add("userId", userId);
		// userId is the only parameter, and the address list comes back only through
		// responseHandler, never as a return value.
		httpclient.post(NetURL.ADDRESS_ITEM, params, responseHandler);
		
		
	}
	// 收货地址添加管理
	public static void getAddAddressManager(String userId,String addressee,String province , String city ,String town,
			String detailAddress ,String userMobile,String status, ResponseHandlerInterface responseHandler){
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.add("userId", userId);
		params.add("addressee", addressee);
		params.add("province", province);
		params.add("city", city);
		params.add("town", town);
		params.add("detailAddress", detailAddress);

		params.add("userMobile", userMobile);
		params.add("status", status);
		
		httpclient.post(NetURL.ADDRESS_ADD, params, responseHandler);
		
	}
	// 收货地址删除 
	public static void getDeleteAddressItem(String userId,String deliveryAddressId,ResponseHandlerInterface responseHandler){
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		 
		params.add("userId", userId);
		params.add("deliveryAddressId", deliveryAddressId);
		// Unlike add and modify, deletion is sent as a GET, so userId and deliveryAddressId travel
		// in the query string rather than in a form body.
		httpclient.get(NetURL.ADDRESS_DELETE, params, responseHandler);
		
	}
	
	// 收货地址修改
	public static void getAlertAddressManager(String userId,String deliveryAddressId, String addressee,String province ,
			String city ,String town,String detailAddress ,String userMobile,String status,
			ResponseHandlerInterface responseHandler){
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.add("userId", userId);
		// deliveryAddressId picks which stored address the following fields replace; apart from
		// this key the request is the same as getAddAddressManager.
		params.add("deliveryAddressId", deliveryAddressId);
		params.add("addressee", addressee);
		
		params.add("province", province);
		params.add("city", city);
		params.add("town", town);
		params.add("detailAddress", detailAddress);
		
		params.add("userMobile", userMobile);
		params.add("status", status);
		
		httpclient.post(NetURL.ADDRESS_ALERT, params, responseHandler);
		
		
	}
}
