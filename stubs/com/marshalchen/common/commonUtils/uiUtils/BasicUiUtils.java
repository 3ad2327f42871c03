// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// hides the soft keyboard of an activity.
package com.marshalchen.common.commonUtils.uiUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class BasicUiUtils {
    public static void hiddenKeyboard(Class<?> cls, Context context, Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
