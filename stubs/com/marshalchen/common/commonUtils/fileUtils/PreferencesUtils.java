// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.fileUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        return prefs(context, fileName).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String fileName, String key, String value) {
        return prefs(context, fileName).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        return prefs(context, fileName).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String fileName, String key, boolean value) {
        return prefs(context, fileName).edit().putBoolean(key, value).commit();
    }

    public static void clearSharePreference(Context context, String fileName) {
        prefs(context, fileName).edit().clear().commit();
    }
}
