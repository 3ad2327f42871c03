/*
 * Static helpers that open a named SharedPreferences file in private mode and read, write or clear
 * values in it. Each call reopens the file by name through getSP, so callers must pass the same
 * name to reach the same data, and the class keeps no state of its own.
 */
package com.wq.wqutil_lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPHelper {
	
	private final static SharedPreferences getSP(Context context,String sp_name){
		return context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
	}
	
	public final static boolean isSpContainKey(Context context,String sp_name,String key){
		return getSP(context, sp_name).contains(key);
	}
	
	/**
	 * Returns null when the key is absent, while the int, long and boolean getters below return 0,
	 * 0 and false, so use isSpContainKey to tell a stored zero from a missing key.
	 */
	public final static String getSpStringValue(Context context,String sp_name,String key){
		return getSP(context, sp_name).getString(key, null);
	}
	
	public final static int getSpIntValue(Context context,String sp_name,String key){
		return getSP(context, sp_name).getInt(key, 0);
	}
	
	public final static long getSpLongValue(Context context,String sp_name,String key){
		return getSP(context, sp_name).getLong(key, 0);
	}
	
	public final static boolean getSpBoolenValue(Context context,String sp_name,String key){
		return getSP(context, sp_name).getBoolean(key, false);
	}
	
	/**
	 * Each overload saves with commit, which writes synchronously on the calling thread, and
	 * ignores the returned success flag.
	 */
	public final static void saveSpValue(Context context,String sp_name,String key,long value){
		 getSP(context, sp_name).edit().putLong(key, value).commit();
	}
	
	public final static void saveSpValue(Context context,String sp_name,String key,String value){
		 getSP(context, sp_name).edit().putString(key, value).commit();
	}
	
	public final static void saveSpValue(Context context,String sp_name,String key,int value){
		 getSP(context, sp_name).edit().putInt(key, value).commit();
	}
	
	public final static void saveSpValue(Context context,String sp_name,String key,boolean value){
		 getSP(context, sp_name).edit().putBoolean(key, value).commit();
	}

	/**
	 * Returns every entry in the named file, keyed by preference name.
	 */
	public final static Map<String, ?> getAllSpValue(Context context,
			String sp_name, String key) {
		return getSP(context, sp_name).getAll();
	}

	public final static void clearSp(Context context, String sp_name) {
		getSP(context, sp_name).edit().clear().commit();
	}

}
