/*
 * Fills a list row holder's text view, check box and row container from an inflated row view, and
 * clears them in reset; the holder's constructor triggers inject with the row as source.
 */
package com.zennotec.qdwireless.clutterThings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class AddFavItemsActivity$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, com.zennotec.qdwireless.clutterThings.AddFavItemsActivity.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.addFavItemTextView, "field 'mAddFavItemTextView'");
        target.mAddFavItemTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.addFavItemCheckBox, "field 'mAddFavItemCheckBox'");
        target.mAddFavItemCheckBox = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.addFavItemLayout, "field 'addFavItemLayout'");
        // The row container is kept as a plain View with no cast, since the adapter only sets its
        // background and clickable state.
        target.addFavItemLayout = view;
    }

    public static void reset(com.zennotec.qdwireless.clutterThings.AddFavItemsActivity.ViewHolder target) {
        target.mAddFavItemTextView = null;
        target.mAddFavItemCheckBox = null;
        target.addFavItemLayout = null;
    }
}
