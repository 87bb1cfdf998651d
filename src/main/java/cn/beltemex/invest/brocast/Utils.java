/*
 * Helpers for push features: a static in-memory log string, the saved log text read from default
 * shared preferences under "log_text" (empty when it was never written), and manifest meta-data
 * lookup.
 */
package cn.beltemex.invest.brocast;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * 推送用的工具
 */
public class Utils {
	/** 推送日志 */
	public static String logStringCache = "";

	/**
	 * 保存的推送日志文本
	 */
	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，没有时为 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			// Bundle.getString also gives null when the key holds a non-string value, so callers
			// get null for missing, mistyped or unreadable entries alike.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
