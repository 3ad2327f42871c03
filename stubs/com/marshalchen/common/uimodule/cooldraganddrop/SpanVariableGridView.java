// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.uimodule.cooldraganddrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

/** A grid whose items carry a span in their layout params. */
public class SpanVariableGridView extends GridView {

    /** Told where each item is placed. */
    public interface CalculateChildrenPosition {
        void onCalculatePosition(android.view.View itemView, int index, int row, int col);
    }

    public static class LayoutParams extends AbsListView.LayoutParams {
        public int span = 1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public SpanVariableGridView(Context context) {
        super(context);
    }

    public SpanVariableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
