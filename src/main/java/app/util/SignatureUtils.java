package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class SignatureUtils {

    /**
     * True when the app is built debuggable (android:debuggable).
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
