package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * A vertical picker: each item is a one-entry map whose value is the text shown. offset rows are
 * visible above and below the centred row; the selected index is the index in the item list of
 * the row at the centre (offset + rows scrolled past).
 */
public class WheelView extends ScrollView {

    /**
     * Told the centred row's index and text whenever the wheel settles on another row.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout container;
    private List<HashMap> items;
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex = -1;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<HashMap> items) {
        this.items = items;
        container.removeAllViews();
        for (HashMap item : items) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(text(item));
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
        requestLayout();
        selectedIndex = -1;
        select(offset);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items != null) {
            select(offset + Math.round(t / (float) itemHeight));
        }
    }

    private void select(int index) {
        if (index < 0 || index >= items.size() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#0F458F") : Color.GRAY);
        }
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(index, text(items.get(index)));
        }
    }

    private static String text(HashMap item) {
        return item.isEmpty() ? "" : String.valueOf(item.values().iterator().next());
    }
}
