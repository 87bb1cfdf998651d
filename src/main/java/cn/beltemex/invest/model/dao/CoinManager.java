/*
 * Queries a user's coin balance and remaining exchange chances, and submits an exchange of coins
 * for a commodity. Each is a one-shot POST whose result goes to the supplied handler.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class CoinManager {
	// 元宝查询
	public static void getCoinRecord(String userId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userId);
		httpClient.post(NetURL.COIN, params, responseHandler);
	}

	// 元宝可换次数查询
	public static void getCoinChance(String userId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		httpClient.post(NetURL.COIN_KAN, params, responseHandler);
	}
	
	/**
	 * coinnum and commodityId are sent as the given strings; this method does not check the count
	 * against getCoinChance or wait for any earlier call.
	 */
	public static void getCoinYao(String userId ,String coinnum  ,String commodityId,
			ResponseHandlerInterface responseHandler){
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("userId", userId);
		params.add("coinnum", coinnum);
		params.add("commodityId", commodityId);
		httpClient.post(NetURL.CONVERT_COIN, params, responseHandler);
		
		
	}

}
