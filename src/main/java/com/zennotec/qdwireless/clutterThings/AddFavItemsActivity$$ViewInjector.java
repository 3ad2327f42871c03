/*
 * Binds the activity's header back button, title, list and save label from a view source to the
 * activity's fields, and nulls them again in reset. inject must run after the layout holding these
 * ids is set, because every lookup goes through finder.findRequiredView on that source.
 */
package com.zennotec.qdwireless.clutterThings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class AddFavItemsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.clutterThings.AddFavItemsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'mIndexHeadBackButton' and method 'onBack'");
        target.mIndexHeadBackButton = (ImageView) view;
        // The listener holds the final target and forwards each tap to onBack, so the back button
        // closes the activity without the activity registering its own listener.
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                            android.view.View p0
                            ) {
                    target.onBack();
                }
            });
        target.mIndexHeadTitle = (TextView) finder.findRequiredView(source, R.id.indexHeadTitle, "field 'mIndexHeadTitle'");
        view = finder.findRequiredView(source, R.id.addFavListView, "field 'mAddFavListView'");
        target.mAddFavListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.favAddSave, "field 'favAddSave'");
        target.favAddSave = (TextView) view;
    }

    public static void reset(com.zennotec.qdwireless.clutterThings.AddFavItemsActivity target) {
        target.mIndexHeadBackButton = null;
        target.mIndexHeadTitle = null;
        target.mAddFavListView = null;
        target.favAddSave = null;
    }
}
