package com.wq.wq_lib;

import android.util.Log;

/**
 * Debug log of the older screens.
 */
public class S {
    public static void i(Object msg) {
        Log.i("S", String.valueOf(msg));
    }
}
