/*
 * Reads fields from the "jsonData" object of a server response: the unlock amount, the open flag,
 * the whole object as an AutoKeepVO, and the "products" array as a list of strings. Each method
 * catches every exception, prints it and falls back to its starting value, which is 0.0, an empty
 * string or null.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.AutoKeepVO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoParser {
	public static double getOneAutoInfosParser(String result) {
		double s = 0.0;
		try {
			s =new JSONObject(result).getJSONObject("jsonData").getDouble("unlockAmt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public static String getTwoAutoInfosParser(String result) {
		String s = "";
		try {
			s =new JSONObject(result).getJSONObject("jsonData").getString("isopen");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public static AutoKeepVO getEntityForAuto(String result) {
		AutoKeepVO entity=null;
		try {
			// Only the jsonData object is handed to Gson, so its keys must match AutoKeepVO's
			// fields directly rather than the outer response.
			JSONObject objects=new JSONObject(result).getJSONObject("jsonData");
			Gson gson=new Gson();
			  entity=gson.fromJson(objects.toString(), new TypeToken<AutoKeepVO>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static List<String> getAutoInfosMap(String result) {
		List<String> maps=null;
		try {
			// On any failure the result is null, not an empty list, so callers must check it
			// before iterating.
			JSONArray arrays=new JSONObject(result).getJSONObject("jsonData").getJSONArray("products");
			Gson gson=new Gson();
			maps=gson.fromJson(arrays.toString(), new TypeToken<List<String>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maps;
	}

}
