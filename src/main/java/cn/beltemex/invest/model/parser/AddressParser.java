/*
 * Turns address-related server responses into results. A whole response is mapped by Gson onto an
 * address item. The add, delete and alter responses are each reduced to their top-level "success"
 * string, with an empty string when that key can't be read.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.AddressItemVo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser {
	/**
	 * Shared by the three success readers; each call overwrites it before returning it, so it only
	 * ever holds the value from the latest call.
	 */
	private static String suc;
	
	public static AddressItemVo getAddressItemParser(String result){
		AddressItemVo classs = new AddressItemVo();
		Gson gson = new Gson();  
		classs = gson.fromJson(result, AddressItemVo.class);  
		return classs;
	}
	public static String getAddAddressParser(String result) {
		 try {
			suc=new JSONObject(result).getString("success");
		} catch (JSONException e) {
			suc="";
			e.printStackTrace();
		}
		return suc;
	}
	public static String getDeleteAddressParser(String result){
		try {
			suc=new JSONObject(result).getString("success");
		} catch (JSONException e) {
			suc="";
			e.printStackTrace();
		}
		return suc;
	}
	public static String getAlertAddressParser(String result) {
		try {
			suc=new JSONObject(result).getString("success");
		} catch (JSONException e) {
			suc="";
			e.printStackTrace();
		}
		return suc;
	}
	
}
