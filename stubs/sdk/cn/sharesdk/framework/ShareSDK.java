/*
 * Stand-in for the ShareSDK framework entry point, which cannot be had here. Sharing goes through
 * the system share sheet (cn.talmevia.invest.util.OnekeyShare), so these calls do nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void registerPlatform(Class<? extends Platform> platform) {
	}

	public static void setConnTimeout(int timeout) {
	}

	public static void setReadTimeout(int timeout) {
	}
}
