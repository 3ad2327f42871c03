// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// number parsing and null checks.
package com.marshalchen.common.commonUtils.basicUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BasicUtils {
    public static int convertStringToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long convertStringToLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatNumber(String number, String pattern) {
        try {
            return new DecimalFormat(pattern).format(Double.parseDouble(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }

    public static boolean judgeNotNull(String s) {
        return s != null && !s.trim().isEmpty() && !"null".equals(s);
    }

    public static boolean judgeNotNull(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
