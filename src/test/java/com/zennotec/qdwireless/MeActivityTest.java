package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zennotec.qdwireless.fragment.AccountTestBase;
import com.zennotec.qdwireless.fragment.MeFragment;
import com.zennotec.qdwireless.main.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The older user centre screen: hosts the me fragment, its menu opens the settings, back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest extends AccountTestBase {

    @Test
    public void hostsMeAndOpensSettings() throws Exception {
        MeActivity a = Robolectric.buildActivity(MeActivity.class).setup().get();
        idle(10);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.mefragment) instanceof MeFragment);
        assertEquals("立即登陆", text(a, R.id.user_name));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
