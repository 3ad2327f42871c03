package com.zennotec.qdwireless.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * App facts LogUtil asks for.
 */
public class AppUtils {

    /** Whether this build is debuggable. */
    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
