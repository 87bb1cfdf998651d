/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.utils.R helper, which cannot be had here. Only
 * getCachePath is used: a folder in the app's cache dir.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	/**
	 * The cache folder (dir inside it when dir is not null), made if missing, ending with "/".
	 */
	public static String getCachePath(Context context, String dir) {
		File file = dir == null ? context.getCacheDir() : new File(context.getCacheDir(), dir);
		file.mkdirs();
		return file.getAbsolutePath() + "/";
	}
}
