/*
 * Stand-in for the Baidu Cloud Push SDK's PushSettings, which cannot be had here. Does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	public static void enableDebugMode(Context context, boolean debugEnabled) {
	}
}
