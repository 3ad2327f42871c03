// Stand-in for UltimateAndroid's (com.marshalchen.common) Logs, not served by any registry: debug
// lines go to android.util.Log.
package com.marshalchen.common.commonUtils.logUtils;

import android.util.Log;

public class Logs {
    public static void d(String msg) {
        Log.d("Logs", String.valueOf(msg));
    }
}
