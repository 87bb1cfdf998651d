/*
 * Application subclass that stores itself in a static field on creation, so any code can reach it
 * through getInstance. It holds state that several screens share through plain setters and
 * getters. All of it lives in memory only for the life of the process.
 */
package com.talmevia.invest.base;

import java.util.Map;

import org.apache.http.client.CookieStore;

import android.app.Application;

/**
 * 全局 Application：保存进程内共享的状态（Cookie、像素表、各列表的刷新标记）。
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/** pressed_bg 每行的像素表，NMainActivity 生成一次，SignInActivity 复用 */
	public Map<Integer, int[]> mPxArrays;

	/** 登录与验证码请求共用的 Cookie */
	public CookieStore cookies;

	/** 银行卡列表需要刷新 */
	private boolean bankInfos;
	/** 充值/提现后个人中心需要重新加载用户 */
	private boolean flag_puy;
	/** 充值/提现/订单列表需要从第一页重新加载 */
	private boolean flag_puyList;
	/** 投资列表需要重新加载 */
	private boolean flag_newlist;
	/** 首页信息已过期 */
	private boolean mainfos;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs, so it must not be called before
		// Application.onCreate.
		instance = this;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public void setmPxArrays(Map<Integer, int[]> mPxArrays) {
		// The map reference is stored as given, so the caller and this field share the same map.
		this.mPxArrays = mPxArrays;
	}

	public void setBankInfos(boolean bankInfos) {
		this.bankInfos = bankInfos;
	}

	public boolean getBankReresh() {
		return bankInfos;
	}

	public void setFlag_puy(boolean flag_puy) {
		this.flag_puy = flag_puy;
	}

	public boolean isFlag_puy() {
		return flag_puy;
	}

	public void setFlag_puyList(boolean flag_puyList) {
		this.flag_puyList = flag_puyList;
	}

	public boolean isFlag_puyList() {
		return flag_puyList;
	}

	public void setFlag_newlist(boolean flag_newlist) {
		this.flag_newlist = flag_newlist;
	}

	public boolean isFlag_newlist() {
		return flag_newlist;
	}

	public void setMainfos(boolean mainfos) {
		this.mainfos = mainfos;
	}
}
