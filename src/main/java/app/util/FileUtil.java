package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files in the app's private files directory, in the assets, and at a given path. All text is
 * UTF-8.
 */
public class FileUtil {

    private static String readStream(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Returns "" when the file is absent or cannot be read.
     */
    public static String readInternalFile(Context context, String fileName) {
        try {
            File file = new File(context.getFilesDir(), fileName);
            if (!file.exists()) {
                return "";
            }
            return readStream(context.openFileInput(fileName));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the file's content; returns false when it cannot be written.
     */
    public static boolean writeInternalFile(Context context, String fileName, String content) {
        try {
            OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes text to a file at an absolute path, creating its folder; append adds to the end.
     */
    public static boolean writeTextFile(String path, String content, boolean append) {
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            OutputStream out = new FileOutputStream(file, append);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns "" when the asset is absent.
     */
    public static String readAsset(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
