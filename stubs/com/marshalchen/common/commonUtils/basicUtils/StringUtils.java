// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// SHA-1 in lower-case hex and padding to a width.
package com.marshalchen.common.commonUtils.basicUtils;

import java.security.MessageDigest;

public class StringUtils {
    public static String SHA1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Pads with spaces to the given width, a full-width character counting as two. */
    public static String alignString(String s, int width) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        int w = 0;
        for (int i = 0; i < sb.length(); i++) w += sb.charAt(i) > 0xff ? 2 : 1;
        while (w++ < width) sb.append(' ');
        return sb.toString();
    }
}
