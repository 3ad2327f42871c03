// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// an uncaught-exception handler that writes the stack trace to a file under the app's folder,
// then hands the exception on to the handler that was there before.
package com.marshalchen.common.commonUtils.basicUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private File folder;
    private String message;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String folderName, String message) {
        this.folder = new File(context.getFilesDir(), folderName);
        this.message = message;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        folder.mkdirs();
        try (FileWriter w = new FileWriter(new File(folder, "crash-" + System.currentTimeMillis() + ".log"))) {
            w.write(Log.getStackTraceString(e));
        } catch (Exception ignored) {
        }
        Log.e("CrashHandler", message, e);
        if (previous != null) previous.uncaughtException(t, e);
    }
}
