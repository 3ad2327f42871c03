package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older player: a VideoView of the dataUri extra under the title extra. */
@RunWith(RobolectricTestRunner.class)
public class OldVideoPlayTest {

    private static VideoPlayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("dataUri", "http://news.example/video/7.mp4").putExtra("title", "夜市美食探店");
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheUriOnceReadyAndLeavesOnASourceError() {
        VideoPlayActivity a = open();
        VideoView video = a.findViewById(R.id.video_view);
        assertEquals("夜市美食探店", a.getSupportActionBar().getTitle());
        assertEquals("http://news.example/video/7.mp4", shadowOf(video).getVideoURIString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(video.isPlaying());

        a = open();
        shadowOf(a.<VideoView>findViewById(R.id.video_view)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("视频源错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
