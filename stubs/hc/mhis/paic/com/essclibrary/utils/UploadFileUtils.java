/* Stand-in for the PingAn ESSC SDK's video upload helper (the SDK is not served): records a
 * video with the system camera; the answer reaches EsscWebChromeClient.onActivityResult. */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

public class UploadFileUtils {
    public static final int REQUEST_VIDEO = 0x11;

    public static void upLoadVideo(Activity context, Activity activity, ValueCallback<Uri> below, ValueCallback<Uri[]> aboveL) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
    }
}
