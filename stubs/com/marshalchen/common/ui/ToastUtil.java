// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// a long toast.
package com.marshalchen.common.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
