/*
 * Writes info-level log lines under one fixed tag, but only while SignatureUtils.isDebuggable
 * returns true for the context.
 */
package com.zennotec.qdwireless.util;

import android.content.Context;
import android.util.Log;

/**
 * 打印日志
 */
public class LogUtil {

    private static String TAG = "standopen_log";

    public static void info(Context context, String message) {
        if (!app.util.SignatureUtils.isDebuggable(context)) return;
        Log.i(TAG, message);
    }
}
