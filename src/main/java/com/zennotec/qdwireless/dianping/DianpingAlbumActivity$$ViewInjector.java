/*
 * Binds the four views of the photo album screen to the fields of a DianpingAlbumActivity, casting
 * each view to its field type. No listener is wired here, since the activity sets its own handler
 * for the back button. reset clears the same four fields.
 */
package com.zennotec.qdwireless.dianping;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingAlbumActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, DianpingAlbumActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'mIndexHeadBackButton'");
		target.mIndexHeadBackButton = (ImageView) view;
		// mIndexHeadTitle is filled from the dianpingAlbumHeadTitle id, not from an indexHeadTitle
		// id.
		view = finder.findRequiredView(source, R.id.dianpingAlbumHeadTitle, "field 'mIndexHeadTitle'");
		target.mIndexHeadTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.dianpingAlbumGridView, "field 'mDianpingAlbumGridView'");
		target.mDianpingAlbumGridView = (GridView) view;
		view = finder.findRequiredView(source, R.id.dianpingAlbumSubTitle, "field 'mDianpingAlbumSubTitle'");
		target.mDianpingAlbumSubTitle = (TextView) view;
	}

	/**
	 * This sets every field that inject filled back to null.
	 */
	public static void reset(DianpingAlbumActivity target) {
		target.mIndexHeadBackButton = null;
		target.mIndexHeadTitle = null;
		target.mDianpingAlbumGridView = null;
		target.mDianpingAlbumSubTitle = null;
	}
}
