/*
 * Builds queries for investment product lists and details, the home-page summary, and transferable
 * debt lists and their details. The two list methods handle filters the same way: when both
 * approval-number bounds are given they are sent as a range and approveNo is replaced by "-1".
 * Each call creates its own client and returns at once, and results go to the handler.
 */
package cn.beltemex.invest.model.dao;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.CommonUtils;
import cn.talmevia.invest.util.NetURL;

public class InvestListManager {

	// 根据参数查询投资列表
	public static void getInvestListById(String productType, String pageNo,
			String approveAmt, String creditGrade, String applyRate,
			String approveNo, ResponseHandlerInterface responseHandler,
			String approveNoFrom, String approveNoTo) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// The range applies only when both bounds are non-null; if just one is given, both are
		// left out and the caller's approveNo is sent as it is.
		if (approveNoTo != null && approveNoFrom != null) {
			approveNo = "-1";
			params.add("approveNoTo", approveNoTo);
			params.add("approveNoFrom", approveNoFrom);
			
			
		}
		
		params.add("productType", productType);
		params.add("pageNo", pageNo);
		// Turns the displayed amount bracket into a numeric code: for example "10~50万" becomes "2"
		// and "100万以上" becomes "4". Text that matches none of the four labels is sent unchanged.
		if (!CommonUtils.isNull(approveAmt)) {
			if (approveAmt.equals("1~10万")) {
				approveAmt = "1";
			} else if (approveAmt.equals("10~50万")) {
				approveAmt = "2";
			} else if (approveAmt.equals("50~100万")) {
				approveAmt = "3";
			} else if (approveAmt.equals("100万以上")) {
				approveAmt = "4";
			}

		}

		params.add("approveAmt", approveAmt);
		params.add("creditGrade", creditGrade);
		params.add("applyRate", applyRate);
		params.add("approveNo", approveNo);

		httpclient.post(NetURL.INVEST_LIST, params, responseHandler);

	}
	
	
	// 查询首页信息
	public static void getMainInfos(ResponseHandlerInterface responseHandler,String userId) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		// With no user, the request is sent with no parameters, so the userId added above is
		// dropped; when a user is given, the parameters go with it.
		if(userId==null){
			httpclient.post(NetURL.MAIN,responseHandler);
			
		}else if(userId !=null){
			httpclient.post(NetURL.MAIN, params, responseHandler);
		}
		

	}

	// 投资档期列表 点击进入详情
	public static void getManagerDetails(String userId, String applyId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userId);
		params.add("applyId", applyId);

		httpclient.post(NetURL.INVEST_MANAGER_MX, params, responseHandler);

	}

	// 自由转让债权
	public static void getTransDetails(String transferId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();

		// transferId is appended straight after TRAN_DETAILS with no separator, unlike
		// InvestDetailsManager, which inserts "/"; the same URL is then logged at error level.
		httpclient.post(NetURL.TRAN_DETAILS + transferId, responseHandler);
		Log.e("  url 2 ", NetURL.TRAN_DETAILS + transferId);
	}

	// 查询自由转让债权列表接口
	public static void getTransList(String productType, String pageNo,
			String approveAmt, String creditGrade, String applyRate,
			String approveNo, ResponseHandlerInterface responseHandler,
			String approveNoFrom, String approveNoTo) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (approveNoTo != null && approveNoFrom != null) {
			approveNo = "-1";
			params.add("approveNoTo", approveNoTo);
			params.add("approveNoFrom", approveNoFrom);

		}
		
		// Unlike getInvestListById, productType is always sent empty and approveAmt is not
		// translated; the page size is fixed at "10" and applyStatus at "1".
		params.add("productType", "");
		params.add("pageNo", pageNo);
		params.add("approveAmt", approveAmt);
		params.add("creditGrade", creditGrade);
		params.add("applyRate", applyRate);
		params.add("approveNo", approveNo);
		params.add("pageSize", "10");
		params.add("applyStatus", "1");
		httpclient.post(NetURL.TRAN_INFOS, params, responseHandler);
	}

	// 转让中项目详情
	public static void ZRItemManager(String loanId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("loanId", loanId);

		httpClient.post(NetURL.ZR_ITEM, params, responseHandler);
	}

	// 是否可以转让债权
	public static void getUndoManager(String loanId,String userId,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("loanId", loanId);
		params.add("userId", userId);

		httpclient.post(NetURL.Undo, params, responseHandler);
	}

}
