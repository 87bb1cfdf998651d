/*
 * Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService), which cannot be
 * had here. Page-view analytics are not sent anywhere: every call does nothing.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}
