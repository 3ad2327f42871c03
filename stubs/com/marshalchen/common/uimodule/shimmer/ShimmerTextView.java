// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.uimodule.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that Shimmer animates. */
public class ShimmerTextView extends TextView {
    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
