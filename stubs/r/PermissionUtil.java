/*
 * Stand-in for the PingAn ESSC SDK's permission helper, under the short package name the SDK's
 * callers use (the SDK is not served). getDeniedPermissions takes a web page's resource requests
 * and gives the Android permissions they need that the app (set by EsscSDK.init) does not hold.
 */
package r;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.webkit.PermissionRequest;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static Context context;

    public static String[] getDeniedPermissions(String[] resources) {
        List<String> denied = new ArrayList<>();
        for (String res : resources) {
            String p = PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(res) ? Manifest.permission.CAMERA
                    : PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(res) ? Manifest.permission.RECORD_AUDIO : null;
            if (p != null && (context == null || ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED)) {
                denied.add(p);
            }
        }
        return denied.toArray(new String[0]);
    }

    public static ColorDrawable getColorDrawable(Context context, int colorId) {
        return new ColorDrawable(ContextCompat.getColor(context, colorId));
    }
}
