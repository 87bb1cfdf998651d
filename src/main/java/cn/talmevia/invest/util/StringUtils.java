/*
 * Small text helpers: an emptiness check, a password-confirmation match, and formatting of
 * millisecond times as date strings in the China locale.
 */
package cn.talmevia.invest.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null 或 "" 时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 两次输入的密码一致时为 true
	 */
	public static boolean check2Password(String pass, String rePass) {
		// A null first password is never a match, even when both passwords are null.
		return pass != null && pass.equals(rePass);
	}

	/**
	 * 毫秒时间转日期时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 毫秒时间转日期 yyyy-MM-dd
	 */
	public static String getDate2(long time) {
		return CommonUtils.getDate2(time);
	}
}
