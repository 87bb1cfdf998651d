/*
 * Requests for the personal centre: fetching a user's profile info, uploading avatar data and
 * querying the avatar endpoint, each with its own new AsyncHttpClient and the caller's handler,
 * and none sharing cookies.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class PeopleCenterManager {
	/*
	 * 获取个人中心的信息
	 * */
	public static void getPeopleCenterInfosManager(String userId,
			final ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		httpclient.post(NetURL.GET_PEOPLE_INFO, params, responseHandler);
	}
	
	
	public static void setTOSeviceHeaders(String userId,String fileName,String stream, final ResponseHandlerInterface responseHandler) {
		//userId  String         用户ID
		//fileName  String         文件名
		//stream String         头像数据
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The image arrives already as a String and is posted as an ordinary form field, not as a
		// file part.
		params.add("stream", stream);
		params.add("userId", userId);
		params.add("fileName", fileName); 
		client.post(NetURL.HEADER_TOSERVICE, params, responseHandler);
	}
	
	
	public static void setTOserViceHeader(String userId,final ResponseHandlerInterface responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		// Unlike the other two methods this one is a GET, so userId goes in the URL query string.
		client.get(NetURL.ISHEADER_TOSERVICE, params, responseHandler); 
	}
}
