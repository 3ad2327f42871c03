// Stand-in for afollestad's material-dialogs MaterialDialog (0.7.x, not served): a platform
// AlertDialog built from the Builder's title, content and buttons; the buttons call the
// ButtonCallback.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class MaterialDialog extends AlertDialog {

    private final List<Integer> selected = new ArrayList<>();
    private View customView;

    protected MaterialDialog(Context context) {
        super(context);
    }

    public Integer[] getSelectedIndices() {
        return selected.toArray(new Integer[0]);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (customView != null && customView.findViewById(id) != null) return customView.findViewById(id);
        return super.findViewById(id);
    }

    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText;
        private Integer positiveColor, negativeColor;
        private boolean cancelable = true;
        private ButtonCallback callback;
        private CharSequence[] items;
        private Integer[] selectedIndices;
        private ListCallbackMultiChoice multiChoice;
        private int customViewRes;
        private boolean progress;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) { this.title = title; return this; }

        public Builder title(int res) { return title(context.getText(res)); }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public Builder content(int res) { return content(context.getText(res)); }

        public Builder positiveText(CharSequence text) { this.positiveText = text; return this; }

        public Builder positiveColor(int color) { this.positiveColor = color; return this; }

        public Builder negativeText(CharSequence text) { this.negativeText = text; return this; }

        public Builder negativeColor(int color) { this.negativeColor = color; return this; }

        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder callback(ButtonCallback callback) { this.callback = callback; return this; }

        public Builder theme(Theme theme) { return this; }

        public Builder items(CharSequence[] items) { this.items = items; return this; }

        public Builder itemsCallbackMultiChoice(Integer[] selected, ListCallbackMultiChoice cb) {
            this.selectedIndices = selected;
            this.multiChoice = cb;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) { this.customViewRes = layoutRes; return this; }

        public Builder progress(boolean indeterminate, int max) { this.progress = true; return this; }

        public MaterialDialog build() {
            final MaterialDialog d = new MaterialDialog(context);
            d.setTitle(title);
            if (items == null) d.setMessage(content);
            d.setCancelable(cancelable);
            if (selectedIndices != null) for (Integer i : selectedIndices) d.selected.add(i);
            if (items != null) {
                d.list = new android.widget.ListView(context);
                d.list.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE);
                d.list.setAdapter(new android.widget.ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, items));
                for (Integer i : d.selected) d.list.setItemChecked(i, true);
                d.setView(d.list);
            }
            if (customViewRes != 0) {
                d.customView = LayoutInflater.from(context).inflate(customViewRes, null);
                d.setView(d.customView);
            } else if (progress) {
                d.setView(new ProgressBar(context));
            }
            if (positiveText != null) d.setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    d.collectChecks();
                    if (callback != null) callback.onPositive(d);
                }
            });
            if (negativeText != null) d.setButton(BUTTON_NEGATIVE, negativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) callback.onNegative(d);
                }
            });
            d.multiChoice = multiChoice;
            d.items = items;
            d.positiveColor = positiveColor;
            d.negativeColor = negativeColor;
            return d;
        }

        public MaterialDialog show() {
            MaterialDialog d = build();
            d.show();
            return d;
        }
    }

    private ListCallbackMultiChoice multiChoice;
    private CharSequence[] items;
    private android.widget.ListView list;
    private Integer positiveColor, negativeColor;

    private void collectChecks() {
        if (items == null || list == null) return;
        selected.clear();
        android.util.SparseBooleanArray c = list.getCheckedItemPositions();
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < items.length; i++)
            if (c != null && c.get(i)) { selected.add(i); texts.add(items[i]); }
        if (multiChoice != null && !multiChoice.onSelection(this, getSelectedIndices(), texts.toArray(new CharSequence[0])))
            selected.clear();
    }

    @Override
    public void show() {
        super.show();
        if (positiveColor != null && getButton(BUTTON_POSITIVE) != null)
            getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
        if (negativeColor != null && getButton(BUTTON_NEGATIVE) != null)
            getButton(BUTTON_NEGATIVE).setTextColor(negativeColor);
    }
}
