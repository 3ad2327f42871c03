package com.zennotec.qdwireless.transportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.umeng.socialize.ShareAction;
import com.zennotec.qdwireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stream link from the old web screen: the address after "url=" plays and is shared. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    @Test
    public void playsAndSharesTheStreamAfterUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("url", "http://traffic.example/live.php?url=http://traffic.example/cam/12.m3u8");
        VideoViewActivity a = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertEquals("http://traffic.example/cam/12.m3u8", shadowOf(a.<VideoView>findViewById(R.id.videoView)).getVideoURIString());
        assertTrue(a.<VideoView>findViewById(R.id.videoView).isPlaying());
        assertEquals("校园厨房", ((TextView) a.findViewById(R.id.indexHeadTitle)).getText().toString());

        a.findViewById(R.id.webviewShare).performClick();
        assertEquals("http://traffic.example/cam/12.m3u8", ShareAction.lastOpened.media.url);
        assertTrue(ShareAction.lastOpened.media.description.endsWith("校园厨房视频监控 http://traffic.example/cam/12.m3u8"));

        a.findViewById(R.id.indexHeadBackButton).performClick();
        assertTrue(a.isFinishing());
    }
}
