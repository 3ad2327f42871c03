package com.zennotec.qdwireless.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text block of the booking screen; shows what setText gives it.
 */
public class MixtureTextView extends TextView {

    public MixtureTextView(Context context) {
        super(context);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
