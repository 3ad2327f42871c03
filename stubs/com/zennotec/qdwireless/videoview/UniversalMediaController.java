// Stand-in for UniversalMediaController (com.linsea:universalvideoview, kept in the tree under
// this package and served by no registry): the control bar of a UniversalVideoView, with a
// play/pause button and a full-screen button.
package com.zennotec.qdwireless.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class UniversalMediaController extends FrameLayout {
    private final ImageButton playButton;
    private final ImageButton scaleButton;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        playButton = new ImageButton(context);
        playButton.setBackground(null);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        scaleButton = new ImageButton(context);
        scaleButton.setBackground(null);
        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.setFullscreen(!videoView.isFullscreen());
                }
            }
        });
        bar.addView(playButton);
        bar.addView(scaleButton);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        updatePlaying();
        updateFullscreen();
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        updatePlaying();
        updateFullscreen();
    }

    void updatePlaying() {
        boolean playing = videoView != null && videoView.isPlaying();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void updateFullscreen() {
        boolean full = videoView != null && videoView.isFullscreen();
        scaleButton.setImageResource(full ? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_crop);
    }
}
