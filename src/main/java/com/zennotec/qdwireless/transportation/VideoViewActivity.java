/*
 * Plays a live monitoring stream whose address is taken from the launching Intent, under a header
 * with a back button, a fixed title and a share button. onCreate extracts the address, starts
 * playback with media controls, and wires the back and share buttons.
 */
package com.zennotec.qdwireless.transportation;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.entity.ShareHelper;

import java.util.Date;

public class VideoViewActivity extends Activity {
    // 标题
    @InjectView(R.id.indexHeadBackButton)
    ImageView mIndexHeadBackButton;
    @InjectView(R.id.indexHeadTitle)
    TextView mIndexHeadTitle;
    @InjectView(R.id.webviewShare)
    ImageView mWebviewShare;
    @InjectView(R.id.indexHeadOfWebview)
    RelativeLayout mIndexHeadOfWebview;

    // 监控视频
    @InjectView(R.id.videoView)
    VideoView mVideoView;

    // 分享
    ShareHelper mShareHelper = null;

    // 监控直播地址
    String httpLiveUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        ButterKnife.inject(this);

        // This is the same view as mVideoView, looked up again by id.
        VideoView vv = (VideoView) findViewById(R.id.videoView);
        httpLiveUrl = getIntent().getStringExtra("url").substring(getIntent().getStringExtra("url").indexOf("url=") + 4);

        Logs.d("url----      " + httpLiveUrl);
        Uri uri = Uri.parse(httpLiveUrl);
        vv.setVideoURI(uri);
        vv.setMediaController(new MediaController(this));
        vv.requestFocus();
        vv.start();

        mIndexHeadBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoViewActivity.this.finish();
            }
        });

        mIndexHeadTitle.setText("校园厨房");

        mShareHelper = new ShareHelper(this);
        mWebviewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share text begins with today's date formatted as year-month-day, followed by
                // the title and the stream address.
                mShareHelper.showShareBoard("校园厨房视频监控",
                        DateFormat.format("yyyy年MM月dd日", new Date(System.currentTimeMillis())).toString() + "校园厨房视频监控 " + httpLiveUrl,
                        R.drawable.share_icon_xiao_yuan_chu_fang, httpLiveUrl);
            }
        });

        mWebviewShare.setVisibility(View.VISIBLE);
    }
}
