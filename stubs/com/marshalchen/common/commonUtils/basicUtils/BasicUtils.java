// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.basicUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;

public class BasicUtils {

    /** True when the value is there: not null, and not empty for a text, collection, map or array. */
    public static boolean judgeNotNull(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() > 0;
        }
        if (object instanceof Collection) {
            return !((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return !((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof Object[]) {
            return ((Object[]) object).length > 0;
        }
        return true;
    }

    /** True when every one of the values is there. */
    public static boolean judgeNotNull(Object first, Object... others) {
        if (!judgeNotNull(first)) {
            return false;
        }
        for (Object other : others) {
            if (!judgeNotNull(other)) {
                return false;
            }
        }
        return true;
    }

    public static String getSharedPreferences(Context context, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putSharedPreferences(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Starts the class's screen with the given extras, given as key, value, key, value ... */
    public static void sendIntent(Context context, Class<?> cls, String... keysAndValues) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The text's number, 0 when it is none. */
    public static int convertStringToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The text's number, 0 when it is none. */
    public static long convertStringToLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in the text written after a DecimalFormat pattern ("00000" pads to 5 digits). */
    public static String formatNumber(String number, String pattern) {
        try {
            return new DecimalFormat(pattern).format(Double.parseDouble(number));
        } catch (Exception e) {
            return number;
        }
    }
}
