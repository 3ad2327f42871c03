package com.zennotec.qdwireless.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The goods picture of the money shop grid; its rounding comes from the image loader's displayer. */
public class RadiusImageView extends ImageView {
    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
