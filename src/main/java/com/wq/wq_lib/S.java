package com.wq.wq_lib;

import android.util.Log;

/**
 * Debug log shortcut of the wq library.
 */
public class S {
	private static final String TAG = "S";

	public static void i(String msg) {
		Log.i(TAG, msg == null ? "null" : msg);
	}
}
