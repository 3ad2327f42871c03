package com.zennotec.qdwireless.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    /** A toast showing an icon beside a text. */
    public static void showCustomView(Activity activity, int iconRes, String text) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        TextView tv = new TextView(activity);
        tv.setText(text);
        layout.addView(icon);
        layout.addView(tv);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(android.content.Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
