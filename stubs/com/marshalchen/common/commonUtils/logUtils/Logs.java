// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// log helpers over android.util.Log.
package com.marshalchen.common.commonUtils.logUtils;

import android.util.Log;

public class Logs {
    private static final String TAG = "Logs";

    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void e(Throwable t, String msg) { Log.e(TAG, String.valueOf(msg), t); }

    public static void traceStack() { Log.d(TAG, Log.getStackTraceString(new Throwable())); }
}
