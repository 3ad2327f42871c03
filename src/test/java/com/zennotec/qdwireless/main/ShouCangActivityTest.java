package com.zennotec.qdwireless.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.model.CollectModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The favourites: the list of what was collected, opening one, deleting one, the empty list. */
@RunWith(RobolectricTestRunner.class)
public class ShouCangActivityTest {

    private static final String NEWS = "https://www.newsapp.example/app/news/detail?id=123";
    private static final String PAGE = "http://city-portal.example/zhqd/bus/";

    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void init() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        ((SmartApplication) RuntimeEnvironment.getApplication()).initAfterPrivacy();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static ShouCangActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShouCangActivity.class);
        return Robolectric.buildActivity(ShouCangActivity.class, i).setup().get();
    }

    @Test
    public void listsOpensAndDeletesFavourites() {
        CollectModel collect = new CollectModel(Robolectric.buildActivity(Activity.class).get());
        collect.add("新闻一则", NEWS);
        collect.add("公交查询", PAGE);
        ShouCangActivity act = open();
        ListView list = act.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.txt_title);
        assertEquals("公交查询", row.getText().toString());

        list.performItemClick(null, 1, 0);
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(CustomerWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals(PAGE, web.getStringExtra("dataUri"));
        assertEquals("公交查询", web.getStringExtra("actionBarTitle"));
        list.performItemClick(null, 0, 0);
        Intent news = shadowOf(act).getNextStartedActivity();
        assertEquals("com.zennotec.qdwireless.news.NewsDetailActivity", news.getComponent().getClassName());
        assertEquals("123", news.getStringExtra("aid"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, collect.selectAll().size());
        assertEquals(PAGE, collect.selectAll().get(0).getUrl());
    }

    @Test
    public void anEmptyListSaysSoAndCloses() {
        ShouCangActivity act = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
