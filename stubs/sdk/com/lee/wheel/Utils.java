/*
 * Stand-in for the third-party com.lee.wheel wheel widget (no registry serves it): a small own
 * replacement with only what WheelViewTimeActivity calls.
 */
package com.lee.wheel;

import android.content.Context;

public class Utils {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
