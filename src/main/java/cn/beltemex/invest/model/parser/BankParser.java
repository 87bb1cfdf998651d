/*
 * Extracts bank, withdrawal and recharge data from responses whose payload sits under "jsonData".
 * List methods read a named array and map it through Gson. Scalar methods read one field and keep
 * a default of 0, null or a partly filled array when the read fails. Every method except
 * getOnClickWithdraw catches and prints exceptions around its JSON reads.
 */
package cn.beltemex.invest.model.parser;

import cn.talmevia.invest.entity.Bank;
import cn.talmevia.invest.entity.BankCarInfosEntity;
import cn.talmevia.invest.entity.RechargeVo;
import cn.talmevia.invest.entity.UserBankVo;
import cn.talmevia.invest.entity.WithdrawVo;
import cn.talmevia.invest.entity.WithdrawlVo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankParser {
	public static List<Bank> getBankList(String result){
		// Starts as an empty array, so a failed read still yields "[]" and Gson returns an empty
		// list instead of null.
		JSONArray array=new JSONArray();
		try {
			array=new JSONObject(result).getJSONObject("jsonData").getJSONArray("banks");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gson gson=new Gson();
		List<Bank> list=gson.fromJson(array.toString(), new TypeToken<List<Bank>>(){}.getType());
		return list;
	}
	public static String getBankName(String result) {
		String name=null;
		try {
			name=new JSONObject(result).getJSONObject("jsonData").getString("accountName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
	public static List<UserBankVo> getMeBankList(String result){
		// Left null on failure; the null check below then keeps the empty ArrayList as the result.
		JSONArray array=null;
		List<UserBankVo> list=new ArrayList<UserBankVo>();
		try {
			array=new JSONObject(result).getJSONObject("jsonData").getJSONArray("userBankList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gson gson=new Gson();
		if(array!=null){
			list=gson.fromJson(array.toString(), new TypeToken<List<UserBankVo>>(){}.getType());
		}
		return list;
	}
	/**
	 * Returns the integer "flag" from jsonData, or 0 if it can't be read.
	 */
	public static int getBankUsers(String result){
		int flag=0;
		try {
			flag=new JSONObject(result).getJSONObject("jsonData").getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	public static List<WithdrawlVo> getWithdrawRecord(String result){
		List<WithdrawlVo> list=new ArrayList<WithdrawlVo>();
		// Same fallback as getBankList: a missing "list" becomes an empty result list rather than
		// null.
		JSONArray array=new JSONArray();
		try {
			array=new JSONObject(result).getJSONObject("jsonData").getJSONArray("list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gson son=new Gson();
		list=son.fromJson(array.toString(), new TypeToken<List<WithdrawlVo>>(){}.getType());
		return list;
	}
	public static int getNumPageSize(String result){
		int nums=0;
	 try {
		 nums=new JSONObject(result).getJSONObject("jsonData").getInt("totalCount");
	} catch (Exception e) {
		e.printStackTrace();
	}
	 return nums;
	}
	/**
	 * nums[0] is the withdrawal sum and nums[1] the unlocked balance. An entry stays null if its
	 * read fails, so a failure on the second key leaves nums[0] set and nums[1] null.
	 */
	public static Double[] getNumParams(String result){
		Double[] nums=new Double[2];
		try {
			JSONObject mOjbect=new JSONObject(result).getJSONObject("jsonData");
			nums[0]=mOjbect.getDouble("WithdrawalSumAtm");
			nums[1]=mOjbect.getDouble("unlockBalance");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nums;
	}
	public static List<RechargeVo> getPuyListDecord(String result){
		List<RechargeVo> list=new ArrayList<RechargeVo>();
		JSONArray array=new JSONArray();
		try {
			array=new JSONObject(result).getJSONObject("jsonData").getJSONArray("list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gson son=new Gson();
		list=son.fromJson(array.toString(), new TypeToken<List<RechargeVo>>(){}.getType());
		return list;
	}
	public static BankCarInfosEntity getCarInfos(String result){
		BankCarInfosEntity bankcar=new BankCarInfosEntity();
		JSONObject mOjbect=null;
		try {
			mOjbect=new JSONObject(result).getJSONObject("jsonData");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike the list readers, a missing jsonData gives null here, not an empty entity.
		if(mOjbect==null){
			return null;
		}
		Gson son=new Gson();
		bankcar=son.fromJson(mOjbect.toString(), new TypeToken<BankCarInfosEntity>(){}.getType());
		return bankcar;
	}
	/**
	 * Maps the whole response, not only jsonData, onto WithdrawVo, and catches no exception.
	 */
	public static WithdrawVo getOnClickWithdraw(String result) {
		WithdrawVo classs = new WithdrawVo();
		Gson gson = new Gson();  
		classs = gson.fromJson(result, WithdrawVo.class);  
		return classs;
	}

}
