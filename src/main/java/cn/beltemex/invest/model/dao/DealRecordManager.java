/*
 * Posts a paged query of a user's transaction records, with optional date and business-code
 * filters.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class DealRecordManager {
	public static void getDealRecord(String id, String date,
			String basicBusCode, String page,
			ResponseHandlerInterface responseHandle) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// A null filter is left out of the request, and the date is sent under the key "time".
		if (date != null) {
			params.add("time", date);
		}
		if (basicBusCode != null) {
			params.add("basicBusCode", basicBusCode);
		}
		
		params.add("userId", id);
		params.add("page", page);
		httpclient.post(NetURL.INVEST_RECORD, params, responseHandle); 
	}
}
