package app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CacheUtils {
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.CHINESE, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.CHINESE, "%.2fMB", size / 1024f / 1024f);
    }

    /** Empties the folders the setting screen counts as cache. */
    public static void clearAll(Context context) {
        deleteChildren(context.getFilesDir());
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            deleteChildren(f);
            f.delete();
        }
    }
}
