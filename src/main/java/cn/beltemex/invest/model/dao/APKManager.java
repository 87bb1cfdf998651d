/*
 * Fetches app update information and reports app activation through HTTP GETs that do not wait for
 * a reply, and turns an update response body into an APKEntity. The caller passes the handler's
 * response text to getApkAPkUpdateParser, and no state is kept between calls.
 */
package cn.beltemex.invest.model.dao;

import cn.talmevia.invest.entity.APKEntity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class APKManager {
	/********************* 更新最新APK **********************/
	public static void getAPkUpdate(ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(NetURL.UPDATE_HOST + "/appHttp/getUpdateMgInfo?updateType=0", responseHandler);
	}

	/**
	 * Returns null when the body is not valid JSON or has no "data" object, because any exception
	 * is caught here, so callers must null-check the result.
	 */
	public static APKEntity getApkAPkUpdateParser(String json) {
		APKEntity ent = null;
		try {
			JSONObject jb = new JSONObject(json);
			JSONObject data = jb.getJSONObject("data");
			Gson gson = new Gson();
			ent = gson.fromJson(data.toString(),
					new TypeToken<APKEntity>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ent;
	}
	
	
	public static void setActivate(ResponseHandlerInterface responseHandler){
		AsyncHttpClient httpClient=new AsyncHttpClient ();
		RequestParams params=new RequestParams();
		params.add("marketChannel", "4");
		httpClient.get(NetURL.APP_ACTIVATE, params, responseHandler);
	}
}
