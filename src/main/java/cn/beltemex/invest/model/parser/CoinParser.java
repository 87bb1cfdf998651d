/*
 * Maps coin responses onto CoinRecordVo and CoinKanVo using Gson over the whole response. It also
 * reads the total count from jsonData, with 0 as fallback, and reduces another response to its
 * top-level "success" string.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.CoinKanVo;
import cn.talmevia.invest.entity.CoinRecordVo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinParser {
	/**
	 * Last value read by getCoinYaoParser, overwritten on every call; an unreadable "success" sets
	 * it to an empty string.
	 */
	private static String suc;
	
	public static CoinRecordVo getCoinRecord(String result){
		CoinRecordVo classs = new CoinRecordVo();
		Gson gson = new Gson();  
		classs = gson.fromJson(result, CoinRecordVo.class);  
		return classs;
	}
	public static CoinKanVo getCoinKan(String result){
		CoinKanVo classs = new CoinKanVo();
		Gson gson = new Gson();  
		classs = gson.fromJson(result, CoinKanVo.class);  
		return classs;
	}
	public static int getNumFor(String result) {
		int resul_amt = 0;
		try {
			resul_amt = new JSONObject(result).getJSONObject("jsonData").getInt("totalCount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resul_amt;
	}
	public static String getCoinYaoParser(String result){
		try {
			suc=new JSONObject(result).getString("success");
		} catch (JSONException e) {
			suc="";
			e.printStackTrace();
		}
		return suc;
	}
	
}
