/*
 * Groups the user-interaction requests: the managed project list, activities, favourites (list,
 * add and delete), the coin-shake activity, and referral-code status and binding. Each method
 * builds its parameters, sends them with a new AsyncHttpClient and returns at once, and the
 * response reaches the caller's handler. The handler is the last parameter in every method except
 * getSelectCollect, which takes the page number after it.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class InteractManager {
	// 列表项目详情查询 互动管家
	public static void getInteract(String userid,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userid);

		httpclient.post(NetURL.INTERACT_MANAGER, params, responseHandler);

	}

	// 我的活动查询
	public static void getMyActivity(String userId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userId);
		httpClient.get(NetURL.ACTIVITY, params, responseHandler);

	}

	// 我的收藏
	public static void getSelectCollect(String userId, String type,
			ResponseHandlerInterface responseHandler, String pages) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userId);
		// The type sent is always the fixed "0", and pages goes out under the key pageNo.
		params.add("type", "0");
		params.add("pageNo", pages);
		httpClient.post(NetURL.SELECT_COLLECT, params, responseHandler);
	}

	// 删除收藏
	public static void getDeleterCollect(String userId, String applyIds,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		// Deletion sends its argument under the plural key applyIds, while addInteracts sends its
		// argument under the singular applyId.
		params.add("applyIds", applyIds);
		httpClient.post(NetURL.DELETE_COLLECT, params, responseHandler);

	}

	// 收藏
	public static void addInteracts(String userId, String applyIds,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		params.add("applyId", applyIds);
		httpClient.post(NetURL.ADD_COLLECT, params, responseHandler);
	}
    //摇币活动 
	public static void yao(String userId,String code,ResponseHandlerInterface responseHandler){
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("userId", userId);
		params.add("code", "zx001");
		httpClient.post(NetURL.YAO, params, responseHandler);
		
		
	}
	
	
	
	// APP_isBindRecoCode 是否绑定推荐码
	public static void isBindRecoCode(String userId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		// This check is a GET, so userId goes in the query string; selectIsBindRecoCode does the
		// binding itself.
		httpClient.get(NetURL.APP_isBindRecoCode, params, responseHandler);

	}

	// 推荐码绑定接口
	public static void selectIsBindRecoCode(String referralCode, String userId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("referralCode", referralCode);
		params.add("userId", userId);

		// Also a GET, so referralCode and userId are added to the URL instead of being posted as a
		// form.
		httpClient.get(NetURL.APP_upBindRecoCode, params, responseHandler);

	}
}
