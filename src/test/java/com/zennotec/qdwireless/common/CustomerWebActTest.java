package com.zennotec.qdwireless.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.fragment.ForumFragment;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.model.CustomerWebActModel;
import com.zennotec.qdwireless.model.UserModel;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.util.ApiClient;
import app.util.MissionHelper;
import app.util.WebJsBridge;

/**
 * The in-app web page: the URL and script it loads, where its links go, its buttons, the file
 * chooser and full-screen video, the "zhqd" bridge its pages call, and its desktop shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerWebActTest {

    private static final String PAGE = "http://city-portal.example/zhqd/bus/";

    private Thread.UncaughtExceptionHandler handler;
    private CustomerWebAct act;
    private WebView web;
    private WebJsBridge zhqd;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void open() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
        // the shared UserModel outlives a test: start logged out
        UserModel.sharedInstance(RuntimeEnvironment.getApplication()).loginOut();
        act = open(PAGE);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private CustomerWebAct open(String url) {
        ContentValues data = new ContentValues();
        data.put("line", "5");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomerWebAct.class)
                .putExtra("actionBarTitle", "公交查询").putExtra("dataUri", url).putExtra("data", data)
                .putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true).putExtra("SHOW_SHOUCANG_ACTION_BUTTON", true);
        CustomerWebAct a = Robolectric.buildActivity(CustomerWebAct.class, i).setup().get();
        web = (WebView) a.webView.getView();
        zhqd = (WebJsBridge) shadowOf(web).getJavascriptInterface("zhqd");
        return a;
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in through the server's third-party login and keeps its token, as the login screens do. */
    private void login() throws Exception {
        ContentValues v = new ContentValues();
        v.put("nickname", "网页测试");
        v.put("openid", "web1");
        v.put("sns", "wx");
        ApiClient.getInstance(act).loginWithThirdParty(v, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                try {
                    UserModel.sharedInstance(act).saveToken(new JSONObject(new String(body)).getJSONObject("data").getString("token"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
            }
        });
        idle();
        assertTrue(UserModel.sharedInstance(act).isLogin());
    }

    /** A tap, then what it posted (the buttons take one tap at a time). */
    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean override(String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        return client.shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void loadsThePageWithItsParametersAndInjectsTheScript() {
        assertEquals(PAGE + "?&line=5", shadowOf(web).getLastLoadedUrl());
        assertEquals("公交查询", act.headerTitle.getText().toString());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("zhqd.doShare"));
    }

    @Test
    public void linksGoWhereTheirSchemeSays() {
        assertTrue(override("zhqd://plots"));
        assertEquals(PlotsActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        assertTrue(override("weixin://wap/pay?prepay=1"));
        Intent out = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://wap/pay?prepay=1", out.getDataString());

        assertTrue(override("tel:053288888888"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        out = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, out.getAction());
        assertEquals("tel:053288888888", out.getDataString());

        assertTrue(override("http://club.news-portal.example/wap/login.php?from=x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());

        assertFalse(override("http://city-portal.example/zhqd/bus/line"));
        assertEquals("http://city-portal.example/zhqd/bus/line", act.lastUrl);
    }

    @Test
    public void backFavouriteAndShareButtonsAct() throws Exception {
        click(R.id.collectBtn);
        assertEquals("请先进行登录", ShadowToast.getTextOfLatestToast());
        login();
        CollectModel favourites = new CollectModel(act);
        click(R.id.collectBtn);
        assertTrue(favourites.isExist(PAGE));
        click(R.id.collectBtn);
        assertFalse(favourites.isExist(PAGE));

        assertEquals(View.VISIBLE, act.shareBtn.getVisibility());
        zhqd.doShare("线路与站点", "http://pic.portal.example/img/bus.png");
        click(R.id.shareBtn);
        assertEquals("公交查询", ShareAction.lastOpened.media.title);
        assertEquals("线路与站点", ShareAction.lastOpened.media.description);

        click(R.id.btnBack);
        assertTrue(act.isFinishing());
    }

    @Test
    public void fileChooserAndFullScreenVideoRun() {
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        final Uri[][] chosen = new Uri[1][];
        chrome.onShowFileChooser(web, value -> chosen[0] = value, null);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        assertEquals("file:///sdcard/a.jpg", chosen[0][0].toString());

        chrome.onShowCustomView(new View(act), () -> { });
        assertEquals(View.VISIBLE, act.videoFullScreenLayout.getVisibility());
        assertEquals(View.GONE, act.webLayout.getVisibility());
        chrome.onHideCustomView();
        assertEquals(View.GONE, act.videoFullScreenLayout.getVisibility());
        assertEquals(View.VISIBLE, act.webLayout.getVisibility());
    }

    @Test
    public void bridgeOpensScreens() {
        zhqd.Plots(b64("{\"search\":\"海景\",\"area\":\"市南\",\"price\":\"1\",\"type\":\"2\",\"sort\":\"3\"}"));
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(PlotsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("市南", i.getStringExtra("area"));

        zhqd.openWin(b64("{\"url\":\"http://city-portal.example/a\",\"title\":\"甲\"}"));
        i = shadowOf(act).getNextStartedActivity();
        assertEquals(CustomerWebAct.class.getName(), i.getComponent().getClassName());
        assertEquals("http://city-portal.example/a", i.getStringExtra("dataUri"));

        zhqd.openVideo(b64("{\"url\":\"http://v.portal.example/1.mp4\"}"));
        i = shadowOf(act).getNextStartedActivity();
        assertEquals("video/*", i.getType());

        zhqd.previewImages(b64("[\"http://pic.portal.example/img/1.png\",\"http://pic.portal.example/img/2.png\"]"), 1);
        i = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getBundleExtra("data").getInt("index"));
        assertEquals(2, i.getBundleExtra("data").getStringArray("imgs").length);

        zhqd.login();
        ShadowActivity.IntentForResult login = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(ForumFragment.login_ok, login.requestCode);

        zhqd.Toast(b64("你好"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        zhqd.Share(b64("{\"url\":\"http://city-portal.example/s\",\"title\":\"分享页\"}"));
        assertEquals("http://city-portal.example/s", ShareAction.lastOpened.media.url);
        assertEquals("分享页", ShareAction.lastOpened.media.description);
        zhqd.Plots(b64("{}"));
        assertEquals("调用失败", ShadowToast.getTextOfLatestToast());
        zhqd.CloseWin();
        assertTrue(act.isFinishing());
    }

    @Test
    public void bridgeCollectsMissionsPaysAndReloadsAfterLogin() throws Exception {
        CollectModel favourites = new CollectModel(act);
        String page = b64("{\"url\":\"http://city-portal.example/p\",\"title\":\"页\"}");
        zhqd.doCollect(page);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites.isExist("http://city-portal.example/p"));
        assertEquals("页", favourites.selectAll().get(0).getTitle());
        zhqd.doCollect(page);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(favourites.isExist("http://city-portal.example/p"));

        // a login page while logged out: after the login the bridge's login() goes back to the page
        // (the address it was opened with, without the "data" parameters)
        override("http://club.news-portal.example/wap/login.php");
        login();
        zhqd.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        zhqd.doMission(b64("{\"mis_id\":\"mis_33\"}"));
        idle();
        assertTrue(MissionHelper.isMissionDoneToday(act, "mis_33"));

        zhqd.doPay(b64("{\"jump_url\":\"http://shop-portal.example/paid\"}"));
        LocalBroadcastManager.getInstance(act)
                .sendBroadcast(new Intent("com.zennotec.qdwireless.main.forumfragment.wepay").putExtra("errcode", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://shop-portal.example/paid", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageGoesToTheDesktopAsAShortcut() {
        act.getIntent().putExtra("icon", "ic_app_shortcut");
        new CustomerWebActModel(act, PAGE).showCreateShotCutDia(PAGE, "公交查询");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("将该功能添加到桌面快捷方式,可以从桌面打开该功能", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        ((ViewGroup) dialog.findViewById(R.id.buttonPanel)).getChildAt(0).performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent add = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
        assertEquals("公交查询", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent open = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(CustomerWebAct.class.getName(), open.getStringExtra("TARGET_COMPONENT_NAME"));
        assertEquals(PAGE, open.getStringExtra("dataUri"));
        Bitmap icon = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        assertEquals(64, icon.getWidth());
    }
}
