/*
 * Requests a project's details, its repayment information and its investment records. Each puts
 * the id into the URL path after a slash and sends no form parameters.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class InvestDetailsManager {
	// 根据项目id查询详情
	public static void getProductDetails(String productId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		// For example, productId "42" posts to NetURL.DETAIL + "/42"; by string concatenation a
		// null id gives "/null".
		httpclient.post(NetURL.DETAIL + "/" + productId, responseHandler);
	}

	// 回款信息
	public static void getHkInfos(String applyId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		httpclient.post(NetURL.RETURN_LIST + "/" + applyId, responseHandler);

	}

	// 投资记录
	public static void getInvestDecord(String productId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		httpclient.post(NetURL.INVEST_DECORD + "/" + productId, responseHandler);

	}
}
