// Stand-in for Baidu Cloud Push's PushManager (not served): records whether push work was started
// and with which API key.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    static boolean started;
    static String apiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
        PushManager.apiKey = apiKey;
    }

    public static void stopWork(Context context) {
        started = false;
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }
}
