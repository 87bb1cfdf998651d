/*
 * Stand-in for the Baidu Cloud Push SDK's PushManager, which cannot be had here. No push service
 * is started; it only remembers whether the app asked for push to be on.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static boolean enabled;

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push service not available in this build");
		enabled = true;
	}

	public static void stopWork(Context context) {
		enabled = false;
	}

	public static boolean isPushEnabled(Context context) {
		return enabled;
	}

	public static void setNotificationBuilder(Context context, int builderId,
			CustomPushNotificationBuilder builder) {
	}
}
