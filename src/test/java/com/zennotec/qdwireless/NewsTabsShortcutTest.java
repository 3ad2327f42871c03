package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.wq.wq_lib.SPHelper;
import com.zennotec.qdwireless.common.CustomerWebAct;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The wq-era news screen: the category tabs, and its desktop shortcut, asked about until
 * "不再提示" is ticked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zennotec.qdwireless.SmartApplication.class)
public class NewsTabsShortcutTest {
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

    private static List<Intent> shortcuts(NewsActivity a) {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(a.getApplication()).getBroadcastIntents())
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) out.add(i);
        return out;
    }

    @Test
    public void tabsAndShortcutAskedUntilDeclined() throws Exception {
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        idle();
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        // asked; added without ticking: asked again next time
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_desktop));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shortcuts(a).size());
        assertFalse(SPHelper.getSpBoolenValue(a, CustomerWebAct.TAG, "NOT_SHOW_CREATE_SHOTCUT_DIA"));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_desktop));
        AlertDialog d2 = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d2 != d && d2.isShowing());
        ListView list = findList(d2.getWindow().getDecorView());
        list.setItemChecked(0, true);
        d2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SPHelper.getSpBoolenValue(a, CustomerWebAct.TAG, "NOT_SHOW_CREATE_SHOTCUT_DIA"));
        List<Intent> made = shortcuts(a);
        assertEquals(2, made.size());
        Intent open = made.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("新闻", made.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(NewsActivity.class.getName(), open.getStringExtra("TARGET_COMPONENT_NAME"));

        // not asked any more
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_desktop));
        assertTrue(ShadowDialog.getLatestDialog() == d2);
        assertEquals(3, shortcuts(a).size());
    }

    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
