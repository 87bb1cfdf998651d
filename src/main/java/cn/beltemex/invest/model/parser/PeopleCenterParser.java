/*
 * Maps the personal-centre response's "jsonData" object onto an AppUserVo, and reads the "version"
 * string from another response's "data" object.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.AppUserVo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * Json解析
 * 
 */
public class PeopleCenterParser{
	
	/**
	 * 
	 * 描    述： 获取个人中心的信息
	 * 参    数： 
	 * 返 回 值：  
	 */
	public static AppUserVo getPeopleInfosParser(String responce){
		AppUserVo entity = null ;
		try {
			JSONObject infos = new JSONObject(responce).getJSONObject("jsonData");
			Gson son=new Gson();
			entity=son.fromJson(infos.toString(), new TypeToken<AppUserVo>(){}.getType());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	
	public static String getUpdateSplash(String response){
		// An empty string is the fallback. Errors are swallowed without logging, so a missing
		// version and a failed parse look the same.
		String version = "";
		try {
			JSONObject infos = new JSONObject(response).getJSONObject("data");
			version = infos.getString("version");
		} catch (Exception e) {
			
		}
		return version;
	}
}
