package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * Now, in milliseconds.
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * A cookie "expires" date (RFC 1123, GMT) for a time in milliseconds.
     */
    public static String formatCookieDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
