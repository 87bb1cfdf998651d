/*
 * Parses investment detail responses whose payload sits under "data" rather than "jsonData". Most
 * methods read one array or a few numbers. Arrays are mapped with Gson, either into typed lists
 * or, for the info tables under data.infoMap, into lists of HashMap. Failures are printed, and
 * each method returns its starting value: an empty string, an empty list, a zero-filled array, or
 * an array of lists with null slots. getTransCacheParser alone takes a bare JSON array string
 * instead of a response.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.AppTransFerDetailVo;
import cn.talmevia.invest.entity.AppTransFerVo;
import cn.talmevia.invest.entity.AuctionBrief;
import cn.talmevia.invest.entity.RepaymentPlan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestDetailsParser {
	/**
	 * Returns data.productId, or an empty string if any step of the read fails.
	 */
	public static String getInvestDetailsPid(String responce){
		String str="";
		try {
			str=new JSONObject(responce).getJSONObject("data").getString("productId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	public static List<AuctionBrief> getApplyInfos(String responce) {
		List<AuctionBrief> list=new ArrayList<AuctionBrief>();
		try {
			JSONArray arrays=new JSONObject(responce).getJSONObject("data").getJSONArray("auctionList");
			Gson gson=new Gson();
			list=gson.fromJson(arrays.toString(), new TypeToken<List<AuctionBrief>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns {allAuctionAmt, focusNum}; getInt truncates a fractional number, e.g. 1500.75
	 * becomes 1500, and each value stays 0 if it isn't read.
	 */
	public static int[] getApplyInfosForOne(String responce) {
		int[] nums=new int[2];
		try {
			JSONObject objects_Data=new JSONObject(responce).getJSONObject("data");
			nums[0]=objects_Data.getInt("allAuctionAmt");
			nums[1]=objects_Data.getInt("focusNum");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nums;
	}
	/**
	 * Returns the repaymentList entries, or an empty list on failure.
	 */
	public static List<RepaymentPlan> getRepuyParser(String responce){
		List<RepaymentPlan> list=new ArrayList<RepaymentPlan>();
		try {
			JSONArray array=new JSONObject(responce).getJSONObject("data").getJSONArray("repaymentList");
			Gson gson=new Gson();
			list=gson.fromJson(array.toString(), new TypeToken<List<RepaymentPlan>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns {repayAllAmt, noRepayAllAmt, nowPeriod} from data, with the same truncation and 0
	 * for any value not read.
	 */
	public static int[] getRepuyParams(String responce) {
		int[] nums=new int[3];
		try {
			JSONObject objects_Data=new JSONObject(responce).getJSONObject("data");
			nums[0]=objects_Data.getInt("repayAllAmt");
			nums[1]=objects_Data.getInt("noRepayAllAmt");
			nums[2]=objects_Data.getInt("nowPeriod");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nums;
	}
	/**
	 * Gson maps JSON numbers inside these Object-valued maps to Double, so a count of 3 arrives as
	 * 3.0.
	 */
	public static List<HashMap<String, Object>> getCarLists(String responce) {
		List<HashMap<String, Object>> maps=new ArrayList<HashMap<String,Object>>();
		try {
			JSONArray array=new JSONObject(responce).getJSONObject("data").getJSONObject("infoMap").getJSONArray("carInfo");
			Gson son=new Gson();
			maps=son.fromJson(array.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maps;
	}
	/**
	 * Same as getCarLists but for the companyInfo array.
	 */
	public static List<HashMap<String, Object>> getCompanyInfos(String responce) {
		List<HashMap<String, Object>> maps=new ArrayList<HashMap<String,Object>>();
		try {
			JSONArray array=new JSONObject(responce).getJSONObject("data").getJSONObject("infoMap").getJSONArray("companyInfo");
			Gson son=new Gson();
			maps=son.fromJson(array.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maps;
	}
	public static List<HashMap<String, Object>>[] getHoursLists(
			String responce) {
		JSONObject objects=null;
		// Slot 0 holds the user info and slot 1 the house info; a slot stays null when its array
		// wasn't mapped.
		List[] list_array=new ArrayList[2];
		List<HashMap<String, Object>> maps_hours=new ArrayList<HashMap<String,Object>>();
		List<HashMap<String, Object>> maps_user=new ArrayList<HashMap<String,Object>>();
		try {
			objects=new JSONObject(responce).getJSONObject("data").getJSONObject("infoMap");
			// Read before userInfo, so a missing hourseInfo throws here and the catch below fills
			// only slot 0.
			JSONArray array_hourse=objects.getJSONArray("hourseInfo");
			JSONArray array_user=objects.getJSONArray("userInfo");
			Gson son=new Gson();
			// Only JSONException is caught below, so a Gson mapping error here propagates to the
			// caller.
			maps_hours=son.fromJson(array_hourse.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
			maps_user=son.fromJson(array_user.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
			list_array[0]=maps_user;
			list_array[1]=maps_hours;
		} catch (JSONException e) {
			// without house info, fall back to the user info alone
			try {
				// If data or infoMap was missing, objects is null, and the NullPointerException
				// thrown here is swallowed by the inner catch, leaving both slots null.
				JSONArray array_user=objects.getJSONArray("userInfo");
				Gson son=new Gson();
				maps_user=son.fromJson(array_user.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
				list_array[0]=maps_user;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list_array;
	}
	
	public static List<HashMap<String, Object>>[] getHoursCompanys(String responce) {
		JSONObject objects=null;
		// Slot 0 holds the company info and slot 1 the house info; the fallback mirrors
		// getHoursLists.
		List[] list_array=new ArrayList[2];
		List<HashMap<String, Object>> maps_hours=new ArrayList<HashMap<String,Object>>();
		List<HashMap<String, Object>> maps_Company=new ArrayList<HashMap<String,Object>>();
		try {
			objects=new JSONObject(responce).getJSONObject("data").getJSONObject("infoMap");
			JSONArray array_hourse=objects.getJSONArray("hourseInfo");
			JSONArray array_user=objects.getJSONArray("companyInfo");
			Gson son=new Gson();
			maps_hours=son.fromJson(array_hourse.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
			maps_Company=son.fromJson(array_user.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
			list_array[0]=maps_Company;
			list_array[1]=maps_hours;
		} catch (JSONException e) {
			// without house info, fall back to the company info alone
			try {
				JSONArray array_user=objects.getJSONArray("companyInfo");
				Gson son=new Gson();
				maps_Company=son.fromJson(array_user.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
				list_array[0]=maps_Company;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return list_array;
	}
	
	public static List<AppTransFerVo> getFerList(String responce) {
		List<AppTransFerVo> list=new ArrayList<AppTransFerVo>();
		try {
			// Here data is itself an array of transfer entries.
			JSONArray ons=new JSONObject(responce).getJSONArray("data");
			Gson son=new Gson();
			list=son.fromJson(ons.toString(), new TypeToken<List<AppTransFerVo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	public static AppTransFerDetailVo getTransDetails(String responce) {
		// A failed read returns this empty entity, not null.
		AppTransFerDetailVo entity=new AppTransFerDetailVo();
		try {
			JSONObject ons=new JSONObject(responce).getJSONObject("data");
			Gson son=new Gson();
			entity=son.fromJson(ons.toString(), new TypeToken<AppTransFerDetailVo>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
	public static List<AppTransFerVo> getTransCacheParser(String arraysResult) {
		List<AppTransFerVo> lists=new ArrayList<AppTransFerVo>();
		Gson son=new Gson();
		// No exception is caught, and a null argument fails on toString.
		lists=son.fromJson(arraysResult.toString(), new TypeToken<List<AppTransFerVo>>(){}.getType());
		return lists;
	}
	public static List<HashMap<String, Object>> getNewProctParser(
			String arraysResult) {
		JSONObject objects=null;
		  List<HashMap<String, Object>> maps_user=new ArrayList<HashMap<String,Object>>();
			try {
				objects=new JSONObject(arraysResult).getJSONObject("data").getJSONObject("infoMap");
				JSONArray array_user=objects.getJSONArray("userInfo");
				Gson son=new Gson();
				maps_user=son.fromJson(array_user.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
			} catch (JSONException e) {
				// The userInfo read is attempted again from whatever infoMap was reached; if
				// objects is null or the key is absent, the empty list is returned.
				try {
					JSONArray array_user=objects.getJSONArray("userInfo");
					Gson son=new Gson();
					maps_user=son.fromJson(array_user.toString(), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			return maps_user;
	}
	

}
