/*
 * Wraps Android SharedPreferences so callers can read and write typed values by key in a
 * preferences file named on each call. Every method resolves that file through getSP, so a null
 * name falls back to one shared default file. Reads return fixed defaults when a key is absent,
 * and each write commits one key at a time. A few helpers tie the user's token and specific keys
 * in the "login" file to these calls.
 */
package com.wq.wq_lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPHelper {
	private static final String default_config = "sp_config_file";

	/**
	 * Resolves the file for every other method: a null spName maps to default_config, so null and
	 * "sp_config_file" name the same store. MODE_PRIVATE keeps the file private to this app.
	 */
	private static final SharedPreferences getSP(Context ctx, String spName) {
		String filename = default_config;
		if (spName != null) {
			filename = spName;
		}
		SharedPreferences sp = ctx.getSharedPreferences(filename,
				Context.MODE_PRIVATE);

		return sp;
	}

	public static final boolean isSpContainKey(Context ctx, String spName,
			String key) {
		SharedPreferences sp = getSP(ctx, spName);
		return sp.contains(key);
	}

	public static final String getSpStringValue(Context ctx, String spName,
			String key) {
		SharedPreferences sp = getSP(ctx, spName);
		// A missing key yields "", so callers cannot tell an empty saved value from an absent one;
		// getSpValue returns null instead.
		return sp.getString(key, "");
	}

	public static final int getSpIntValue(Context ctx, String spName, String key) {
		SharedPreferences sp = getSP(ctx, spName);
		return sp.getInt(key, 0);
	}

	public static final long getSpLongValue(Context ctx, String spName,
			String key) {
		SharedPreferences sp = getSP(ctx, spName);
		return sp.getLong(key, 0L);
	}

	public static final boolean getSpBoolenValue(Context ctx, String spName,
			String key) {
		SharedPreferences sp = getSP(ctx, spName);
		return sp.getBoolean(key, false);
	}
	public static final boolean getSpBoolenValue(Context ctx, String spName,
			String key ,boolean defaultValue) {
		SharedPreferences sp = getSP(ctx, spName);
		return sp.getBoolean(key, defaultValue);
	}

	public static final void saveSpValue(Context ctx, String spName,
			String key, long value) {
		// Each save opens its own editor and commits synchronously on the calling thread, so
		// saving several keys means several separate writes.
		getSP(ctx, spName).edit().putLong(key, value).commit();
	}

	public static final void saveSpValue(Context ctx, String spName,
			String key, String value) {
		getSP(ctx, spName).edit().putString(key, value).commit();
	}

	public static final void saveSpValue(Context ctx, String spName,
			String key, int value) {
		getSP(ctx, spName).edit().putInt(key, value).commit();

	}

	public static final void saveSpValue(Context ctx, String spName,
			String key, boolean value) {

		getSP(ctx, spName).edit().putBoolean(key, value).commit();
	}

	public static final Map<String, ?> getAllSpValue(Context ctx, String spName) {
		SharedPreferences sp = getSP(ctx, spName);
		return sp.getAll();
	}

	public static final void clearSp(Context ctx, String spName) {
		SharedPreferences sp = getSP(ctx, spName);
		// Removes every key in the resolved file; with a null spName that is the shared default
		// file.
		sp.edit().clear().commit();
	}

	/** The value of key in spName, or null when it was never saved. */
	public static final String getSpValue(Context ctx, String spName, String key) {
		return getSP(ctx, spName).getString(key, null);
	}

	/** The logged-in user's token, or null when nobody is logged in. */
	public static final String getToken(Context ctx) {
		String token = com.zennotec.qdwireless.model.UserModel.sharedInstance(ctx).getToken();
		// An empty token is treated like a missing one, so "" becomes null.
		return token == null || token.isEmpty() ? null : token;
	}

	public static final void updateScore(Context ctx, int score) {
		// Stored under key "score" in the "login" file, readable with getSpIntValue(ctx, "login",
		// "score").
		saveSpValue(ctx, "login", "score", score);
	}

	public static final void updateMoney(Context ctx, int money) {
		saveSpValue(ctx, "login", "money", money);
	}
}
