/*
 * Requests the user's investment lists in the personal centre in three views. Each posts userId,
 * selectType and pageNo to a different endpoint, passing selectType on unchanged. Every call is
 * independent and asynchronous, and results go to the handler.
 */
package cn.beltemex.invest.model.dao;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class InvestManager {
	// 个人中心查询正在账期 running
	public static void getPeopleZq(String userId, String selectType,
			ResponseHandlerInterface responseHandler, String pageNo) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userId);
		params.add("selectType", selectType);
		params.add("pageNo", pageNo);

		httpclient.post(NetURL.INVEST_MANAGER, params, responseHandler);

	}
	//点击投资中项目详情
	public static void selectZQDetails(String userId, String selectType,
			ResponseHandlerInterface responseHandler, String pageNum){
		AsyncHttpClient httpclient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		
		params.add("userId", userId);
		params.add("selectType", selectType);
		// pageNum is sent under the same key, pageNo, that the other two methods use.
		params.add("pageNo", pageNum);
		
		httpclient.post(NetURL.INVEST_MANAGER_PREGRESS, params, responseHandler);
		
		
		
		
	}

	// 个人中心转让中
	public static void getPeopleTrans(String userId, String selectType,
			ResponseHandlerInterface responseHandler, String pageNo) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userId);
		params.add("selectType", selectType);
		params.add("pageNo", pageNo);
		
		// Logs the request written as a query-string URL, while the call below is a POST that
		// carries the same values in the form body.
		Log.e("userid", NetURL.INVEST_MANAGER_ZR+"?userId="+userId+"&selectType="+selectType+"&pageNo="+pageNo);

		httpclient.post(NetURL.INVEST_MANAGER_ZR, params, responseHandler);

	}

	
}
