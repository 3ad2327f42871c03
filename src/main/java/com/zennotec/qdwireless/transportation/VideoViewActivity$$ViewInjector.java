/*
 * Binds the five views of VideoViewActivity's header and video layout to its fields and clears
 * them again. inject finds each id through the finder, casts it to the field's type and assigns
 * it, and the quoted field name labels the error raised when a view is missing. reset sets all
 * five fields back to null so the activity no longer refers to those views.
 */
package com.zennotec.qdwireless.transportation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class VideoViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VideoViewActivity target, Object source) {
        View view;
		view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'mIndexHeadBackButton'");
        target.mIndexHeadBackButton = (ImageView) view;
		view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'mIndexHeadTitle'");
        target.mIndexHeadTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.webviewShare, "field 'mWebviewShare'");
        target.mWebviewShare = (ImageView) view;
		view = finder.findRequiredView(source, R.id.indexHeadOfWebview, "field 'mIndexHeadOfWebview'");
        target.mIndexHeadOfWebview = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
        target.mVideoView = (VideoView) view;
    }

    public static void reset(VideoViewActivity target) {
        target.mIndexHeadBackButton = null;
        target.mIndexHeadTitle = null;
        target.mWebviewShare = null;
        target.mIndexHeadOfWebview = null;
        target.mVideoView = null;
    }
}
