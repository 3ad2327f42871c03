package com.wq.wq_lib;

import android.util.Log;

/**
 * Debug log.
 */
public class S {
	public static final void i(Object o) {
		Log.i("S", String.valueOf(o));
	}
}
