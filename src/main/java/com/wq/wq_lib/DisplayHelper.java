package com.wq.wq_lib;

import android.content.Context;

/**
 * Converts density-independent and scaled pixels into pixels for the current screen.
 */
public class DisplayHelper {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
