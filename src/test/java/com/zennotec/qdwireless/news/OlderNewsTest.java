package com.zennotec.qdwireless.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.main.NewsListActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.news.entity.DBHandler;
import com.zennotec.qdwireless.news.entity.ImageBrowserActivity;
import com.zennotec.qdwireless.news.entity.PingLunActivity;
import com.zennotec.qdwireless.news.entity.ZhuanTiActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The older news screens (generation 2): the channel list, the article page with its
 * page bridge, and the picture set, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderNewsTest {

    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    /** Runs the main looper (and its delayed work) while the network threads answer. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
        // a phone with its storage mounted (the article's reading log is written there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void channelListLoadsAndOpensRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("url", Constant.NEWS_BD).putExtra("title", "本地");
        NewsListActivity act = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        idle();
        ListView list = act.findViewById(R.id.list_view);
        // the banner header and the channel's five rows
        assertEquals(6, list.getAdapter().getCount());
        ContentValues first = (ContentValues) list.getAdapter().getItem(1);
        assertEquals("本地:地铁新线今日开通", first.getAsString("subject"));

        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(act).getNextStartedActivity();
        assertEquals(NewsContentAct.class.getName(), article.getComponent().getClassName());
        assertEquals("1005", ((ContentValues) article.getParcelableExtra("data")).getAsString("id"));

        list.performItemClick(null, 2, 2);
        Intent pics = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageBrowserAct.class.getName(), pics.getComponent().getClassName());
        assertEquals("1004", pics.getStringExtra("id"));
    }

    @Test
    public void touchingTheChannelListBeforeItsRowsArriveKeepsItOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("url", Constant.NEWS_BD).putExtra("title", "本地");
        NewsListActivity act = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        ListView list = act.findViewById(R.id.list_view);
        ((NewItemFragment) act.getSupportFragmentManager().findFragmentById(R.id.newsfragment))
                .onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        idle();
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void articlePageIsBuiltAndItsBridgeOpensComments() throws Exception {
        // The older Application (root SmartApplication, out of the build) loads the page templates.
        NewsPagerFactory.init(RuntimeEnvironment.getApplication());
        Thread.sleep(300);
        ContentValues data = new ContentValues();
        data.put("id", "1005");
        data.put("subject", "地铁新线今日开通");
        data.put("cnm", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentAct.class).putExtra("data", data);
        NewsContentAct act = Robolectric.buildActivity(NewsContentAct.class, intent).setup().get();
        idle();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) act.findViewById(R.id.wv)).getView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("news.html"));
        String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
        assertTrue(html.contains("<h2>地铁新线今日开通</h2>"));
        assertTrue(html.contains("data-vote=\"7\""));
        assertTrue(html.contains("http://pic.portal.example/img/n5.png"));
        assertTrue(html.contains("终于通车了"));

        Object demo = shadowOf(web).getJavascriptInterface("demo");
        demo.getClass().getMethod("click_comment").invoke(demo);
        Intent comments = shadowOf(act).getNextStartedActivity();
        assertEquals(CommentListAct.class.getName(), comments.getComponent().getClassName());
        assertEquals("1005", comments.getStringExtra("id"));
    }

    @Test
    public void articleGoneFromTheServerLetsGoOfTheLoadingDialog() throws Exception {
        ContentValues data = new ContentValues();
        data.put("id", "1099");
        data.put("subject", "已撤稿");
        NewsContentAct act = Robolectric.buildActivity(NewsContentAct.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsContentAct.class).putExtra("data", data)).setup().get();
        idle();
        assertFalse(act.pd.isShowing());
    }

    @Test
    public void pictureSetShowsTheSetBelowTheId() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserAct.class).putExtra("id", "1004");
        ImageBrowserAct act = Robolectric.buildActivity(ImageBrowserAct.class, intent).setup().get();
        idle();
        ViewPager pager = act.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("栈道入口", ((TextView) act.findViewById(R.id.tv_content)).getText().toString());
        pager.setCurrentItem(1);
        assertEquals("海边落日", ((TextView) act.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void pictureSetPassedByTheArticlePageShowsItsPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewAct.class)
                .putExtra("data", "[{\"link\":\"http://pic.portal.example/img/p1.png\",\"memo\":\"栈道入口\"},{\"link\":\"http://pic.portal.example/img/p2.png\",\"memo\":\"海边落日\"}]");
        ImageViewAct act = Robolectric.buildActivity(ImageViewAct.class, intent).setup().get();
        idle();
        ViewPager pager = act.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** Logs a phone in on the server by its SMS code and keeps the token as the login screen does. */
    static void login(String phone) throws Exception {
        read("http://city.portal.example/account/Usercorrelation/sendmsgcaptcha?mobile=" + phone);
        String code = server.StubServer.captchaFor(phone);
        JSONObject res = new JSONObject(read("http://city.portal.example/Account/UserCorrelation/login/?mobile=" + phone + "&msg_captcha=" + code));
        String token = res.getJSONObject("data").getString("token");
        // UserModel's shared instance may still hold an earlier test's Application
        new UserModel(RuntimeEnvironment.getApplication()).saveToken(token);
        UserModel.sharedInstance(RuntimeEnvironment.getApplication()).saveToken(token);
    }

    private static String read(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void replyShowsAsFloorAndOnlyOwnIsDeleted() throws Exception {
        login("13800000004");
        ContentValues data = new ContentValues();
        data.put("id", "1003");
        data.put("subject", "冬季供暖开始");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentAct.class).putExtra("data", data);
        NewsContentAct article = Robolectric.buildActivity(NewsContentAct.class, intent).setup().get();
        idle();
        ((EditText) article.findViewById(R.id.et_reply)).setText("暖气很热");
        article.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentListAct.class).putExtra("id", "1005");
        CommentListAct others = Robolectric.buildActivity(CommentListAct.class, open).setup().get();
        idle();
        ListView lv = others.findViewById(R.id.list_view);
        // newest first: the floor quoting the first comment shows it nested above the reply
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("早上试坐了，很快", ((TextView) row.findViewById(R.id.commentInfo)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.container_rl).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        assertSame(before, ShadowDialog.getLatestDialog());

        open.putExtra("id", "1003");
        CommentListAct mine = Robolectric.buildActivity(CommentListAct.class, open).setup().get();
        idle();
        lv = mine.findViewById(R.id.list_view);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("暖气很热", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.commentInfo)).getText().toString());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void firstGenerationArticleFavouriteAndComments() throws Exception {
        ContentValues data = new ContentValues();
        data.put("id", "1005");
        data.put("cnm", "0");
        data.put("act_title", "本地");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class).putExtra("data", data);
        NewsContentActivity act = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        idle();
        // the vote call brings the comment count, then the page is built from the asset template
        assertEquals("2", ((TextView) act.findViewById(R.id.tv_cmn)).getText().toString());
        String url = shadowOf((WebView) act.findViewById(R.id.wv)).getLastLoadedUrl();
        String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
        assertTrue(html.contains("<h2>地铁新线今日开通</h2>"));
        assertTrue(html.contains("show_image(\"http://pic.portal.example/img/n5.png\")"));

        ((CheckBox) act.findViewById(R.id.cb_shoucang)).setChecked(true);
        assertEquals(1, DBHandler.getInstance(act).selectTable("favorite", "id", "1005").size());

        act.findViewById(R.id.tv_cmn).performClick();
        Intent comments = shadowOf(act).getNextStartedActivity();
        assertEquals(PingLunActivity.class.getName(), comments.getComponent().getClassName());
        PingLunActivity list = Robolectric.buildActivity(PingLunActivity.class, comments).setup().get();
        idle();
        assertEquals(2, ((ListView) list.findViewById(R.id.refreshListView)).getAdapter().getCount());
    }

    @Test
    public void firstGenerationCommentsOfALoggedInUser() throws Exception {
        login("13800000008");
        ContentValues data = new ContentValues();
        data.put("id", "1006");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class).putExtra("data", data);
        NewsContentActivity act = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
        idle();
        EditText et = act.findViewById(R.id.et_message);
        et.setText("灯很好看");
        act.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals("", et.getText().toString());

        act.findViewById(R.id.tv_cmn).performClick();
        PingLunActivity list = Robolectric.buildActivity(PingLunActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        idle();
        ListView lv = list.findViewById(R.id.refreshListView);
        assertEquals(1, lv.getAdapter().getCount());
        ((EditText) list.findViewById(R.id.et_message)).setText("晚上去看");
        list.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void topicSectionsOpenArticlesAndPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiActivity.class).putExtra("id", "2001");
        ZhuanTiActivity act = Robolectric.buildActivity(ZhuanTiActivity.class, intent).setup().get();
        idle();
        ListView lv = act.findViewById(R.id.lv);
        // header picture, intro, section, article with picture, article without, section, picture set
        assertEquals(7, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
        Intent article = shadowOf(act).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1005", ((ContentValues) article.getParcelableExtra("data")).getAsString("id"));
        lv.performItemClick(lv.getAdapter().getView(6, null, lv), 6, 6);
        Intent pics = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), pics.getComponent().getClassName());

        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, pics).setup().get();
        idle();
        assertEquals("1/2", ((TextView) browser.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("栈道入口", ((TextView) browser.findViewById(R.id.tv_memo)).getText().toString());
    }

    @Test
    public void topicPictureSetOfTwoShowsItsRow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiActivity.class).putExtra("id", "2002");
        ZhuanTiActivity act = Robolectric.buildActivity(ZhuanTiActivity.class, intent).setup().get();
        idle();
        ListView lv = act.findViewById(R.id.lv);
        View row = lv.getAdapter().getView(2, null, lv);
        assertEquals("海边栈道秋色", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }
}
