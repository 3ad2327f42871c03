package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts drawn on a dark rounded panel: text only, or an icon before the text.
 */
public class CustomToast {

    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static LinearLayout buildPanel(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dpToPx(context, 12);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        layout.setBackground(ShapeBuilder.create()
                .setNormalColorHex("#CC000000")
                .setCornerRadius(dpToPx(context, 5))
                .buildNormal());
        return layout;
    }

    private static TextView buildText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        return textView;
    }

    public static void showToast(Context context, String text) {
        LinearLayout layout = buildPanel(context);
        layout.addView(buildText(context, text));
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showIconToast(Activity activity, int iconRes, String text) {
        LinearLayout layout = buildPanel(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        layout.addView(buildText(activity, text));
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
