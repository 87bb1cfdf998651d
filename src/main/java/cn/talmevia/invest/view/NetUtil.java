/*
 * Two static network helpers: a pass-through connectivity check, and a blocking image download
 * over HttpURLConnection with 10-second connect and read timeouts.
 */
package cn.talmevia.invest.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.talmevia.invest.util.CommonUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {

	/**
	 * 网络是否可用（同 CommonUtils.isNetworkAvailable）
	 */
	public static boolean isAvailable(Context context) {
		return CommonUtils.isNetworkAvailable(context);
	}

	/**
	 * 下载图片（阻塞，在后台线程调用）；失败时为 null
	 */
	public static Bitmap getImageFromUrl(String url) {
		// Any exception becomes null, such as a bad URL, a timeout, or an error status thrown by
		// getInputStream. decodeStream also returns null for bytes that are not an image.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
