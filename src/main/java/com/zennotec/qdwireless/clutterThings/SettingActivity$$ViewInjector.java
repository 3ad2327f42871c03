/*
 * Binds the view fields and click handlers that SettingActivity declares with ButterKnife
 * annotations, then clears those fields again. inject looks up each view by resource id through
 * the Finder, casts it to the field's type and stores it on the target. For three views it also
 * installs a click listener that calls back into the activity. reset undoes only the field
 * assignments, so it belongs after the views are no longer used. The listeners set by inject stay
 * on the views.
 */
package com.zennotec.qdwireless.clutterThings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class SettingActivity$$ViewInjector {
    /**
     * The source must already hold every id looked up here. findRequiredView fails when a view is
     * missing, and its third argument is the text that failure uses to name the field or method
     * that needed the view.
     */
    public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.clutterThings.SettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'mIndexHeadBackButton' and method 'finishActivity'");
        target.mIndexHeadBackButton = (ImageView) view;
        // The anonymous listener captures the final target, so each click calls finishActivity on
        // the same activity instance that was injected.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.finishActivity();
                    }
                });
        view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'mIndexHeadTitle'");
        target.mIndexHeadTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.settingImageView, "field 'mSettingImageView'");
        target.mSettingImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.settingName, "field 'mSettingName'");
        target.mSettingName = (TextView) view;
        // One button is bound to two fields and one method, because the activity annotates both
        // mSettingLogin and settingLogin with this id.
        view = finder.findRequiredView(source, R.id.settingLogin, "field 'mSettingLogin', field 'settingLogin', and method 'settingLogin'");
        target.mSettingLogin = (Button) view;
        // Both fields now refer to the same Button object, so changing visibility through either
        // field affects the same view.
        target.settingLogin = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.settingLogin();
                    }
                });
        view = finder.findRequiredView(source, R.id.settingTrade, "field 'mSettingTrade'");
        target.mSettingTrade = (TextView) view;
        view = finder.findRequiredView(source, R.id.settingDownloadMap, "field 'mSettingDownloadMap'");
        target.mSettingDownloadMap = (TextView) view;
        view = finder.findRequiredView(source, R.id.settingFeedBack, "field 'mSettingFeedBack'");
        target.mSettingFeedBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.settingToMoreinfo, "field 'mSettingToMoreinfo'");
        target.mSettingToMoreinfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.settingLoginedLayout, "field 'settingLoginedLayout'");
        target.settingLoginedLayout = (View) view;
        view = finder.findRequiredView(source, R.id.settingToDaodao, "field 'mSettingToDaodao'");
        target.mSettingToDaodao = (TextView) view;
        view = finder.findRequiredView(source, R.id.settingRemen, "field 'mSettingRemen'");
        target.mSettingRemen = (TextView) view;
        view = finder.findRequiredView(source, R.id.redPointOfDaodao, "field 'mRedPointOfDaodao'");
        target.mRedPointOfDaodao = (View) view;
        // This view is only given a click handler. The activity has no field for it, which is why
        // reset never touches it.
        view = finder.findRequiredView(source, R.id.settingLogout, "method 'settingLogout'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.settingLogout();
                    }
                });
    }

    /**
     * Sets every field that inject assigned back to null so the target no longer holds those
     * views. It does not remove click listeners, and it does not affect the logout view, which has
     * no field.
     */
    public static void reset(com.zennotec.qdwireless.clutterThings.SettingActivity target) {
        target.mIndexHeadBackButton = null;
        target.mIndexHeadTitle = null;
        target.mSettingImageView = null;
        target.mSettingName = null;
        target.mSettingLogin = null;
        target.settingLogin = null;
        target.mSettingTrade = null;
        target.mSettingDownloadMap = null;
        target.mSettingFeedBack = null;
        target.mSettingToMoreinfo = null;
        target.settingLoginedLayout = null;
        target.mSettingToDaodao = null;
        target.mSettingRemen = null;
        target.mRedPointOfDaodao = null;
    }
}
