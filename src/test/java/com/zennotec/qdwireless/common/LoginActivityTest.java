package com.zennotec.qdwireless.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.UserModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.ApiClient;
import app.util.NavHelper;
import broadcast.LocalBroadcast;
import server.StubServer;

/** Login with an SMS code: the code is sent and counted down, a wrong code refused, the right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static final String PHONE = "13800000001";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * The app keeps the user model, the API client (with the context of its first caller) and the
     * signatures in statics, made for one Application a run: each test starts with none.
     */
    @Before
    public void forgetUser() throws Exception {
        for (Field f : new Field[] {UserModel.class.getDeclaredField("userModel"), ApiClient.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        NavHelper.urlParamsCache.clear();
    }

    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs the test user in through the login screen; returns the finished screen. */
    static LoginActivity login(String code) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_phone)).setText(PHONE);
        ((CheckBox) a.findViewById(R.id.agree_check)).setChecked(true);
        a.findViewById(R.id.btn_send_code).performClick();
        idle(15);
        TextView send = a.findViewById(R.id.btn_send_code);
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60秒", send.getText().toString());
        ((EditText) a.findViewById(R.id.edit_code)).setText(code != null ? code : StubServer.captchaFor(PHONE));
        a.findViewById(R.id.btn_login).performClick();
        idle(15);
        return a;
    }

    @Test
    public void theSmsCodeLogsInAndSignsWithTheNativeKey() throws Exception {
        List<Intent> got = new ArrayList<>();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LocalBroadcast.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter("com.zennotec.qdwireless.main.forumfragment.login"));
        a.finish();

        LoginActivity done = login(null);
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        UserModel user = UserModel.sharedInstance(done);
        assertEquals(PHONE, user.getPhone());
        assertFalse(user.getToken().isEmpty());
        assertNotNull(NavHelper.urlParamsCache.get(com.zennotec.zhqdjni_lib.ZhqdJni.getApiSignKey()));
        assertEquals(1, got.size());
        assertEquals(1, got.get(0).getIntExtra("type", 0));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity a = login("000000x");
        assertFalse(a.isFinishing());
        assertEquals("登录失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(UserModel.sharedInstance(a).isLogin());
    }

    @Test
    public void withoutAgreeingToTheTermsNothingIsSent() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_phone)).setText(PHONE);
        ((EditText) a.findViewById(R.id.edit_code)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        idle(5);
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
