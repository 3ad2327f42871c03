/* Stand-in for the PingAn ESSC SDK's log helper (the SDK is not served). */
package essclib.pingan.ai.request.biap.net;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        e("essc", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
