// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.uiUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** The picture at path, sampled down to at most 1000 pixels a side. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        return revitionImageSize(path, 1000, 1000);
    }

    /** The picture at path, sampled down by powers of two to fit width x height. */
    public static Bitmap revitionImageSize(String path, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot read " + path);
        }
        return bitmap;
    }

    /** Saves the bitmap as a JPEG at path. */
    public static void saveJPGE_After(Bitmap bitmap, String path) throws IOException {
        FileOutputStream fos = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        fos.close();
    }
}
