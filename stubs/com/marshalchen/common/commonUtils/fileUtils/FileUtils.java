// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// the app's data folder and file helpers.
package com.marshalchen.common.commonUtils.fileUtils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {
    public static String getCurrentDataPath(Context context) throws IOException {
        return context.getFilesDir().getParentFile().getCanonicalPath();
    }

    public static String readFilesToString(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static void deleteFileOrFolder(String path) {
        delete(new File(path));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
