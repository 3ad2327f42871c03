/*
 * Stand-in for marshalchen common's ImageUtils (com.marshalchen.common), not served by a
 * registry: the members the project calls.
 */
package com.marshalchen.common.commonUtils.uiUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap revitionImageSize(String path) throws IOException {
        return revitionImageSize(path, 1000, 1000);
    }

    /** Decodes the file, halving its size until it fits within maxWidth x maxHeight. */
    public static Bitmap revitionImageSize(String path, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        while (options.outWidth / scale > maxWidth || options.outHeight / scale > maxHeight) scale *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("cannot decode " + path);
        return bitmap;
    }

    public static void saveJPGE_After(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
