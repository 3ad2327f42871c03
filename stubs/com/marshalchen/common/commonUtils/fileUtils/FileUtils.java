// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.fileUtils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /** The app's data folder (its files folder's parent). */
    public static String getCurrentDataPath(Context context) throws IOException {
        return context.getFilesDir().getParentFile().getCanonicalPath();
    }

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String readFilesToString(String path) throws IOException {
        FileInputStream is = new FileInputStream(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        is.close();
        return bos.toString("UTF-8");
    }

    /** Deletes what the folder holds, keeping the folder. */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFileOrFolder(file.getAbsolutePath());
            }
        }
    }

    public static boolean deleteFileOrFolder(String path) {
        File file = new File(path);
        delAllFile(path);
        return file.delete();
    }
}
