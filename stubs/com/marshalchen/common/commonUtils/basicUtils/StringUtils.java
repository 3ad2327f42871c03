// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.basicUtils;

import java.security.MessageDigest;
import java.util.Collection;

public class StringUtils {

    /** SHA-1 of the text's UTF-8 bytes, in lower-case hex. */
    public static String SHA1(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The text padded with spaces on the right to the given length (a longer text is kept). */
    public static String alignString(String s, int length) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < length) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /** True when one of the list's items equals the text exactly. */
    public static boolean ifStringExactlyInList(String s, Collection<String> list) {
        return list != null && list.contains(s);
    }
}
