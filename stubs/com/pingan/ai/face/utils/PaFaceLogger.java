/* Stand-in for the PingAn face SDK's logger (the SDK is not served). */
package com.pingan.ai.face.utils;

import android.util.Log;

public class PaFaceLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
