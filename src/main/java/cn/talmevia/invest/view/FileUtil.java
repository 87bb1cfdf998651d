/*
 * Reads an asset file or any stream fully into memory and decodes it as UTF-8 text.
 */
package cn.talmevia.invest.view;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public class FileUtil {

	/**
	 * 读取 assets 下的文件，返回其文本；文件不存在或读取失败时返回 null
	 */
	public static String readAssets(Context context, String fileName) {
		try {
			return read(context.getAssets().open(fileName));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读完并关闭输入流，返回其文本（UTF-8）
	 */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// All bytes are collected before decoding, so a multi-byte character split across two
		// 1024-byte chunks still decodes correctly.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// The caller's stream is closed after a full read, so it cannot be reused.
		in.close();
		return out.toString("UTF-8");
	}
}
