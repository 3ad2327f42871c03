// Stand-in for Baidu Cloud Push's PushManager (not served): records whether push work was started
// and with which API key, and reports the bind (startWork) or unbind (stopWork) to the app's push
// receiver, as the push service does, with error code 0.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    static boolean started;
    static String apiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
        PushManager.apiKey = apiKey;
        report(context, "method_bind");
    }

    public static void stopWork(Context context) {
        started = false;
        report(context, "method_unbind");
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }

    private static void report(Context context, String method) {
        context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(context.getPackageName())
                .putExtra("method", method).putExtra("error_msg", 0));
    }
}
