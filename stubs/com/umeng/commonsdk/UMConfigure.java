// Stand-in for Umeng's common SDK configuration class UMConfigure (not served by any registry):
// keeps the settings made; nothing is sent.
package com.umeng.commonsdk;

public class UMConfigure {
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
