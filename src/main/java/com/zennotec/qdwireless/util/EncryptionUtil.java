package com.zennotec.qdwireless.util;

import java.security.MessageDigest;

/**
 * Lower-case hex digests of a string's UTF-8 bytes, used to sign requests.
 */
public class EncryptionUtil {

	public static String Md5(String s) {
		return digest("MD5", s);
	}

	public static String SHA1(String s) {
		return digest("SHA-1", s);
	}

	private static String digest(String algorithm, String s) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
