/*
 * Turns response text that carries a top-level "data" node or "totalCount" into investment
 * entities, lists, a count or a success string, with org.json locating the node and Gson mapping
 * it. Failed lookups give a fallback (null, an empty list, zero or an empty string) instead of
 * throwing. The array returned by parserInvestListCache can be passed to the JSONArray overload of
 * parserInvestList.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.InvestListEntity;
import cn.talmevia.invest.entity.ProductMainInfosEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jsonparser
 * 
 */
public class InvestListParser {
	private static String suc;
    
	//投标详情解析
	public static ProductMainInfosEntity parsersGson(String result) {
		// A missing or non-object "data" key, or malformed input, leaves data null, so null is
		// returned instead of an entity.
		Gson gson = new Gson();
		JSONObject data = null;
		try {
			data = new JSONObject(result).getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data == null) {
			return null;
		}
		ProductMainInfosEntity entity = gson.fromJson(data.toString(),new TypeToken<ProductMainInfosEntity>(){}.getType());
		return entity;
	}
    //投标列表解析
	public static List<InvestListEntity> parserInvestList(String result) {
		// Starts empty, so a missing "data" array or unparsable text yields an empty list rather
		// than null.
		List<InvestListEntity> list = new ArrayList<InvestListEntity>();
		JSONArray jSONarrays;
		try {
			jSONarrays = new JSONObject(result).getJSONArray("data");
			Gson gson = new Gson();
			list = gson.fromJson(jSONarrays.toString(),new TypeToken<List<InvestListEntity>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return list;
	}
	//投标列表缓存
	public static JSONArray parserInvestListCache(String result) {
		JSONArray jSONarrays = null;
		try {
			jSONarrays = new JSONObject(result).getJSONArray("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jSONarrays;
	}
	//投标列表解析
	public static List<InvestListEntity> parserInvestList(JSONArray jSONarrays) {
		List<InvestListEntity> list = null;
		try {
			Gson gson = new Gson();
			// An empty array is reported as null, unlike the String overload, which gives an empty
			// list. A null argument also ends in null because the resulting exception is caught.
			if (jSONarrays.toString().equals("[]")) {
				return null;
			}
			list = gson.fromJson(jSONarrays.toString(),
					new TypeToken<List<InvestListEntity>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	//投标列表个数
	public static int parserInvestListNum(String result) {
		int num = 0;
		try {
		     JSONObject object = new JSONObject(result);
		     num = object.getInt("totalCount");
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	public static String getUnnoParser(String result){
		try {
			suc = new JSONObject(result).getString("success");
		} catch (JSONException e) {
			// Cleared so that a failed parse does not return the previous call's value, which is
			// still held in the shared static field.
			suc = "";
			e.printStackTrace();
		}
		return suc;
	}
	
}
