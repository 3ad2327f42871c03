/*
 * Stand-in for marshalchen common's CrashHandler (com.marshalchen.common), not served by a
 * registry: the members the project calls; init keeps its settings and installs nothing.
 */
package com.marshalchen.common.commonUtils.basicUtils;

import android.content.Context;

public class CrashHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    String logDir, message;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String logDir, String message) {
        this.logDir = logDir;
        this.message = message;
    }
}
