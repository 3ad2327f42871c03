/* Stand-in for the PingAn face SDK's log line prefix (the SDK is not served): the time of day. */
package facecore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogPrefix {
    public static String get() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
