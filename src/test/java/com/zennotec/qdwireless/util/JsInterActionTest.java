package com.zennotec.qdwireless.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wq.db_lib.DaoMaster;
import com.wq.wq_lib.SPHelper;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.ImageGalleryActivity;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.common.PlotsActivity;
import com.zennotec.qdwireless.fragment.ForumFragment;
import com.zennotec.qdwireless.model.UserModel;

import app.util.ApiClient;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older JS bridge, called as a page calls it (Base64 JSON arguments), against stubs/server,
 * under its own era's Application (its favourites table is the wq-era database's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zennotec.qdwireless.SmartApplication.class)
public class JsInterActionTest {
    private Thread.UncaughtExceptionHandler handler;
    private FragmentActivity act;
    private JsInterAction bridge;
    private String shared;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        UserModel.sharedInstance(RuntimeEnvironment.getApplication()).loginOut();
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        bridge = new JsInterAction(act, (title, url) -> shared = title + " " + url);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent next() {
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void bridgeOpensScreensAndRefusesBadArguments() {
        bridge.Plots(b64("{\"search\":\"海景\",\"area\":\"市南\",\"price\":\"1\",\"type\":\"2\",\"sort\":\"3\"}"));
        Intent i = next();
        assertEquals(PlotsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("sort"));
        bridge.Plots(b64("{\"search\":\"海景\"}"));
        assertEquals("调用失败", ShadowToast.getTextOfLatestToast());

        bridge.openWin(b64("{\"url\":\"http://city-portal.example/a\",\"title\":\"甲\"}"));
        i = next();
        assertEquals(CustomerWebAct.class.getName(), i.getComponent().getClassName());
        assertEquals("甲", i.getStringExtra("actionBarTitle"));
        assertTrue(i.getBooleanExtra("SHOW_SHOUCANG_ACTION_BUTTON", false));
        bridge.openVideo(b64("{\"url\":\"http://v.portal.example/1.mp4\"}"));
        assertEquals("video/*", next().getType());

        bridge.previewImages(b64("[]"), 0);
        assertNull(next());
        bridge.previewImages(b64("[\"http://pic.portal.example/img/1.png\",\"http://pic.portal.example/img/2.png\"]"), 1);
        i = next();
        assertEquals(ImageGalleryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getBundleExtra("data").getInt("index"));

        bridge.Toast(b64("你好"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        bridge.CloseWin();
        assertTrue(act.isFinishing());
    }

    @Test
    public void bridgeTogglesFavouritesLogsInDoesMissionsPaysAndShares() throws Exception {
        DaoMaster.ShouCangDao favourites = new DaoMaster.ShouCangDao(act, "smartQD", null);
        String page = b64("{\"url\":\"http://8848.citynews.example/p\",\"title\":\"页\"}");
        bridge.doCollect(page);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites.isExist("http://8848.citynews.example/p", "2"));
        bridge.doCollect(page);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(favourites.isExist("http://8848.citynews.example/p", "2"));

        bridge.login();
        ShadowActivity.IntentForResult login = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(ForumFragment.login_ok, login.requestCode);
        login("13800000051");
        bridge.login();
        Application app = RuntimeEnvironment.getApplication();
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.zennotec.qdwireless.main.forumfragment.login", sent.getAction());
        assertEquals(1, sent.getIntExtra("type", 0));

        bridge.doMission(b64("{\"mis_id\":\"mis_33\"}"));
        idle();
        assertTrue(MissionHelper.isMissionCompleted(act, "mis_33"));

        bridge.doPay(b64("{\"jump_url\":\"http://mall.citynews.example/paid\"}"));
        assertEquals("http://mall.citynews.example/paid", SPHelper.getSpValue(act, "wepay", "wepay_jump_url"));
        bridge.doPay(b64("{}"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        bridge.doShare("标题", "http://8848.citynews.example/s");
        assertEquals("标题 http://8848.citynews.example/s", shared);
        bridge.Share(b64("{\"url\":\"http://8848.citynews.example/s\",\"title\":\"分享页\"}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Logs in by SMS code through the app's client and keeps the user as the login screen does. */
    private void login(String phone) throws Exception {
        final String[] body = new String[1];
        AsyncHttpResponseHandler h = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                body[0] = new String(bytes);
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable error) {
            }
        };
        ApiClient.getInstance(act).sendSmsCaptcha(phone, h);
        idle();
        ApiClient.getInstance(act).loginByCaptcha(phone, server.StubServer.captchaFor(phone), h);
        idle();
        UserModel.sharedInstance(act).saveUserInfo(new JSONObject(body[0]).getJSONObject("data"));
    }
}
