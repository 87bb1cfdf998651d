/*
 * Wraps the auto-investment requests: read the user's current settings, save new settings, and
 * switch the feature off. Each call posts form parameters through its own AsyncHttpClient and
 * returns at once, leaving the response to the caller's handler.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class AutoManager {
	// 金自动查询
	public static void getAutoJust(String userId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userId);
		httpclient.post(NetURL.JIN_AUTO, params, responseHandler);

	}

	// 保存自动查询
	public static void getAutoResult(String userId, String productId,
			String minrate, String maxrate, String minbuyamt, String maxbuyamt,
			String minperiod, String maxperiod, String retainamt,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// All rate, amount and period bounds are sent as plain strings, without parsing or
		// checking that each minimum is below its maximum, so any checks must happen before this
		// call.
		params.add("userId", userId);
		params.add("productId", productId);
		params.add("minrate", minrate);
		params.add("maxrate", maxrate);
		params.add("minbuyamt", minbuyamt);
		params.add("maxbuyamt", maxbuyamt);
		params.add("minperiod", minperiod);
		params.add("maxperiod", maxperiod);
		params.add("retainamt", retainamt);
		httpClient.post(NetURL.KEEP_AUTO, params, responseHandler);

	}

	// 关闭自动投资
	public static void closeAutoManager(String userid,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userid);
		httpClient.post(NetURL.CLOSE_AUTOPRODUID, params, responseHandler);

	}
}
