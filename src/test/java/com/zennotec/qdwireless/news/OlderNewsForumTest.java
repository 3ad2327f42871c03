package com.zennotec.qdwireless.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.news.entity.CommunityWebActivity;
import com.zennotec.qdwireless.news.entity.DBHandler;
import com.zennotec.qdwireless.news.entity.EditIndicatorActivity;
import com.zennotec.qdwireless.news.entity.ReplySubjectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The older news' forum topic, the reply with a picture, and the channel editor, generation 1. */
@RunWith(RobolectricTestRunner.class)
public class OlderNewsForumTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static CommunityWebActivity openTopic() throws Exception {
        ContentValues data = new ContentValues();
        data.put("board_id", "2");
        data.put("topic_id", "501");
        data.put("act_title", "论坛");
        data.put("subject", "周末去哪儿玩");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityWebActivity.class).putExtra("data", data);
        CommunityWebActivity act = Robolectric.buildActivity(CommunityWebActivity.class, intent).setup().get();
        OlderNewsTest.idle();
        return act;
    }

    private static String page(CommunityWebActivity act) throws Exception {
        String url = shadowOf((WebView) act.findViewById(R.id.webView)).getLastLoadedUrl();
        return new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
    }

    @Test
    public void topicPagesAndReplyWithPicture() throws Exception {
        CommunityWebActivity topic = openTopic();
        assertEquals("1/2", ((TextView) topic.findViewById(R.id.tv_page)).getText().toString());
        assertTrue(page(topic).contains("<h2>周末去哪儿玩</h2>"));
        assertTrue(page(topic).contains("栈道不错"));
        topic.findViewById(R.id.iv_left_page).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());

        // the floor's reply link opens the reply screen for this topic
        WebView web = topic.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///reply/" + Uri.encode("小鱼"));
        Intent reply = shadowOf(topic).getNextStartedActivity();
        assertEquals(ReplySubjectActivity.class.getName(), reply.getComponent().getClassName());

        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("username", "qdreader").putString("psw", "secret1").commit();
        ActivityController<ReplySubjectActivity> ctl = Robolectric.buildActivity(ReplySubjectActivity.class, reply).setup();
        ReplySubjectActivity act = ctl.get();
        assertEquals("回复:小鱼", ((TextView) act.findViewById(R.id.tv_act_title)).getText().toString());
        File pic = new File(act.getFilesDir(), "beach.png");
        try (java.io.InputStream in = act.getResources().openRawResource(R.drawable.ic_loading)) {
            Files.write(pic.toPath(), in.readAllBytes());
        }
        act.findViewById(R.id.iv_chose_img).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        Uri uri = Uri.parse("content://gallery.test/images/7");
        shadowOf(act.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int index) { return pic.getPath(); }
            @Override public void close() { }
        });
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ((EditText) act.findViewById(R.id.et_message)).setText("去海边吧");
        act.findViewById(R.id.iv_commit).performClick();
        OlderNewsTest.idle();
        // one answer only: the upload's reply is no longer read as the post's
        assertFalse(ShadowToast.showedToast("发送失败！"));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());

        topic.findViewById(R.id.iv_right_page).performClick();
        OlderNewsTest.idle();
        assertEquals("2/2", ((TextView) topic.findViewById(R.id.tv_page)).getText().toString());
        assertTrue(page(topic).contains("去海边吧<br><img src=\"http://pic.portal.example/upload/"));
    }

    @Test
    public void channelTabsListNewsAndOpenTheirScreens() throws Exception {
        ContentValues broken = new ContentValues();
        broken.put("name", "体育");
        broken.put("url", "http://app.portal.example/shoujikehuduan/gone.php?type=ty");
        DBHandler.getInstance(RuntimeEnvironment.getApplication()).updateTableByName("navigation", java.util.Arrays.asList(broken), "name");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragmentContainer channels = new NewsFragmentContainer();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channels).commitNow();
        OlderNewsTest.idle();
        RadioGroup tabs = host.findViewById(R.id.radioGroup);
        assertEquals(4, tabs.getChildCount());
        assertEquals("焦点", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        // 本地: the banner, the four rows left when the in-list ad is dropped, the footer
        ListView lv = channels.fragments.get(0).getView().findViewById(R.id.lv);
        assertEquals(6, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1005", ((ContentValues) article.getParcelableExtra("data")).getAsString("id"));

        // 焦点 loads when chosen; its forum row opens the topic by the board and topic in its url
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        OlderNewsTest.idle();
        lv = channels.fragments.get(1).getView().findViewById(R.id.lv);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent topic = shadowOf(host).getNextStartedActivity();
        assertEquals(CommunityWebActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("501", ((ContentValues) topic.getParcelableExtra("data")).getAsString("topic_id"));

        // a channel whose address fails says so
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        OlderNewsTest.idle();
        assertEquals("刷新失败，请重新尝试！", ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.iv_more).performClick();
        assertEquals(EditIndicatorActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelEditorListsAndKeepsTheOrder() throws Exception {
        ActivityController<EditIndicatorActivity> ctl = Robolectric.buildActivity(EditIndicatorActivity.class).setup();
        ListView lv = ctl.get().findViewById(R.id.lv);
        // the shown channels under 导航, then the section for more
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals("焦点", ((ContentValues) lv.getAdapter().getItem(2)).getAsString("name"));
        assertEquals("添加更多", ((ContentValues) lv.getAdapter().getItem(5)).getAsString("name"));
        ctl.pause();
        List<ContentValues> rows = DBHandler.getInstance(ctl.get()).selectTableOrdered("navigation", "isshow", "1", "position_index", "ASC");
        assertEquals("本地", rows.get(0).getAsString("name"));
        assertEquals("04", rows.get(3).getAsString("position_index"));
    }

    @Test
    public void channelEditorListShowsAgainAfterAPause() {
        ActivityController<EditIndicatorActivity> ctl = Robolectric.buildActivity(EditIndicatorActivity.class).setup();
        ListView lv = ctl.get().findViewById(R.id.lv);
        ctl.pause().resume();
        View row = lv.getAdapter().getView(2, null, lv);
        assertEquals("焦点", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
