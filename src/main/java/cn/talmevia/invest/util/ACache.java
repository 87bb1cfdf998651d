/*
 * Stores JSONArray values as UTF-8 text files under the app cache directory, one file per key,
 * named by the key's hashCode. Each get() builds a new instance over the same folder, so instances
 * share data only through the files.
 */
package cn.talmevia.invest.util;

import android.content.Context;

import cn.talmevia.invest.view.FileUtil;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 列表数据的文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 文件夹中
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// mkdirs does nothing when the folder already exists, so repeated get() calls reuse it.
		cacheDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * 保存 JSONArray
	 */
	public void put(String key, JSONArray value) {
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			out.write(value.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取 JSONArray，没有或读不出时为 null
	 */
	public JSONArray getAsJSONArray(String key) {
		File file = file(key);
		// A missing file gives null without reaching the parser. put overwrites any earlier value
		// for the key.
		if (!file.exists()) {
			return null;
		}
		try {
			return new JSONArray(FileUtil.read(new FileInputStream(file)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean remove(String key) {
		return file(key).delete();
	}
}
