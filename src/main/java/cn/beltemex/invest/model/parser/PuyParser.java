/*
 * Pulls "payUrl", "token_id" and "bank_type", in that order, from the "jsonData" object into a
 * three-slot string array.
 */
package cn.beltemex.invest.model.parser;

import org.json.JSONObject;

/**
 * Json解析
 * 
 */
public class PuyParser {
	/**
	 * 
	 * 描述：连连充值的信息
	 * 参数：
	 * 返回值：
	 */
	public static String[] getPuyInfosParser(String responce){
		  // Slots not reached before a read fails stay null.
		  String[] str = new String[3];
		  try {
			JSONObject infos = new JSONObject(responce).getJSONObject("jsonData");
			str[0] = infos.getString("payUrl");
			str[1] = infos.getString("token_id");
			str[2] = infos.getString("bank_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return str;
	}
}
