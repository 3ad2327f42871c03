package com.zennotec.qdwireless.qdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.qdc.entity.LoginAct;
import com.zennotec.qdwireless.qdc.entity.NewsDetialAct;
import com.zennotec.qdwireless.qdc.entity.SPHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** The forum era: log-in checked by the server, hot threads, a thread's pages and a reply. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Activity login(String user, String psw) throws Exception {
        Activity act = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) act.findViewById(R.id.et_psw)).setText(psw);
        act.findViewById(R.id.btn_login).performClick();
        idle();
        return act;
    }

    /** Opens topic `topicId` of board 2, as a tap on its row does, and waits for its first page. */
    private static NewsDetialAct openThread(String topicId) throws Exception {
        ContentValues data = new ContentValues();
        data.put("board_id", "2");
        data.put("topic_id", topicId);
        NewsDetialAct act = Robolectric.buildActivity(NewsDetialAct.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetialAct.class).putExtra("data", data)).setup().get();
        idle();
        return act;
    }

    @Test
    public void loginIsCheckedByTheServerAndStored() throws Exception {
        Activity bad = login("qdreader", "wrong");
        assertEquals("登录失败，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPHelper.getSpValue(bad, "login_r", "username", ""));

        Activity act = login("qdreader", "secret1");
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("qdreader", SPHelper.getSpValue(act, "login_r", "username", ""));
        assertEquals("9001", SPHelper.getSpValue(act, "userInfo", "uid", ""));
    }

    @Test
    public void hotThreadsListTheNewestWithAds() throws Exception {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        app.initImageLoader(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShouYeFragment()).commitNow();
        idle();
        ListView lv = (ListView) host.findViewById(R.id.qdcRefreshListView);
        // refresh head, ad header, 2 threads of page 1, footer
        assertEquals(5, lv.getAdapter().getCount());
        ContentValues first = (ContentValues) lv.getAdapter().getItem(2);
        assertEquals("八大关秋色", first.getAsString("name"));
        assertEquals("热帖", ((TextView) host.findViewById(R.id.indexHeadTitle)).getText().toString());
    }

    @Test
    public void listPagesAppendTheNextAtTheEndAndRefreshFromTheFirst() throws Exception {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        app.initImageLoader(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShouYeFragment shouYe = new ShouYeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shouYe).commitNow();
        idle();
        com.zennotec.qdwireless.qdc.entity.RefreshListView lv = host.findViewById(R.id.qdcRefreshListView);
        lv.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        lv.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        // page 2 (the oldest thread) follows page 1
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals("栈桥海鸥回来了", ((ContentValues) lv.getAdapter().getItem(4)).getAsString("name"));
        ((com.zennotec.qdwireless.qdc.entity.RefreshListView.OnRefreshListener) shouYe.getChildFragmentManager().getFragments().get(0)).onRefresh();
        idle();
        assertEquals(5, lv.getAdapter().getCount());
    }

    @Test
    public void threadPagesAndReplyWhenLoggedIn() throws Exception {
        NewsDetialAct act = openThread("101");
        EditText pageNum = act.findViewById(R.id.et_pageNum);
        assertEquals("1/2", pageNum.getHint().toString());
        String html = new String(Files.readAllBytes(new File(act.getFilesDir(), "club_detial.html").toPath()), "UTF-8");
        assertTrue(html.contains("栈桥海鸥回来了") && html.contains("欢迎大家来看海鸥"));
        act.findViewById(R.id.btn_xiayiye).performClick();
        idle();
        assertEquals("2/2", pageNum.getHint().toString());

        ((EditText) act.findViewById(R.id.et_msg)).setText("我也去看了");
        act.findViewById(R.id.btn_commit).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        SPHelper.putSpValue(act, "login_r", "username", "qdreader");
        SPHelper.putSpValue(act, "login_r", "password", "secret1");
        act.findViewById(R.id.btn_commit).performClick();
        idle();
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.btn_shangyiye).performClick();
        idle();
        act.findViewById(R.id.btn_xiayiye).performClick();
        idle();
        html = new String(Files.readAllBytes(new File(act.getFilesDir(), "club_detial.html").toPath()), "UTF-8");
        assertTrue(html.contains("我也去看了"));
    }

    @Test
    public void thePagesScriptTurnsPagesFromTheBridgesThread() throws Exception {
        NewsDetialAct act = openThread("101");
        Object demo = shadowOf((WebView) act.findViewById(R.id.web)).getJavascriptInterface("demo");
        Throwable[] thrown = new Throwable[1];
        for (String link : new String[]{"prev", "next"}) {
            Method m = demo.getClass().getMethod(link);
            m.setAccessible(true);
            Thread bridge = new Thread(() -> {
                try {
                    m.invoke(demo);
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            bridge.start();
            bridge.join();
            idle();
        }
        assertNull(thrown[0]);
        assertEquals("已经第一页", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", ((EditText) act.findViewById(R.id.et_pageNum)).getHint().toString());
    }

    @Test
    public void aFontPickedOnAThreadThatFailedToLoadRedrawsNothing() throws Exception {
        NewsDetialAct act = openThread("999");
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.iv_font).performClick();
        // the picked size waits for the next page: there is none to redraw
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
    }

    @Test
    public void hotThreadIsKeptAsFavouriteOnceAndShared() throws Exception {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        app.initImageLoader(app);
        QdcActivity host = Robolectric.buildActivity(QdcActivity.class).setup().get();
        idle();
        ListView lv = (ListView) host.findViewById(R.id.qdcRefreshListView);
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
        NewsDetialAct act = Robolectric.buildActivity(NewsDetialAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        act.findViewById(R.id.iv_shoucang).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.iv_shoucang).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.iv_share).performClick();
        assertEquals("八大关秋色", com.umeng.socialize.ShareAction.lastOpened.media.title);
        assertTrue(com.umeng.socialize.ShareAction.lastOpened.media.url.contains("showAnnounce_8_103"));
    }
}
