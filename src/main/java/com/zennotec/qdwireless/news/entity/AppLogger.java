package com.zennotec.qdwireless.news.entity;

import android.util.Log;

/** The older screens' log. */
public class AppLogger {
	private static final String TAG = "qdwireless";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
