/*
 * Modal tip shown when a permission is missing. Cancel only dismisses, while the settings button
 * dismisses and then opens the app's permission settings through XXPermissions. Touching outside
 * and pressing Back do not close it.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import essclib.permissions.XXPermissions;

import hc.mhis.paic.com.essclibrary.R;

/**
 * 权限提示框
 */

@Keep
public class PermissionTipsDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    @Keep
    public PermissionTipsDialog() {
        super();
    }

    @Keep
    private View mDialog;
    @Keep
    private TextView tvCancel, tvSetting;

    @Override
    @Keep
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title bar and outside touches ignored, so the two buttons are the only way to close
        // the tip.
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        mDialog = inflater.inflate(R.layout.essc_dialog_permission_tips, container);
        tvCancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        tvSetting = (TextView) mDialog.findViewById(R.id.tv_setting);

        initEvent();
        return mDialog;
    }

    @Keep
    private void initEvent() {
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        tvSetting.setOnClickListener(view -> {
            dismiss();
            // XXPermissions opens the permission settings screen from the fragment's host
            // Activity.
            XXPermissions.startPermissionActivity(getActivity());
        });
    }

    @Override
    @Keep
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed so that the tip cannot be skipped; other keys pass through unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
