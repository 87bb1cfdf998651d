package cn.talmevia.invest.view;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import android.content.Context;

public class FileUtil {

	/**
	 * 读取 assets 下的文件，返回其文本；文件不存在或读取失败时返回 null
	 */
	public static String readAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
