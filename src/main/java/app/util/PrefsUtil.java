package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences helpers, one private file per name (a null name is the shared default file).
 * The plain and the "2" forms read and write the same file and keys.
 */
public class PrefsUtil {

    private static final String DEFAULT_FILE = "sp_config_file";

    private static SharedPreferences getPrefs(Context ctx, String name) {
        return ctx.getSharedPreferences(name == null ? DEFAULT_FILE : name, Context.MODE_PRIVATE);
    }

    /**
     * A missing key returns "".
     */
    public static String getString(Context ctx, String name, String key) {
        return getPrefs(ctx, name).getString(key, "");
    }

    public static String getString2(Context ctx, String name, String key) {
        return getString(ctx, name, key);
    }

    public static void putString2(Context ctx, String name, String key, String value) {
        getPrefs(ctx, name).edit().putString(key, value).commit();
    }

    /**
     * A missing key returns 0.
     */
    public static int getInt2(Context ctx, String name, String key) {
        return getPrefs(ctx, name).getInt(key, 0);
    }

    public static void putInt2(Context ctx, String name, String key, int value) {
        getPrefs(ctx, name).edit().putInt(key, value).commit();
    }

    /**
     * A missing key returns false.
     */
    public static boolean getBoolean2(Context ctx, String name, String key) {
        return getBooleanOr(ctx, name, key, false);
    }

    public static boolean getBooleanOr(Context ctx, String name, String key, boolean defaultValue) {
        return getPrefs(ctx, name).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context ctx, String name, String key, boolean value) {
        getPrefs(ctx, name).edit().putBoolean(key, value).commit();
    }

    public static void putBoolean2(Context ctx, String name, String key, boolean value) {
        putBoolean(ctx, name, key, value);
    }

    public static Map<String, ?> getAllPrefs(Context ctx, String name) {
        return getPrefs(ctx, name).getAll();
    }

    /**
     * Removes every key in the named file.
     */
    public static void clearPrefs(Context ctx, String name) {
        getPrefs(ctx, name).edit().clear().commit();
    }
}
