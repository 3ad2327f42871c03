// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// one string into a named SharedPreferences file.
package com.marshalchen.common.commonUtils.fileUtils;

import android.content.Context;

public class PreferencesUtils {
    public static void putString(Context context, String prefs, String key, String value) {
        context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
