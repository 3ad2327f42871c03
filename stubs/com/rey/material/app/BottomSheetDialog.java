// Stand-in for rey5137's material BottomSheetDialog (the served com.github.rey5137:material needs
// the support library): a platform Dialog showing its content view at the bottom of the window.
package com.rey.material.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class BottomSheetDialog extends Dialog {
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BottomSheetDialog(Context context) {
        super(context);
    }

    public BottomSheetDialog heightParam(int height) {
        this.height = height;
        return this;
    }

    public BottomSheetDialog contentView(View v) {
        setContentView(v);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        return this;
    }
}
