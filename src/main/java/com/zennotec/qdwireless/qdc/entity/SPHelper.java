package com.zennotec.qdwireless.qdc.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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

	/** Every value of the file as text (the web screens read the stored login cookies). */
	public static java.util.HashMap<String, String> getAllSpValus(Context ctx, String spName) {
		java.util.HashMap<String, String> values = new java.util.HashMap<String, String>();
		for (java.util.Map.Entry<String, ?> e : getSp(ctx, spName).getAll().entrySet()) {
			values.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return values;
	}
}
