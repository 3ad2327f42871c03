package com.zennotec.qdwireless.qdc.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

/**
 * Values in a named preferences file; a null name means the app's default preferences.
 */
public class SPHelper {

	private static SharedPreferences getSp(Context ctx, String spName) {
		if (spName == null)
			return PreferenceManager.getDefaultSharedPreferences(ctx);
		return ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public static int getSpValue(Context ctx, String spName, String key, int defValue) {
		return getSp(ctx, spName).getInt(key, defValue);
	}

	public static String getSpValue(Context ctx, String spName, String key, String defValue) {
		return getSp(ctx, spName).getString(key, defValue);
	}

	public static void putSpValue(Context ctx, String spName, String key, int value) {
		getSp(ctx, spName).edit().putInt(key, value).commit();
	}

	public static void putSpValue(Context ctx, String spName, String key, String value) {
		getSp(ctx, spName).edit().putString(key, value).commit();
	}

	/** Every value saved in spName. */
	public static HashMap getAllSpValus(Context ctx, String spName) {
		return new HashMap(getSp(ctx, spName).getAll());
	}
}
