/*
 * Wraps a Dialog that shows a tinted progress bar and a message in a 100 dp square. loading is set
 * by show() and cleared by dismiss() or by any other dismissal through the dismiss listener, while
 * isShowing reads the dialog's own state. Several methods are plain aliases of these.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import app.util.NavHelper;

public class LoadingDialog {

    private View contentView;
    private Dialog dialog;
    private boolean loading = false;
    private Context context;
    private TextView messageView;

    public LoadingDialog(Context context) {
        this.context = context;

        initView();
    }

    private void initView() {

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading_progressbar, null);
        messageView = contentView.findViewById(R.id.message);
        // Tints the spinner by multiplying it with a fixed color. Any exception here is ignored,
        // so a missing or different progress drawable does not stop the dialog from being built.
        try {
            ProgressBar bar=contentView.findViewById(R.id.progressbar);
            if(bar!=null){
                bar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#227BD6"),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        }catch (Exception ex){

        }
        dialog = new Dialog(context, R.style.MyDialog);
        // Keeps loading in step when the dialog closes without dismiss(), such as by the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                loading = false;
            }
        });
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int width = NavHelper.dpToPx(context, (float) 100.0);
        int height = NavHelper.dpToPx(context, (float) 100.0);
        mLayoutParams.width = width;
        mLayoutParams.height = height;

        dialog.setContentView(contentView, mLayoutParams);
        // Outside touches do not close the dialog; setCancelable changes only this, not back-key
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        loading = false;
        dialog.dismiss();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadingShown() {
        return dialog.isShowing();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public void setLoadingText(String message) {
        setMessage(message);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void show() {
        loading = true;
        dialog.show();
    }

    /**
     * Unlike setMessage, this checks for null views first and logs each message.
     */
    public void updateMessage(String message){
        if(dialog != null && messageView != null){
            messageView.setText(message);
            Log.i("standopen",message);
        }
    }
}
