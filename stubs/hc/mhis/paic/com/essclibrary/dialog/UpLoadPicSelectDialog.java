/*
 * Stand-in for the PingAn ESSC SDK's picture source dialog (the SDK is not served): "相册" opens
 * the system picker for an image (its answer reaches EsscWebChromeClient.onActivityResult through
 * the activity), "取消" answers the page's callbacks with null.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

public class UpLoadPicSelectDialog extends DialogFragment {
    public static final int REQUEST_PICK = 0x10;
    private final ValueCallback<Uri> below;
    private final ValueCallback<Uri[]> aboveL;

    public UpLoadPicSelectDialog(ValueCallback<Uri> below, ValueCallback<Uri[]> aboveL) {
        this.below = below;
        this.aboveL = aboveL;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"相册", "取消"}, (d, which) -> {
                    if (which == 0) {
                        getActivity().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
                    } else {
                        if (below != null) below.onReceiveValue(null);
                        if (aboveL != null) aboveL.onReceiveValue(null);
                    }
                })
                .create();
    }
}
