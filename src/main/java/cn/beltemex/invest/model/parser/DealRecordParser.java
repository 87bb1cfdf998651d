/*
 * Reads deal records from a response's "jsonData". It returns the "list" array mapped to entities,
 * the outgoing and incoming sums as strings, and the "today" value as a long, with 0 on failure.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.DealRecordEntivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealRecordParser {
  public static List<DealRecordEntivity> getDealRecordInfos(String result){
	  // An empty starting array makes a failed read produce an empty list rather than null.
	  JSONArray array=new JSONArray();
	  try {
		array=new JSONObject(result).getJSONObject("jsonData").getJSONArray("list");
	} catch (Exception e) {
		e.printStackTrace();
	}
	  Gson gson=new Gson();
	List<DealRecordEntivity> list=gson.fromJson(array.toString(), new TypeToken<List<DealRecordEntivity>>(){}.getType());
	return list;
  }

public static String[] getNumInfos(String result) {
	JSONObject ojbcet_2info=null;
	try {
		ojbcet_2info=new JSONObject(result).getJSONObject("jsonData");
	} catch (Exception e) {
		e.printStackTrace();
	}
	String[] str=new String[2];
	// If jsonData was missing, ojbcet_2info is null and the NullPointerException here is caught,
	// so both entries stay null.
	try {
		str[0]=ojbcet_2info.getString("sumOut");
	    str[1]=ojbcet_2info.getString("sumIncome");
	} catch (Exception e) {
		e.printStackTrace();
	}
	return str;
}

public static long getdateInfos(String result) {
	long mLongNums=0;
	try {
	mLongNums=new JSONObject(result).getJSONObject("jsonData").getLong("today");
	} catch (Exception e) {
		e.printStackTrace();
	}
	return mLongNums;
}

}
