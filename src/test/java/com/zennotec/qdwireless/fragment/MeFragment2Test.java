package com.zennotec.qdwireless.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older user centre: login entry, the daily sign-in's coins, the violation SMS switch joining this device. */
@RunWith(RobolectricTestRunner.class)
public class MeFragment2Test extends AccountTestBase {

    private static AppCompatActivity host() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment2()).commitNow();
        idle(20);
        return a;
    }

    @Test
    public void signsInAndTurnsOnTheSmsForThisDevice() throws Exception {
        AppCompatActivity a = host();
        assertEquals("立即登陆", text(a, R.id.tv_user_name));
        a.findViewById(R.id.iv_user_logo).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
        login(it, "13800000073");

        a = host();
        assertEquals("用户0073", text(a, R.id.tv_user_name));
        a.findViewById(R.id.btn_qiandao).performClick();
        idle(20);
        assertEquals("5", text(a, R.id.tv_corn_count));

        Switch push = a.findViewById(R.id.switch_push);
        push.performClick();
        MeFragment2 f = (MeFragment2) a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(f.md.isShowing());
        f.md.findViewById(R.id.btn_ok).performClick();
        idle(20);
        assertTrue(push.isChecked());
        assertTrue(MeFragment2.getPushState(a));

        a = host();
        assertEquals("15", text(a, R.id.tv_corn_count));
        assertEquals("连续签到1天", text(a, R.id.btn_qiandao));
        assertFalse(a.findViewById(R.id.btn_qiandao).isClickable());
    }
}
