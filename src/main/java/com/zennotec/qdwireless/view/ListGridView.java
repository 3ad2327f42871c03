/*
 * A GridView that measures to the full height of its content, so every row shows when it sits
 * inside a scroll container.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ListGridView extends GridView {
    public ListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size clear of the bits that hold the MeasureSpec mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
