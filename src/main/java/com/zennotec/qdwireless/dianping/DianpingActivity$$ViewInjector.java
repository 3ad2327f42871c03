/*
 * Binds the views of the shop list screen to the fields of a DianpingActivity and wires a click on
 * the back button to its finishActivity method. inject takes each id from source through the
 * Finder and casts the view to the field's type before storing it on target. reset clears the same
 * ten fields.
 */
package com.zennotec.qdwireless.dianping;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingActivity$$ViewInjector {
	/**
	 * target is final so the anonymous click listener can capture it. The listener calls
	 * finishActivity on whatever activity was passed in. The description string passed with each
	 * lookup names the field, and the method where there is one, that depends on the view.
	 */
	public static void inject(ButterKnife.Finder finder, final DianpingActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.dianpingHeadBackButton, "field 'mDianpingHeadBackButton' and method 'finishActivity'");
		target.mDianpingHeadBackButton = (ImageView) view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(
					android.view.View p0) {
				target.finishActivity();
			}
		});
		view = finder.findRequiredView(source, R.id.dianpingHeadTitle, "field 'mDianpingHeadTitle'");
		target.mDianpingHeadTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.dianpingIndexHead, "field 'mDianpingIndexHead'");
		target.mDianpingIndexHead = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.dianpingSearchEditText, "field 'mDianpingSearchEditText'");
		target.mDianpingSearchEditText = (EditText) view;
		view = finder.findRequiredView(source, R.id.dianpingSearchCancel, "field 'mDianpingSearchCancel'");
		target.mDianpingSearchCancel = (ImageView) view;
		view = finder.findRequiredView(source, R.id.dianpingListSearchLayout, "field 'mDianpingListSearchLayout'");
		target.mDianpingListSearchLayout = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.dianpingListView, "field 'mDianpingListView'");
		target.mDianpingListView = (ListView) view;
		view = finder.findRequiredView(source, R.id.dianpingSearchHistoryListView, "field 'mDianpingSearchHistoryListView'");
		target.mDianpingSearchHistoryListView = (ListView) view;
		view = finder.findRequiredView(source, R.id.dianpingSearchHistoryLayout, "field 'mDianpingSearchHistoryLayout'");
		// No cast is needed here, because mDianpingSearchHistoryLayout is declared as a plain View
		// and any layout type can fill it.
		target.mDianpingSearchHistoryLayout = view;
		view = finder.findRequiredView(source, R.id.dianpingSearchHistoryClearButton, "field 'mDianpingSearchHistoryClearButton'");
		target.mDianpingSearchHistoryClearButton = (TextView) view;
	}

	/**
	 * reset clears the same fields that inject fills, so afterwards the activity keeps no view
	 * references. It does not remove the click listener set on the back button.
	 */
	public static void reset(DianpingActivity target) {
		target.mDianpingHeadBackButton = null;
		target.mDianpingHeadTitle = null;
		target.mDianpingIndexHead = null;
		target.mDianpingSearchEditText = null;
		target.mDianpingSearchCancel = null;
		target.mDianpingListSearchLayout = null;
		target.mDianpingListView = null;
		target.mDianpingSearchHistoryListView = null;
		target.mDianpingSearchHistoryLayout = null;
		target.mDianpingSearchHistoryClearButton = null;
	}
}
