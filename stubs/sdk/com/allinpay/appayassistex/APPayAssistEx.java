/*
 * Stand-in for the Allinpay (通联支付) payment SDK's APPayAssistEx, which cannot be had here.
 * No payment is made: startPay answers "unpaid" every time, the way the SDK answers the calling
 * activity (onActivityResult with REQUESTCODE and a JSON text in the extra "result").
 * Only a test's own call to setNextPaidForTest() makes the next answer "paid".
 */
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class APPayAssistEx {
	private static final int REQUESTCODE = 1356;
	private static boolean nextPaid;

	/** Test only: the next startPay answers "paid". */
	public static void setNextPaidForTest() {
		nextPaid = true;
	}

	public static void startPay(final Activity activity, String payData, String mode) {
		final Intent data = new Intent();
		try {
			JSONObject result = new JSONObject();
			result.put("allinpay_pay_res", nextPaid ? "allinpay_pay_success" : "allinpay_pay_fail");
			result.put("payAmount", new JSONObject(payData).optString("orderAmount"));
			result.put("payTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
			data.putExtra("result", result.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (!nextPaid) {
			Log.w("APPayAssistEx", "payment not available in this build: answered unpaid");
		}
		nextPaid = false;
		// Unlike the SDK, which answers through an activity it starts for result, nothing is
		// started here. The caller's onActivityResult is called directly by reflection once the
		// main looper runs this task, and mode is ignored.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult",
							int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, REQUESTCODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
