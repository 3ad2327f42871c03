// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.basicUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/** Writes an uncaught exception's stack to a file under the app's files folder, then hands it on. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private Context context;
    private String path;
    private String message;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String path, String message) {
        this.context = context;
        this.path = path;
        this.message = message;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", message, ex);
        try {
            File dir = new File(context.getFilesDir(), path);
            dir.mkdirs();
            FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
            writer.write(Log.getStackTraceString(ex));
            writer.close();
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
