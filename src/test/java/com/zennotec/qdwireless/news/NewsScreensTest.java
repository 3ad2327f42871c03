package com.zennotec.qdwireless.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.ImageGalleryActivity;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.model.UserModel;

import app.util.ApiClient;
import app.util.NavHelper;
import interfaces.Refreshable;

import org.apache.http.Header;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The news screens against stubs/server: an article with its comments, the comment list, the
 * picture article, the gallery, a channel list, the live and VR lists and the category tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private Thread.UncaughtExceptionHandler handler;

    /** The app's own start-up (database, image loader); its crash handler exits, so ours is kept. */
    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) app()).initAfterPrivacy();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in by SMS code through the app's client and keeps the user as the login screen does. */
    private static void login(String phone) throws Exception {
        ApiClient.getInstance(app()).sendSmsCaptcha(phone, new Handler());
        idle();
        Handler h = new Handler();
        ApiClient.getInstance(app()).loginByCaptcha(phone, server.StubServer.captchaFor(phone), h);
        idle();
        UserModel.sharedInstance(app()).saveUserInfo(new JSONObject(h.body).getJSONObject("data"));
    }

    private static class Handler extends AsyncHttpResponseHandler {
        String body;

        @Override
        public void onSuccess(int code, Header[] headers, byte[] bytes) {
            body = new String(bytes);
        }

        @Override
        public void onFailure(int code, Header[] headers, byte[] bytes, Throwable error) {
        }
    }

    private static View row(RecyclerView rlv, int position) {
        rlv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 1080, 1920);
        return rlv.getLayoutManager().findViewByPosition(position);
    }

    private static void send(EditText input, String text) throws InterruptedException {
        shadowOf((android.app.Activity) input.getContext()).setCurrentFocus(input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
    }

    private static void click(View v) throws InterruptedException {
        v.performClick();
        idle();
    }

    @Test
    public void articleOpensFromAFeedRowWithItsCommentsAndButtons() throws Exception {
        login("13800000021");
        ApiClient.getInstance(app()).postComment("2", "第一条评论", "0", new Handler());
        idle();
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHelper.startNewsDetail(feed, "2", "文章", "", "");
        Intent intent = shadowOf(feed).getNextStartedActivity();
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        idle();
        String url = "https://www.newsapp.example/app/news/detail?id=2";
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webview)).getView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("zhqd"));
        assertEquals("1", ((TextView) a.findViewById(R.id.commentNumber)).getText().toString());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rlv)).getAdapter().getItemCount());

        click(a.findViewById(R.id.collectBtn));
        assertTrue(new CollectModel(a).isExist(url));
        click(a.findViewById(R.id.shareBtn));
        assertEquals(url, ShareAction.lastOpened.media.url);
        click(a.findViewById(R.id.btn_topost));
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("aid"));
        click(a.findViewById(R.id.btnClose));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCommentPostedUnderTheArticleCanBeLiked() throws Exception {
        login("13800000024");
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app(), NewsDetailActivity.class).putExtra("aid", "6").putExtra("title", "文章")).setup().get();
        idle();
        send(a.findViewById(R.id.commentInput), "新评论");
        RecyclerView rlv = a.findViewById(R.id.rlv);
        click(row(rlv, 0).findViewById(R.id.agree_btn));
        assertEquals("1", ((TextView) row(rlv, 0).findViewById(R.id.agree_txt)).getText().toString());
    }

    @Test
    public void commentsArePostedRepliedLikedDeletedAndReported() throws Exception {
        login("13800000022");
        CommentListActivity c = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(app(), CommentListActivity.class).putExtra("aid", "5")).setup().get();
        idle();
        EditText input = c.findViewById(R.id.commentInput);
        RecyclerView rlv = c.findViewById(R.id.rlv);
        send(input, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(input, "说得好");
        send(input, "第二条");
        assertEquals(3, rlv.getAdapter().getItemCount());

        click(row(rlv, 0).findViewById(R.id.btn_reply));
        send(input, "回复一下");
        RecyclerView subs = row(rlv, 0).findViewById(R.id.sub_list);
        assertEquals(1, subs.getAdapter().getItemCount());
        click(row(rlv, 0).findViewById(R.id.agree_btn));
        assertEquals("1", ((TextView) row(rlv, 0).findViewById(R.id.agree_txt)).getText().toString());

        click(row(rlv, 1).findViewById(R.id.btn_del));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(2, rlv.getAdapter().getItemCount());

        login("13800000023");
        c = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(app(), CommentListActivity.class).putExtra("aid", "5")).setup().get();
        idle();
        rlv = c.findViewById(R.id.rlv);
        TextView report = row(rlv, 0).findViewById(R.id.btn_del);
        assertEquals("举报", report.getText().toString());
        assertEquals("回复", ((TextView) row(rlv, 0).findViewById(R.id.btn_reply)).getText().toString());
        RecyclerView otherSubs = row(rlv, 0).findViewById(R.id.sub_list);
        assertEquals("举报", ((TextView) row(otherSubs, 0).findViewById(R.id.btn_del)).getText().toString());
        click(report);
        assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureArticlePagesWithCaptions() throws Exception {
        HomeNewsImgContentActivity p = Robolectric.buildActivity(HomeNewsImgContentActivity.class,
                new Intent(app(), HomeNewsImgContentActivity.class).putExtra("aid", "4").putExtra("title", "图集"))
                .setup().get();
        idle();
        ViewPager pager = p.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        assertEquals("老城街巷图集", ((TextView) p.findViewById(R.id.memo)).getText().toString());
    }

    /**
     * The save button writes the current page's drawing cache as a JPEG under zhqd/. (Its gallery
     * entry and toast need MediaStore to decode the file, which only native graphics can do, and a
     * native-graphics sandbox cannot share stubs/server's ports with the others in one test run.)
     */
    @Test
    public void pictureArticleSavesTheCurrentPicture() throws Exception {
        HomeNewsImgContentActivity p = Robolectric.buildActivity(HomeNewsImgContentActivity.class,
                new Intent(app(), HomeNewsImgContentActivity.class).putExtra("aid", "4").putExtra("title", "图集"))
                .setup().get();
        idle();
        click(p.findViewById(R.id.save_btn));
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "zhqd").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void savingAnArticleWithoutPicturesLeavesTheScreenOpen() throws Exception {
        HomeNewsImgContentActivity p = Robolectric.buildActivity(HomeNewsImgContentActivity.class,
                new Intent(app(), HomeNewsImgContentActivity.class).putExtra("aid", "1").putExtra("title", "图集"))
                .setup().get();
        idle();
        click(p.findViewById(R.id.save_btn));
        assertEquals(0, ((ViewPager) p.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void longPressOnAPageImageOpensTheGallery() throws Exception {
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app(), NewsDetailActivity.class).putExtra("aid", "4").putExtra("title", "图集")).setup().get();
        com.tencent.smtt.sdk.WebView x5 = a.findViewById(R.id.webview);
        android.webkit.WebView web = (android.webkit.WebView) x5.getView();
        shadowOf(web).setHitTestResult(hit("http://pic.portal.example/img/a4-1.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), i.getComponent().getClassName());
        Bundle data = i.getBundleExtra("data");
        assertEquals("http://pic.portal.example/img/a4-1.png", data.getStringArray("imgs")[0]);
        ImageGalleryActivity g = Robolectric.buildActivity(ImageGalleryActivity.class, i).setup().get();
        assertEquals(1, ((ViewPager) ((android.view.ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
    }

    private static android.webkit.WebView.HitTestResult hit(String extra) throws Exception {
        java.lang.reflect.Constructor<android.webkit.WebView.HitTestResult> k =
                android.webkit.WebView.HitTestResult.class.getDeclaredConstructor();
        k.setAccessible(true);
        android.webkit.WebView.HitTestResult r = k.newInstance();
        android.webkit.WebView.HitTestResult.class.getMethod("setType", int.class).invoke(r, android.webkit.WebView.HitTestResult.IMAGE_TYPE);
        android.webkit.WebView.HitTestResult.class.getMethod("setExtra", String.class).invoke(r, extra);
        return r;
    }

    @Test
    public void channelListPagesToItsEnd() throws Exception {
        CusNewsListActivity l = Robolectric.buildActivity(CusNewsListActivity.class,
                new Intent(app(), CusNewsListActivity.class).putExtra("title", "教育").putExtra("news_type", 49)).setup().get();
        idle();
        RecyclerView rlv = l.findViewById(R.id.rlv);
        assertEquals(5, rlv.getAdapter().getItemCount());
        row(rlv, 0);
        rlv.scrollBy(0, 200);
        idle();
        assertEquals(5, rlv.getAdapter().getItemCount());
        assertEquals("没有更多数据了", ((TextView) row(rlv, 4).findViewById(R.id.load_more_tip)).getText().toString());
        click(row(rlv, 1));
        Intent open = shadowOf(l).getNextStartedActivity();
        assertNotNull(open);
    }

    private static Fragment host(Fragment f) throws InterruptedException {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return f;
    }

    @Test
    public void liveAndVrListsLoadRefreshAndOpen() throws Exception {
        for (Fragment f : new Fragment[] {new LiveFragment(), new VrFragment()}) {
            host(f);
            ((Refreshable) f).lazyLoad();
            idle();
            RecyclerView rlv = f.getView().findViewById(R.id.rlv);
            assertEquals(4, rlv.getAdapter().getItemCount());
            f.getClass().getMethod("scrollToTopAndRefresh").invoke(f);
            idle();
            assertEquals(4, rlv.getAdapter().getItemCount());
            click(row(rlv, 0));
            Intent open = shadowOf(app()).getNextStartedActivity();
            assertTrue(open.getStringExtra("dataUri").endsWith("/1.html"));
        }
    }

    @Test
    public void categoryTabsEachShowTheirFeed() throws Exception {
        NewsGroupFragment g = (NewsGroupFragment) host(new NewsGroupFragment());
        ViewPager pager = g.getView().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        NewsItemFragment tab = (NewsItemFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView rlv = tab.getView().findViewById(R.id.rlv);
        assertTrue(rlv.getAdapter().getItemCount() > 1);
    }

    @Test
    public void leavingTheFeedsBeforeTheyAnswerIsQuiet() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment f : new Fragment[] {new NewsGroupFragment(),
                NewsItemFragment.newInstance(0, "https://portal.example/api/v3_index/list?tab=home")}) {
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        idle();
    }
}
