/*
 * Sends a message to the Android info log under one fixed tag, but only when
 * SignatureUtils.isDebuggable says the app is debuggable.
 */
package app.util;

import android.content.Context;
import android.util.Log;

public class DebugLog {

    private static String tag = "standopen_log";

    public static void log(Context c, String msg) {
        if (SignatureUtils.isDebuggable(c)) {
            Log.i(tag, msg);
        }
    }
}
