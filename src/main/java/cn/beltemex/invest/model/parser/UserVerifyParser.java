/*
 * Reads fields from server responses: the top-level "success" flag as a boolean, "msg", "code" and
 * "jsonData" as strings, and four login fields from "jsonData". Gson maps a whole response onto
 * InvestXQVo. All methods but getInvestXQParser catch parse errors and return false, null or a
 * partly filled array instead of throwing.
 */
package cn.beltemex.invest.model.parser;

import android.content.Context;

import cn.talmevia.invest.entity.InvestXQVo;
import cn.talmevia.invest.view.FileUtil;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Jsonparser
 * 
 */
public class UserVerifyParser {
	
	/**
	 * 判断登录是否成功
	 * @param result
	 * @return
	 */
	public static boolean LoginVerifyParser(String result) {
		// Starts as "" so that a missing "success" key falls through to false instead of failing
		// on equals.
		String infos = "";
		
		try {
			infos = new JSONObject(result).getString("success");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the spellings true, True and TRUE count. For example, "yes" or "1" returns false.
		if (infos.equals("true")||infos.equals("True")||infos.equals("TRUE")){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean IsForNet(String result)
	{
		String results = null;
		boolean isP = false;
		try {
			results = new JSONObject(result).getString("success");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same test as LoginVerifyParser, with a null check in place of the empty-string default.
		if (results!=null&&(results.equals("true")||results.equals("True")||results.equals("TRUE"))) {
			isP = true;
		}
		return isP;
	}
	
	/*
	 * 借款详情信息
	 */
	public static InvestXQVo getInvestXQParser(String result){
	
		InvestXQVo classs = new InvestXQVo();
		Gson gson=new Gson();
		classs = gson.fromJson(result, InvestXQVo.class);
		return classs;
	}
	/**
	 * 获取服务器传回的信息
	 * @param result
	 * @return
	 */
	public static String getServierInfosParser(String result){
		String results = null;
		String infos = null;
		try {
			JSONObject jsonOBject = new JSONObject(result);
			results = jsonOBject.getString("success");
			infos = jsonOBject.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Examples: with no "success" key the result is "访问失败". With success "false" and msg
		// missing or read as the text "null", the result is also "访问失败". With success "true" and
		// msg "ok", the result is "ok", and with msg missing it is null.
		if (results==null) {
			infos = "访问失败";
		}else if(results.equals("false")||results.equals("False")||results.equals("FALSE")){
			if (infos == null) {
				infos = "访问失败";
			}else if (infos.equals("null")) {
				infos = "访问失败";
			}
		}
		return infos;
	}
	/**
	 * 获取注册结果
	 * @param result
	 * @return
	 */
	public static String getResultReginterParser(String result) {
		String results = null;
		try {
			results = new JSONObject(result).getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
      /**
       * 获取投资的信息
       * @param responce
       * @return
       */
	public static String getResultTo(String responce) {
		String results = null;
		
		try {
			results = new JSONObject(responce).getString("jsonData");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	/**
	 * 得到登陆后的存储
	 * @param responce
	 * @return
	 */
	public static String[] getDloginInfos(String responce, Context context) {
		FileUtil.readAssets(context, "privateKey.keystore");
		// Slots hold "userVaild", "userStatus", "userId" and "userType" in that order. Those after
		// a failed read stay null.
		String[] results = new String[4];
		try {
			JSONObject infos = new JSONObject(responce).getJSONObject("jsonData");
			results[0] = infos.getString("userVaild");
			results[1] = infos.getString("userStatus");
			results[2] = infos.getString("userId");
			results[3] = infos.getString("userType");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * @param result
	 * @return
	 */
	public static String getCodeNum(String result) {
		String results = null;
		try {
			results = new JSONObject(result).getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

}
