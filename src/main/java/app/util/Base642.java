package app.util;

import android.util.Base64;

/**
 * Plain Base64 decoding of the strings the web pages pass to the JS bridge.
 */
public class Base642 {

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
