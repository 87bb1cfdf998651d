/*
 * Sends bank-card and funds requests for a user: binding a card and confirming the binding with a
 * captcha, listing cards, changing a card's bank name, paging through recharge and withdrawal
 * records, and starting a withdrawal. Every method builds RequestParams, sends them with a new
 * AsyncHttpClient and returns without waiting, and the caller's handler receives the response. The
 * methods share no state, so the caller decides the order of calls.
 */
package cn.beltemex.invest.model.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import cn.talmevia.invest.util.NetURL;

public class BankCarManager {
	// 绑定银行卡
	public static void getBlankCar(String accountName, String bankAccount,
			String userBankProvince, String userBankCity,String accountBankName, 
			String bankId, String purpose,String userId ,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("accountName", accountName);
		params.add("bankAccount", bankAccount);
		params.add("userBankProvince", userBankProvince);
		params.add("userBankCity", userBankCity);
		params.add("accountBankName", accountBankName);

		params.add("bankId", bankId);
		params.add("userId", userId);
		params.add("purpose", purpose);
		httpclient.post(NetURL.BIND_BANK, params, responseHandler);

	}

	// 查询绑定银行卡信息
	public static void selectBankInfosListToMe(String userid,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userid);
		httpclient.post(NetURL.BANK_INFOS, params, responseHandler);

	}

	// 查询所有银行卡信息
	public static void selectBankList(String userid,
			ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.add("userId", userid);
		httpclient.post(NetURL.BLANK, params, responseHandler);

	}

	// 绑定银行卡确认
	public static void onBindCard(String captcha, String userMobile,
			String bankId, ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// Confirmation sends only bankId, captcha and userMobile, with no userId, so bankId alone
		// identifies the card.
		params.add("bankId", bankId);
		params.add("captcha", captcha);
		params.add("userMobile", userMobile);
		httpclient.post(NetURL.UNBIND_BANK, params, responseHandler);

	}

	// 充值记录查询
	public static void selectPuyDecord(String userId, String section,
			String pageNo, ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// section is optional: when it is null the key is left out entirely instead of being sent
		// empty, while pageNo, flag and userId are always added.
		if (section != null) {
			params.add("section", section);
		}
		params.add("pageNo", pageNo);
		// flag is the only difference from selectGetDecords: both query PUY_DECORD with the same
		// paging, this method with flag "1" and that one with flag "0".
		params.add("flag", "1");
		params.add("userId", userId);
		httpclient.get(NetURL.PUY_DECORD, params, responseHandler);

	}

	// 充值记录查询
	public static void selectGetDecords(String userId, String section,
			String pageNo, ResponseHandlerInterface responseHandler) {
		AsyncHttpClient httpclient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (section != null) {
			params.add("section", section);
		}

		params.add("pageNo", pageNo);
		params.add("flag", "0");
		params.add("userId", userId);
		httpclient.get(NetURL.PUY_DECORD, params, responseHandler);

	}
	
	// 修改银行卡
	public static void updateBankCard(String userId, String bankId, String accountBankName,
			ResponseHandlerInterface responseHandler ){
		AsyncHttpClient httpclient=new AsyncHttpClient(); 
		RequestParams params=new RequestParams();
		params.add("userId", userId);
		params.add("bankId", bankId);
		params.add("accountBankName", accountBankName);
		// Only accountBankName can be changed here; userId and bankId identify the card.
		httpclient.post(NetURL.UPDATE_CARD, params, responseHandler);
	}
	// 查询银行卡信息
	public static void getupdateInfos(String bankId,
			ResponseHandlerInterface responseHandler ){
		AsyncHttpClient httpclient=new AsyncHttpClient(); 
		RequestParams params=new RequestParams();
		params.add("bankId", bankId);
		// Looks up a single card by bankId alone; no userId is sent.
		httpclient.post(NetURL.BANK_UPDATE_INFOS, params, responseHandler);
		
	}
	
	// 点击提现
	public static void getOnClickPuyDecord(String userId,ResponseHandlerInterface responseHandler ){
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("userId", userId);
		// Sends only userId, whereas getWithdrawAmt also sends the chosen card and the amount.
		httpClient.post(NetURL.WITHDRAW, params, responseHandler);
	} 
	
	
	/**
	 * wtdAmt is passed on as the caller's string, with no parsing or range check, so an empty,
	 * negative or badly formed amount reaches the request unchanged.
	 */
	public static void getWithdrawAmt(String userId,String bankId , String wtdAmt,
			ResponseHandlerInterface responseHandler ){
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		
		params.add("userId", userId);
		params.add("bankId", bankId);
		params.add("wtdAmt", wtdAmt);
		
		httpClient.post(NetURL.APIKEY_WITHDRAW, params, responseHandler);
		
	}

	/**
	 * Posts userId and bankId to ONBIND_BANKCAR; as with every other call here, the reply goes
	 * only to the handler.
	 */
	public static void getBankOnVerNum(String userId,String bankId ,
			ResponseHandlerInterface responseHandler ){
		AsyncHttpClient httpClient=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		
		params.add("userId", userId);
		params.add("bankId", bankId);
		
		httpClient.post(NetURL.ONBIND_BANKCAR, params, responseHandler);
	}
	
}
