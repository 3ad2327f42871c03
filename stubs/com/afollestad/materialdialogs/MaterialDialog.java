// Stand-in for afollestad's material-dialogs MaterialDialog (0.7.x, not served): a platform
// AlertDialog built from the Builder's title, content and buttons; the buttons call the
// ButtonCallback.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Context context) {
        super(context);
    }

    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText;
        private Integer positiveColor;
        private boolean cancelable = true;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) { this.title = title; return this; }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public Builder positiveText(CharSequence text) { this.positiveText = text; return this; }

        public Builder positiveColor(int color) { this.positiveColor = color; return this; }

        public Builder negativeText(CharSequence text) { this.negativeText = text; return this; }

        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder callback(ButtonCallback callback) { this.callback = callback; return this; }

        public MaterialDialog show() {
            final MaterialDialog d = new MaterialDialog(context);
            d.setTitle(title);
            d.setMessage(content);
            d.setCancelable(cancelable);
            if (positiveText != null) d.setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) callback.onPositive(d);
                }
            });
            if (negativeText != null) d.setButton(BUTTON_NEGATIVE, negativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) callback.onNegative(d);
                }
            });
            d.show();
            if (positiveColor != null && d.getButton(BUTTON_POSITIVE) != null)
                d.getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
            return d;
        }
    }
}
