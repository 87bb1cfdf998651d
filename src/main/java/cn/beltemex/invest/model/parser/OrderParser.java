/*
 * Parses order responses in three ways: Gson maps a whole response onto OrderXqVo, two methods
 * read the "success" text into a static field they share, and another reads the "unlockAmt" long
 * from "jsonData".
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.OrderXqVo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jsonparser
 * 
 */
public class OrderParser {
	private static String suc;
	/**
	 * 获取详情转让
	 * @param result
	 * @return
	 */
	public static OrderXqVo getOrderXqParser(String result){
		OrderXqVo classs = new OrderXqVo();
		Gson gson=new Gson();
		classs = gson.fromJson(result, OrderXqVo.class);
		return classs;
	}
	
	
	public static String getOrderDeleteParser(String result){
		try {
			suc = new JSONObject(result).getString("success");
		} catch (JSONException e) {
			// Cleared so that a failed parse returns an empty string rather than the last call's
			// value.
			suc = "";
			e.printStackTrace();
		}
		return suc;
	}
	
	/**
	 * 
	 * 方法功能描述 ： 用于获取发布结果
	 * 参    数：
	 * 返 回 值 ：
	 */
	public static String getFBParser(String result) {
		try {
			suc = new JSONObject(result).getString("success");
		} catch (JSONException e) {
			suc = "";
			e.printStackTrace();
		}
		return suc;
	}
	
	/**
	 * 
	 * 方法功能描述 ： 获得预计可转让本息
	 * 参    数：
	 * 返 回 值 ：
	 */
	public static long getOrderAmtPeople(String result) {
		long infos = 0;
		try {
			JSONObject jsonOBject = new JSONObject(result).getJSONObject("jsonData");
			infos = jsonOBject.getLong("unlockAmt");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	
}
