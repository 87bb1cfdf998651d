/*
 * Reads the investment-management responses, where every payload sits under a "jsonData" object:
 * lists from its "list" array, tab counts from named integer fields, a bond detail object and a
 * total count. org.json locates each node and Gson maps lists and objects onto the Vo classes.
 * JSON lookups sit in try blocks that fall back to null, an empty list or zeros, and the fallback
 * differs by method.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.LenderBondDetailVo;
import cn.talmevia.invest.entity.LenderBondVo;
import cn.talmevia.invest.entity.TenderInfoVo;
import cn.talmevia.invest.entity.TransferVo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Jsonparser 投资界面解析
 * 
 */
public class InvestManagerParser {

	// 获取投资管理界面债权信息
	public static List<LenderBondVo> getBondInfosParser(String result) {
		Gson gson = new Gson();
		JSONArray array = null;
		// Stays null when "jsonData" or its "list" is missing, so callers get null here.
		// getTenderInfos and getTransDecordList return an empty list in the same case.
		List<LenderBondVo> list = null;
		try {
			array = new JSONObject(result).getJSONObject("jsonData").getJSONArray("list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (array!=null) {
			 list = gson.fromJson(array.toString(), new TypeToken<List<LenderBondVo>>() {
				}.getType());
		}
		return list;
	}
     
	public static int[] getStrArrayBondParser(String result){
		// Fields are read in order, so a response with "clearCount" but no "payingCount" returns
		// the first count filled and the second left at 0.
		int[] nums = new int[2];
		try {
			JSONObject object_infos = new JSONObject(result).getJSONObject("jsonData");
			nums[0] = object_infos.getInt("clearCount");
			nums[1] = object_infos.getInt("payingCount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nums;
	}

	
	public static int[] getTransNum(String result){
		int[] nums = new int[2];
		try {
			JSONObject object_infos = new JSONObject(result).getJSONObject("jsonData");
			nums[0] = object_infos.getInt("transferlist");
			nums[1] = object_infos.getInt("transferable");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nums;
	}
	/**
	 * 获取招标中里面投资管理的tab个数
	 * @param result
	 * @return
	 */
	public static int[] getTenderNum(String result){
		// Slots 0 to 2 hold "notloan", "full" and "flowstandard". The first field that fails to
		// read, and every slot after it, stays 0.
		int[] nums = new int[3];
		try {
			JSONObject object_infos = new JSONObject(result).getJSONObject("jsonData");
			nums[0] = object_infos.getInt("notloan");
			nums[1] = object_infos.getInt("full");
			nums[2] = object_infos.getInt("flowstandard");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nums;
	}
	// 获取招标中投资详细信息
	public static List<TenderInfoVo> getTenderInfos(String result) {
		List<TenderInfoVo> lists = new ArrayList<TenderInfoVo>();
		Gson gson=new Gson();
		try {
			JSONArray arrays = new JSONObject(result).getJSONObject("jsonData").getJSONArray("list");
			if (arrays != null) {
				lists = gson.fromJson(arrays.toString(), new TypeToken<List<TenderInfoVo>>() {
				}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lists;
	}
/**
 * 转让申请中，转让中，转让成功列表信息解析
 * @param result
 * @return
 */
	public static List<TransferVo> getTransDecordList(String result) {
	
		List<TransferVo> lists = new ArrayList<TransferVo>();
		Gson gson=new Gson();
		try {
			JSONArray arrays = new JSONObject(result).getJSONObject("jsonData").getJSONArray("list");
			lists = gson.fromJson(arrays.toString(), new TypeToken<List<TransferVo>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lists;
	}

	// 获取我的债权详情
	public static LenderBondDetailVo getDetailsMe(String result) {
		// Remains null when the response has no "jsonData" object.
		LenderBondDetailVo entity = null;
		Gson gson = new Gson();
		try {
			JSONObject object_infos = new JSONObject(result).getJSONObject("jsonData");
			entity = gson.fromJson(object_infos.toString(),	new TypeToken<LenderBondDetailVo>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
    
	/**
	 * 获取总数投标的个数
	 * @param result
	 * @return
	 */
	public static int getTotalCountParser(String result){
		// Unlike InvestListParser.parserInvestListNum, the total is read inside "jsonData", not at
		// the top level.
		int results = 0;
		try {
			results = new JSONObject(result).getJSONObject("jsonData").getInt("totalCount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}
	
}
