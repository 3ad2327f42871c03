/*
 * Modal dialog shown when leaving face recognition. It has an exit button and a restart button,
 * and each one notifies the registered onFaceExitListener and then dismisses. Touching outside or
 * pressing Back does not close it, so the user has to press one of the two buttons.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import hc.mhis.paic.com.essclibrary.R;

/**
 * 退出人脸识别弹框
 */

@SuppressLint("ValidFragment")
@Keep
public class FaceExitDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    @Keep
    private View mDialog;
    @Keep
    private TextView tvExit, tvReStart;
    @Keep
    private onFaceExitListener mOnFaceExitListener;

    @Override
    @Keep
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed and outside touches are ignored before the layout is
        // inflated, so the buttons are the only way out.
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        mDialog = inflater.inflate(R.layout.essc_dialog_face_exit, container);
        tvExit = (TextView) mDialog.findViewById(R.id.tv_fed_out);
        tvReStart = (TextView) mDialog.findViewById(R.id.tv_fed_reset);

        initEvent();
        return mDialog;
    }

    @Keep
    private void initEvent() {
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Keep
            public void onClick(View v) {
                // The listener is optional; with none set, the button only dismisses the dialog.
                if (mOnFaceExitListener != null) mOnFaceExitListener.exit();
                dismiss();
            }
        });

        tvReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Keep
            public void onClick(View v) {
                if (mOnFaceExitListener != null) mOnFaceExitListener.restart();
                dismiss();
            }
        });
    }

    @Override
    @Keep
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming Back stops the user from leaving without a choice; other keys pass through
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
    @Keep
    public interface onFaceExitListener {
        //人脸识别重新开始
        @Keep
        void restart();

        //退出人脸识别界面弹框退出按钮
        @Keep
        void exit();
    }
    /**
     * Public no-argument constructor for the framework. The listener is held only in a plain field
     * set through setOnExitClickListener.
     */
    @Keep
    public FaceExitDialog() {
        super();
    }

    @Keep
    public void setOnExitClickListener(onFaceExitListener onFaceExitListener) {
        this.mOnFaceExitListener = onFaceExitListener;
    }
}
