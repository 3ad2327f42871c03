// Stand-in for Umeng analytics' MobclickAgent (not served by any registry): no upload; reported
// errors are logged and kept in memory.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<Throwable> reportedErrors = new ArrayList<>();

    public static void reportError(Context context, Throwable error) {
        Log.w("MobclickAgent", "reportError", error);
        synchronized (reportedErrors) {
            reportedErrors.add(error);
        }
    }
}
