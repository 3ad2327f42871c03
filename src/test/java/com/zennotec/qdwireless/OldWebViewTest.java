package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.qdc.entity.LoginAct;
import com.zennotec.qdwireless.qdc.entity.SPHelper;
import com.zennotec.qdwireless.transportation.VideoViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The older web screen (extras "url", "title") against stubs/server: its page, banner, links and back key. */
@RunWith(RobolectricTestRunner.class)
public class OldWebViewTest {
    private static final String PM25 = "http://tools.portal.example/wap/pm25/api";
    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static WebViewActivity open(String title, String url, boolean push) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", title).putExtra("url", url).putExtra("isPush", push);
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        for (int n = 0; n < 15; n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void pageOpensWithItsTitleBannerCookiesAndShare() throws Exception {
        // the login screen keeps the server's cookies as "Set-Cookie:..." values
        SPHelper.putSpValue(RuntimeEnvironment.getApplication(), "login", "auth", "Set-Cookie:auth=u7");
        WebViewActivity a = open("空气污染指数", PM25, true);
        assertEquals(PM25, shadowOf(a.webviewMain).getLastLoadedUrl());
        assertEquals("空气污染指数", a.indexHeadTitle.getText().toString());
        assertEquals("空气质量", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.push_layout).getVisibility());
        assertTrue(CookieManager.getInstance().getCookie(".citynews.example").contains("auth=u7"));

        a.mWebviewShareImageView.performClick();
        assertEquals(PM25, ShareAction.lastOpened.media.url);
        assertTrue(ShareAction.lastOpened.media.description.endsWith("青岛各区市空气质量排序 " + PM25));
        assertTrue(a.progressDialog.isShowing());
        shadowOf(a.webviewMain).getWebViewClient().onPageFinished(a.webviewMain, PM25);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.progressDialog.isShowing());
        a.mIndexHeadBackButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void linksDialRewritePlayOrLogInAndServicePagesRetitle() throws Exception {
        WebViewActivity a = open("热门活动", "http://wap.citynews.example/news/node_146950.htm", false);
        WebView web = a.webviewMain;
        WebViewClient c = shadowOf(web).getWebViewClient();
        assertEquals(View.GONE, a.mWebviewShareImageView.getVisibility());
        c.shouldOverrideUrlLoading(web, "tel:0532110");
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        c.shouldOverrideUrlLoading(web, "http://guahao.citynews.example/a.php");
        assertEquals("http://guahao.citynews.example/a.php?productid=8848", shadowOf(web).getLastLoadedUrl());
        c.shouldOverrideUrlLoading(web, "http://guahao.citynews.example/a.php?d=1");
        assertEquals("http://guahao.citynews.example/a.php?d=1&productid=8848", shadowOf(web).getLastLoadedUrl());
        c.shouldOverrideUrlLoading(web, "http://tv.citynews.example/live.m3u8");
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://tv.citynews.example/live.m3u8", play.getStringExtra("url"));
        c.shouldOverrideUrlLoading(web, "http://vote.citynews.example/v.php");
        assertEquals(View.VISIBLE, a.mWebviewShareImageView.getVisibility());

        c.shouldOverrideUrlLoading(web, "http://club.citynews.example/wap/login.php?from=web");
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(web).setCanGoBack(true);
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        String[][] gjj = {{"?a=g0023", "贷款合同信息"}, {"?a=g002", "缴存查询"}, {"?a=g003", "还款明细"}, {"", "公积金"}};
        for (String[] page : gjj) {
            c.onPageFinished(web, "http://8848.citynews.example/gjj/index.php" + page[0]);
            assertEquals(page[1], a.indexHeadTitle.getText().toString());
        }
    }

    @Test
    public void backKeyStepsBackThenServicePagesClose() throws Exception {
        WebViewActivity a = open("路况", "http://8848.citynews.example/lk/index.php", false);
        WebView web = a.webviewMain;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://8848.citynews.example/lk/content_12.htm");
        shadowOf(web).setCanGoBack(true);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        web.loadUrl("http://8848.citynews.example/shebao/index.php?aac001=37");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFilePickedForThePageReachesIt() throws Exception {
        WebViewActivity a = open("路况", "http://8848.citynews.example/lk/index.php", false);
        final android.net.Uri[] got = new android.net.Uri[1];
        android.webkit.WebChromeClient chrome = shadowOf(a.webviewMain).getWebChromeClient();
        chrome.getClass().getMethod("openFileChooser", android.webkit.ValueCallback.class, String.class, String.class)
                .invoke(chrome, (android.webkit.ValueCallback<android.net.Uri>) uri -> got[0] = uri, "image/*", "");
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0]);
    }
}
