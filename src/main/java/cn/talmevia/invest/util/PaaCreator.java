/*
 * Builds a JSON payment request from an order number, amount and product name, stamped with the
 * current local time.
 */
package cn.talmevia.invest.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 生成通联支付的支付请求（交给 APPayAssistEx.startPay）。商户密钥不在本工程中，请求不签名。
 */
public class PaaCreator {

	/**
	 * @param orderNo 订单号
	 * @param amount 金额（分）
	 * @param productName 商品名称
	 */
	public static JSONObject randomPaa(String orderNo, String amount, String productName) {
		JSONObject paa = new JSONObject();
		try {
			paa.put("orderNo", orderNo);
			// The amount is rounded half-up to a whole number, so "1234.5" becomes "1235". A
			// non-numeric string throws NumberFormatException, which is not caught here.
			paa.put("orderAmount", new BigDecimal(amount).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
			paa.put("orderDatetime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
			paa.put("productName", productName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paa;
	}
}
