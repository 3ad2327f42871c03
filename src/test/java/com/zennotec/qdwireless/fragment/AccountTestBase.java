package com.zennotec.qdwireless.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.util.RequestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.util.ApiClient;
import app.util.NavHelper;
import server.StubServer;

/**
 * The account screens' tests: the server started, no user, API client or signatures left from
 * another test (the app keeps them in statics), the app set up as after the privacy consent.
 */
public abstract class AccountTestBase {
    private Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void forgetUser() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        for (Field f : new Field[] {UserModel.class.getDeclaredField("userModel"), RequestUtils.class.getDeclaredField("requestUtils"), ApiClient.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        NavHelper.urlParamsCache.clear();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
    }

    /** The app's crash handler exits the process: the test run keeps its own. */
    @After
    public void restoreHandler() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // the me tab's login receiver would outlive its screen in the broadcast manager's static
        Field f = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs `phone` in through the login screen `it` starts. */
    protected static void login(Intent it, String phone) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, it).setup().get();
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((CheckBox) a.findViewById(R.id.agree_check)).setChecked(true);
        a.findViewById(R.id.btn_send_code).performClick();
        idle(10);
        ((EditText) a.findViewById(R.id.edit_code)).setText(StubServer.captchaFor(phone));
        a.findViewById(R.id.btn_login).performClick();
        idle(30);
    }
}
