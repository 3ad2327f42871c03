// Stand-in for UltimateAndroid's (com.marshalchen.common) BasicUiUtils, not served by any
// registry: dip to pixels by the display density.
package com.marshalchen.common.commonUtils.uiUtils;

import android.content.Context;

public class BasicUiUtils {
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
