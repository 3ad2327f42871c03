/*
 * Stand-in for marshalchen's common utilities log helper (com.marshalchen.common.commonUtils
 * .logUtils.Logs), not served by a registry: writes to android.util.Log under one tag.
 */
package com.marshalchen.common.commonUtils.logUtils;

import android.util.Log;

public class Logs {
    private static final String TAG = "Logs";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e, String msg) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
