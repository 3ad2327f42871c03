// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// a ViewGroup that lays its children out in rows, wrapping at its width.
package com.marshalchen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutomaticWrapLayout extends ViewGroup {
    public AutomaticWrapLayout(Context context) { super(context); }

    public AutomaticWrapLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec), x = 0, y = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            if (x + c.getMeasuredWidth() > width && x > 0) { x = 0; y += row; row = 0; }
            x += c.getMeasuredWidth();
            row = Math.max(row, c.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + row, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, x = 0, y = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x + c.getMeasuredWidth() > width && x > 0) { x = 0; y += row; row = 0; }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth();
            row = Math.max(row, c.getMeasuredHeight());
        }
    }
}
