package com.zennotec.qdwireless.clutterThings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.marshalchen.common.commonUtils.fileUtils.PreferencesUtils;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The oldest version's settings: user centre with login state, more settings, the push switch, the China Mobile links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class OldSettingsTest {
    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    @Before
    public void keepHandler() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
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

    @Test
    public void userCentreShowsLoginStateAndLogoutClearsIt() throws Exception {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "userInfo", "username", "qdreader");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.settingLogin).getVisibility());
        assertEquals("qdreader", ((TextView) a.findViewById(R.id.settingName)).getText().toString());
        a.findViewById(R.id.settingLogout).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.settingLogin).getVisibility());
        assertEquals("", PreferencesUtils.getString(a, "userInfo", "username", ""));

        a.findViewById(R.id.settingTrade).performClick();
        Intent trade = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangtuWebViewActivity.class.getName(), trade.getComponent().getClassName());
        ChangtuWebViewActivity web = Robolectric.buildActivity(ChangtuWebViewActivity.class, trade).setup().get();
        assertEquals("我的交易", ((TextView) web.findViewById(R.id.indexHeadTitle)).getText().toString());
        assertEquals(trade.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webviewMain)).getLastLoadedUrl());

        a.findViewById(R.id.settingToMoreinfo).performClick();
        assertEquals(MoreInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckOffersTheServersNewerVersion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MoreInfoActivity a = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        a.findViewById(R.id.tv_update).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("9.9.9版本：修复首页天气", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anUnansweredUpdateCheckSaysSoAndOffersNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MoreInfoActivity a = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        server.UpdateOutage.begin();
        try {
            a.findViewById(R.id.tv_update).performClick();
            idle();
        } finally {
            server.UpdateOutage.end();
        }
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // an answer whose version code is no number offers nothing either
        server.UpdateOutage.garble();
        try {
            a.findViewById(R.id.tv_update).performClick();
            idle();
        } finally {
            server.UpdateOutage.end();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void answersAfterTheScreenClosedAreDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MoreInfoActivity> c = Robolectric.buildActivity(MoreInfoActivity.class).setup();
        c.get().findViewById(R.id.tv_clear_cache).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        c.get().findViewById(R.id.tv_update).performClick();
        c.pause().stop().destroy();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushSwitchIsSavedWhenThePushServiceAnswers() {
        MoreInfoActivity a = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        CheckBox push = a.findViewById(R.id.cb_push_switch);
        push.performClick(); // off
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 请稍后...
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferencesUtils.getBoolean(a, "push", "switch", true));
        push.performClick(); // on again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesUtils.getBoolean(a, "push", "switch", false));
        assertTrue(push.isClickable());
    }

    @Test
    public void mobileLinksOpenTheirPages() {
        YidongActivity a = Robolectric.buildActivity(YidongActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.yidongFragmentGridView);
        grid.performItemClick(null, 1, 1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.yidongGridNames[1], page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith("http"));
    }
}
