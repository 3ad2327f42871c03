// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// its modified PagerTitleStrip with a current-title colour beside the others' colour.
package com.marshalchen.common.uimodule.modifysys;

import android.content.Context;
import android.util.AttributeSet;

public class PagerTitleStrip extends androidx.viewpager.widget.PagerTitleStrip {
    public PagerTitleStrip(Context context) { super(context); }

    public PagerTitleStrip(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setTextColor(int current, int others) {
        setTextColor(others);
        if (getChildCount() > 1) ((android.widget.TextView) getChildAt(1)).setTextColor(current);
    }
}
