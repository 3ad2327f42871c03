/*
 * Stores string values as JSON files in the private directory and keeps each key's expiry time in
 * SharedPreferences under the "cacheUtil" group. get returns "" once a key's expiry has passed.
 */
package com.zennotec.qdwireless.util;

import android.content.Context;

import com.wq.wq_lib.FileManager;
import com.wq.wq_lib.SPHelper;

public class CacheUtil {
    private static CacheUtil instance;
    /**
     * One hour in milliseconds, the lifetime that set gives each entry.
     */
    private long maxCacheTime = 60 * 60 * 1000;
    private String TAG = "cacheUtil";
    private Context context = null;

    public CacheUtil(Context context) {
        this.context = context;
    }

    /**
     * The singleton keeps the first context passed to it; later contexts are ignored.
     */
    public static CacheUtil sharedInstance(Context context) {
        if (instance == null) {
            instance = new CacheUtil(context);
        }
        return instance;
    }

    public void set(String key, String value) {
        FileManager.saveFileToPrivateDir(context, key + ".json", value);
        expire(key, maxCacheTime);
    }

    public String get(String key) {
        long expire_time = SPHelper.getSpLongValue(context, TAG, key);
        if (expire_time < TimeUtils.getCurrentTimeInLong()) {
            return "";
        }
        return FileManager.readFileFromPrivateDir(context, key + ".json");
    }

    public void expire(String key, long ex_millis) {
        long expire_time = TimeUtils.getCurrentTimeInLong() + ex_millis;
        SPHelper.saveSpValue(context, TAG, key, expire_time);

    }

    /**
     * Moves the expiry ten seconds into the past, so get returns "" at once while the file stays
     * on disk.
     */
    public void del(String key) {
        expire(key, -10000);
    }

    public void clear() {

        // Clears only the expiry records; the JSON files remain.
        SPHelper.clearSp(context, TAG);
    }
}
