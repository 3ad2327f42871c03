// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.uimodule.modifysys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The support PagerTitleStrip whose current title has its own colour. */
public class PagerTitleStrip extends androidx.viewpager.widget.PagerTitleStrip {
    public PagerTitleStrip(Context context) {
        super(context);
    }

    public PagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(int selectedColor, int normalColor) {
        setTextColor(normalColor);
        ((TextView) getChildAt(1)).setTextColor(selectedColor);
    }
}
