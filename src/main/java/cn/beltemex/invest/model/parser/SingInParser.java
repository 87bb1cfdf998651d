/*
 * Reads the sign-in result from "jsonData" into a two-int array: slot 0 is "getcoin" and slot 1 is
 * "signCount". Unread slots stay 0.
 */
package cn.beltemex.invest.model.parser;

import org.json.JSONObject;

/**
 * 签到Parser
 * 
 */
public class SingInParser {
    
	public static int[] parsersSingin(String result){
		int[] ints = new int[2];
		try {
			JSONObject objects = new JSONObject(result).getJSONObject("jsonData");
			ints[0] = objects.getInt("getcoin");
			ints[1] = objects.getInt("signCount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ints;
	}
	
}
