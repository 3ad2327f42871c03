package com.zennotec.qdwireless.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.fragmentsv56.VideoFragment;
import com.zennotec.qdwireless.main.RootActivity;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.news.CommentListActivity;
import com.zennotec.qdwireless.videoview.UniversalVideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Playing a video from the video tab, its comments, and uploading a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void open() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
    }

    /** The app's crash handler exits the process: the test run keeps its own. */
    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** A click, then the main looper runs (ButterKnife's clicks are taken again after that). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VideoFragment videoFragment(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
        if (f instanceof VideoFragment) return (VideoFragment) f;
        VideoFragment inner = f.isAdded() ? videoFragment(f.getChildFragmentManager().getFragments()) : null;
        if (inner != null) return inner;
        }
        return null;
    }

    private static VideoPlayActivity play(String nid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("nid", nid);
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        CarTest.idle();
        return a;
    }

    private static int drawableOf(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aVideoPickedInTheVideoTabPlaysWithFullScreenFavouriteShareAndComments() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        click(root.findViewById(R.id.tab_video));
        CarTest.idle();
        RecyclerView list = videoFragment(root.getSupportFragmentManager().getFragments()).getView().findViewById(R.id.rlv);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(root).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("nid"));

        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        CarTest.idle();
        assertEquals("海边日出延时摄影", ((TextView) a.findViewById(R.id.video_title)).getText().toString());
        assertEquals("http://news.example/video/3.mp4", shadowOf((UniversalVideoView) a.findViewById(R.id.video_view)).getVideoPath());

        ((UniversalVideoView) a.findViewById(R.id.video_view)).setFullscreen(true);
        assertEquals(View.GONE, a.findViewById(R.id.bottom_layout).getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_layout).getVisibility());
        assertFalse(a.isFinishing());

        click(a.findViewById(R.id.collect_btn));
        assertTrue(new CollectModel(a).isExist("zhqd://video?id=3"));
        assertEquals(R.drawable.icon_collect, drawableOf(play("3"), R.id.collect_btn));

        click(a.findViewById(R.id.similar_layout));
        assertEquals("http://news.example/app/news/videoplay?id=3", ShareAction.lastOpened.media.url);

        click(a.findViewById(R.id.comment_layout));
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("3", comments.getStringExtra("aid"));

        click(a.findViewById(R.id.go_back_btn));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFailedVideoListRefreshStopsTheSpinner() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        click(root.findViewById(R.id.tab_video));
        CarTest.idle();
        VideoFragment videos = videoFragment(root.getSupportFragmentManager().getFragments());
        PullRefreshLayout pull = videos.getView().findViewById(R.id.pullRefreshLayout);
        server.VideoOutage.begin();
        try {
            videos.scrollToTopAndRefresh();
            CarTest.idle();
        } finally {
            server.VideoOutage.end();
        }
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aPostedCommentIsLikedAndDeletedFromItsRow() throws Exception {
        CarTest.login();
        VideoPlayActivity a = play("7");
        assertEquals(View.VISIBLE, a.findViewById(R.id.comments_empty_layout).getVisibility());
        EditText input = a.findViewById(R.id.comment_input);
        input.requestFocus();
        input.setText("日出真美");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        CarTest.idle();
        RecyclerView rows = a.findViewById(R.id.rlv);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.comments_empty_layout).getVisibility());

        // the new row answers its buttons without a reload
        click(rows.getChildAt(0).findViewById(R.id.agree_btn));
        CarTest.idle();
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.agree_txt)).getText().toString());

        click(rows.getChildAt(0).findViewById(R.id.btn_del));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CarTest.idle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.comments_empty_layout).getVisibility());
        assertEquals(View.VISIBLE, play("7").findViewById(R.id.comments_empty_layout).getVisibility());
    }

    private static UploadVideoActivity upload(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class).putExtra("path", path);
        return Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
    }

    @Test
    public void aTitledVideoIsUploadedInPartsWithProgress() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        byte[] bytes = new byte[1536 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(file.toPath(), bytes);
        UploadVideoActivity a = upload(file.getPath());

        click(a.findViewById(R.id.upload_btn));
        CarTest.idle();
        assertEquals("请输入标题", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(server.Videos.uploaded(""));

        a.findViewById(R.id.edit_title).requestFocus();
        ((EditText) a.findViewById(R.id.edit_title)).setText("我的海边视频");
        click(a.findViewById(R.id.upload_btn));
        CarTest.idle();
        assertEquals("已上传101%", ((TextView) a.findViewById(R.id.progress_msg)).getText().toString());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertArrayEquals(bytes, server.Videos.uploaded("我的海边视频"));
    }

    @Test
    public void anUploadThatFailsHidesTheProgressAndStays() throws Exception {
        UploadVideoActivity a = upload("/no/such/clip.mp4");
        a.findViewById(R.id.edit_title).requestFocus();
        ((EditText) a.findViewById(R.id.edit_title)).setText("不存在的视频");
        click(a.findViewById(R.id.upload_btn));
        CarTest.idle();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progress_layout).getVisibility());
        assertEquals("上传失败，发生错误,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(server.Videos.uploaded("不存在的视频"));
    }
}
