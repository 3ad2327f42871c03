/*
 * Checks and requests the camera and external-storage read/write runtime permissions through the
 * AndroidX compat helpers. Each has... method returns true only when every permission it lists is
 * granted. The request methods ask for the same sets, and the answer comes back to the Activity's
 * permission callback with the given request code.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    public static boolean hasStoragePermissions(Context c) {
        return isPermissionGranted(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isPermissionGranted(c, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraAndStoragePermissions(Context c) {
        return isPermissionGranted(c, Manifest.permission.CAMERA)
                && isPermissionGranted(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isPermissionGranted(c, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Checks the same two permissions as hasStoragePermissions and returns the same result.
     */
    public static boolean hasStorageAccess(Context c) {
        return isPermissionGranted(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isPermissionGranted(c, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns the raw PERMISSION_GRANTED or PERMISSION_DENIED code instead of a boolean.
     */
    public static int checkPermission(Context c, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(c, permission);
    }

    private static boolean isPermissionGranted(Context c, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * code comes back unchanged in the activity's onRequestPermissionsResult, which lets the
     * caller tell which request finished.
     */
    public static void requestCameraAndStoragePermissions(Activity c, int code) {
        ActivityCompat.requestPermissions(c, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE},
                code);
    }

    public static void requestStoragePermissions(Activity c, int code) {
        ActivityCompat.requestPermissions(c, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE},
                code);
    }
}
