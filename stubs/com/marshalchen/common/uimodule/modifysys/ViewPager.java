// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// its modified ViewPager, here the AndroidX one.
package com.marshalchen.common.uimodule.modifysys;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) { super(context); }

    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
