/*
 * Maps interaction and activity responses onto their value objects using Gson over the whole
 * response. It also reads parts of "jsonData": the "page" array as CollectPageVo entries, four
 * order fields as strings, or jsonData itself as a string.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.ActivityVo;
import cn.talmevia.invest.entity.CollectPageVo;
import cn.talmevia.invest.entity.InteractVo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractParser {
	public static InteractVo getInteractParser(String result){
		InteractVo classs = new InteractVo();
		Gson gson = new Gson();  
		classs = gson.fromJson(result, InteractVo.class);  
		return classs;
	}
	public static ActivityVo getActivityParser(String result){
		ActivityVo classs = new ActivityVo();
		Gson gson = new Gson();  
		classs = gson.fromJson(result, ActivityVo.class);  
		return classs;
	}
	public static List<CollectPageVo> getNewSeParser(String result){
		List<CollectPageVo> lists=new ArrayList<CollectPageVo>();
		// An empty start value turns a failed read into an empty list.
		JSONArray arrays=new JSONArray();
		try {
			arrays=new JSONObject(result).getJSONObject("jsonData").getJSONArray("page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gson gson=new Gson();
		lists=gson.fromJson(arrays.toString(),new TypeToken<List<CollectPageVo>>(){}.getType());
		return lists;
	}
	public static String[] getPuyOrderINfo(String result) {
		// Holds order id, order number, order amount and account balance; entries after a failing
		// read stay null.
		String[] str=new String[4];
		try {
			JSONObject infos=new JSONObject(result).getJSONObject("jsonData");
			 str[0] = infos.getString("orderId");
			    str[1] = infos.getString("orderNo");
			    // Doubles are turned into text by StringBuilder, so an amount of 100 becomes
			    // "100.0".
			    str[2]=new StringBuilder().append(infos.getDouble("orderAmt")).toString();
			    str[3]=new StringBuilder().append(infos.getDouble("accountBalance")).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	public static String getYaoEntityNumberParser(String resString) {
		String objects="";
		try {
			// Returns the jsonData value as a string, or an empty string when the read fails.
			objects=new JSONObject(resString).getString("jsonData");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objects;
	}

}
