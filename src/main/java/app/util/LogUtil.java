package app.util;

import android.util.Log;

public class LogUtil {

    private static String tag = "standopen_log";

    public static void logString(String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void logInt(int value) {
        Log.d(tag, String.valueOf(value));
    }
}
