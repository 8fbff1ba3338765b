/*
 * Hashes a string's default-charset bytes with MD5 into 32 lowercase hex characters.
 */
package com.obdetix.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String md5(String str) {
		try {
			// 生成一个MD5加密计算摘要
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 计算md5函数
			md.update(str.getBytes());
			byte b[] = md.digest();
			// 每个字节转为两位十六进制字符
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// A signed byte is shifted into 0..255 and padded to two digits. For example, -1
				// becomes "ff" and 10 becomes "0a".
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Callers get an empty string if MD5 is missing, so the result cannot tell them the
			// hash failed.
			return "";
		}
	}
}
