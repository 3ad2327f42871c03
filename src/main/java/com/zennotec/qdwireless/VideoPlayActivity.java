/*
 * Plays a video from the "dataUri" intent extra, shows the "title" extra as the action bar title,
 * and uses it as the page name for Baidu Mobile Stats. A loading dialog stays up until the player
 * is prepared; then playback starts. On a player error it shows a toast, closes the dialog and
 * finishes the activity. Touches on the video are consumed, so playback is driven only by
 * preparation and the MediaController attached to the view.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.baidu.mobstat.StatService;
import com.wq.wq_lib.S;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, View.OnTouchListener {

    String videoUrl, title;
    VideoView videoView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Only taps outside are blocked; the dialog can still be cancelled by other means, and
        // that does not stop loading.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        videoView = (VideoView) findViewById(R.id.video_view);
        videoUrl = getIntent().getStringExtra("dataUri");
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        videoView.setMediaController(new MediaController(this));
        S.i(videoUrl);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnTouchListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageEnd must use the same name as onPageStart for the stats service to pair them, so
        // both use title.
        StatService.onPageStart(this, title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, title);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity, for example when it is
        // closed before the video is prepared.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressDialog.dismiss();
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, "视频源错误", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
        finish();
        // Returning true marks the error as handled, which keeps MediaPlayer from then calling an
        // on-completion listener.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch stops VideoView's own touch handling, which would otherwise toggle
        // the media controller.
        return true;
    }

}
