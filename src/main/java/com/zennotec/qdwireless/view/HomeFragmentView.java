/*
 * Inflates the home_gride layout and returns its root view.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zennotec.qdwireless.R;
import entity.ContentItem;

import java.util.List;

public class HomeFragmentView {

    public static View getGrideView(final Context context, List<ContentItem> mData) {
        LinearLayout layout = new LinearLayout(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the throwaway LinearLayout only supplies layout params and the
        // returned view has no parent.
        View gridView = inflater.inflate(R.layout.home_gride,
                layout, false);

        GridView grideView = (GridView) gridView.findViewById(R.id.home_gride);

        return gridView;
    }

}
