package com.zennotec.qdwireless.util;

import java.security.SecureRandom;

public class RandomUtils {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * length random letters a-z and A-Z.
	 */
	public static String getRandomLetters(int length) {
		String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(letters.charAt(random.nextInt(letters.length())));
		}
		return sb.toString();
	}
}
