/*
 * Builds and shows a custom-styled AppCompat AlertDialog. Setters store the title, message and
 * buttons on the builder. The first show() creates a DialogController, whose constructor shows the
 * dialog, swaps in the custom_alerts_new layout and copies the stored values into its views once.
 * After that, only setTitle and setMessage reach the live dialog through the controller, and later
 * show() calls just reshow the same AlertDialog.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

public class DialogBuilder {

    private Context context;
    private DialogController controller;
    /**
     * Becomes true on the first show(); from then on controller and alertDialog exist and are
     * reused.
     */
    private boolean created = false;
    private int titleRes;
    private CharSequence title;
    private int messageRes;
    private CharSequence message;
    private Button positiveButton, negativeButton;
    /**
     * Kept as a field, unlike the positive button's params, so the controller can give the
     * negative button its margins once it knows whether a positive button was already added.
     */
    private LinearLayout.LayoutParams buttonParams;
    private androidx.appcompat.app.AlertDialog alertDialog;
    private View customView;
    private int backgroundRes;
    private Drawable background;
    private boolean cancelable;
    private DialogInterface.OnDismissListener dismissListener;
    private View footerView;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    private static boolean shouldUseTransparentButtons() {
        return true;
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 9 dp gives 9 * 2.0 + 0.5 = 18.5, which is cast
     * to 18 px.
     */
    private int dpToPx(float f) {
        return (int) (context.getResources().getDisplayMetrics().density * f + 0.5f);
    }

    /**
     * Sets a ListView's height to the sum of its rows' heights plus the dividers between them, so
     * it shows every row without scrolling. Each row is built from the adapter and measured with
     * unspecified width and height. For three 48 px rows and 2 px dividers the height is 144 + 2 *
     * 2 = 148. Returns without change when the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 设置listview的高度 = 总的item的高度 + 分割线的高度
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Before the first show() this only stores the text for the controller to apply; afterwards it
     * also updates the visible message.
     */
    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        if (controller != null)
            controller.setMessageText(message);
        return this;
    }

    public DialogBuilder setNegativeButton(String name, View.OnClickListener onClickListener) {
        negativeButton = new Button(context);
        buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        negativeButton.setLayoutParams(buttonParams);
        negativeButton.setBackgroundResource(R.drawable.button);
        negativeButton.setText(name);
        negativeButton.setTextColor(Color.argb(222, 0x0, 0x0, 0x0));
        negativeButton.setTextSize(14);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setOnClickListener(onClickListener);

        // Always taken, since shouldUseTransparentButtons returns true, so the transparent color
        // replaces the button drawable set above.
        if (shouldUseTransparentButtons())
            negativeButton.setBackgroundResource(android.R.color.transparent);

        return this;
    }

    public DialogBuilder setPositiveButton(String name, View.OnClickListener onClickListener) {
        positiveButton = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        positiveButton.setLayoutParams(buttonParams);
        positiveButton.setBackgroundResource(R.drawable.button);
        positiveButton.setTextColor(Color.argb(255, 0x23, 0x9f, 0xf2));
        positiveButton.setText(name);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setTextSize(14);
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 2 dp left, 12 dp right and 9 dp bottom; these params replace the ones set a
        // few lines up.
        layoutParamsRight.setMargins(dpToPx(2.0f), 0, dpToPx(12), dpToPx(9.0f));
        positiveButton.setLayoutParams(layoutParamsRight);
        positiveButton.setOnClickListener(onClickListener);

        if (shouldUseTransparentButtons())
            positiveButton.setBackgroundResource(android.R.color.transparent);

        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        if (controller != null)
            controller.setTitleText(title);
        return this;
    }

    /**
     * Button, background and other stored values are read only when the controller is built here,
     * so they must be set before the first call.
     */
    public void show() {
        if (!created) {
            controller = new DialogController();
        } else {
            alertDialog.show();
        }
        created = true;
    }

    private class DialogController {
        private TextView titleView;
        private Window window;
        private TextView messageView;
        private LinearLayout buttonPanel;

        /**
         * Clears parentPanel and puts the given view in it as its only child, first sizing a
         * ListView to fit all its rows. The loop then looks only at that child, giving it focus
         * when it is an AutoCompleteTextView so it can take input at once.
         */
        public void setCustomView(View view) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (view instanceof ListView)
                setListViewHeightBasedOnChildren((ListView) view);

            final LinearLayout parent = (LinearLayout) window.findViewById(R.id.parentPanel);
            if (parent != null) {
                parent.removeAllViews();
                parent.addView(view);
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof AutoCompleteTextView) {
                    AutoCompleteTextView t = (AutoCompleteTextView) child;
                    t.setFocusable(true);
                    t.requestFocus();
                    t.setFocusableInTouchMode(true);
                }
            }
        }

        public void setMessageRes(int messageRes) {
            messageView.setText(messageRes);
        }

        public void setMessageText(CharSequence message) {
            messageView.setText(message);
        }

        public void setTitleRes(int titleRes) {
            titleView.setText(titleRes);
        }

        public void setTitleText(CharSequence txt) {
            titleView.setText(txt);
        }

        /**
         * The dialog is shown before its window is changed. Clearing FLAG_NOT_FOCUSABLE and
         * FLAG_ALT_FOCUSABLE_IM lets views in the custom layout get focus and raise the soft
         * keyboard.
         */
        private DialogController() {
            alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
            alertDialog.show();
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window = alertDialog.getWindow();
            View inflate = LayoutInflater.from(context).inflate(R.layout.custom_alerts_new, null);
            inflate.setFocusable(true);
            inflate.setFocusableInTouchMode(true);
            window.setBackgroundDrawableResource(R.drawable.bg_alert_round_shape);
            window.setContentView(inflate);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSLUCENT);

            titleView = (TextView) window.findViewById(R.id.title);
            messageView = (TextView) window.findViewById(R.id.message);
            buttonPanel = (LinearLayout) window.findViewById(R.id.buttonPanel);

            if (customView != null) {
                LinearLayout v = (LinearLayout) window.findViewById(R.id.customPanel);
                v.removeAllViews();
                v.addView(customView);
            }

            // A title string is applied after titleRes, so when both are set the string wins; with
            // neither, the title view is hidden.
            if (titleRes != 0)
                setTitleRes(titleRes);
            if (title != null)
                setTitleText(title);
            if (title == null && titleRes == 0)
                titleView.setVisibility(View.GONE);

            if (messageRes != 0)
                setMessageRes(messageRes);
            if (message != null)
                setMessageText(message);

            if (positiveButton != null)
                buttonPanel.addView(positiveButton);

            // The positive button goes in first. The negative one is then inserted at index 1,
            // after it, with 12 dp left and 9 dp bottom margins, or is added alone with its plain
            // params when no positive button exists.
            if (buttonParams != null && negativeButton != null) {
                if (buttonPanel.getChildCount() > 0) {
                    buttonParams.setMargins(dpToPx(12), 0, 0, dpToPx(9.0f));
                    negativeButton.setLayoutParams(buttonParams);
                    buttonPanel.addView(negativeButton, 1);
                } else {
                    negativeButton.setLayoutParams(buttonParams);
                    buttonPanel.addView(negativeButton);
                }
            }
            if (backgroundRes != 0) {
                LinearLayout layout = (LinearLayout) window.findViewById(R.id.topPanel);
                layout.setBackgroundResource(backgroundRes);
            }

            // When both a resource and a drawable are set, the drawable is applied last and wins.
            if (background != null) {
                LinearLayout layout = (LinearLayout) window.findViewById(R.id.topPanel);
                layout.setBackground(background);
            }

            // footerView goes through setCustomView, so it replaces everything in parentPanel.
            if (footerView != null) {
                setCustomView(footerView);
            }

            // cancelable starts false, so by default touches outside do not close the dialog.
            alertDialog.setCanceledOnTouchOutside(cancelable);

            if (dismissListener != null)
                alertDialog.setOnDismissListener(dismissListener);
        }
    }
}
