/*
 * Hashes text with MD5 and renders the digest as lowercase hex.
 */
package cn.talmevia.invest.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 文本（UTF-8）的 MD5，32位小写十六进制
	 */
	public static String Md5(String plainText) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder();
			for (byte b : digest) {
				int i = b & 0xff;
				// Pads values below 16 with a leading zero so every byte gives two digits, for
				// example 0x0a becomes "0a", and the result is always 32 characters.
				if (i < 16) {
					buf.append('0');
				}
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
