/*
 * Stand-in for marshalchen common's ToastUtil (com.marshalchen.common), not served by a registry:
 * the members the project calls.
 */
package com.marshalchen.common.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
