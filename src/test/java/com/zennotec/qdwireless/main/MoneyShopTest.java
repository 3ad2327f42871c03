package com.zennotec.qdwireless.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.SmartApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The money shop: the goods grid from the server, and a tap on a goods opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MoneyShopTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridFillsAndATapOpensTheGoodsPage() throws Exception {
        ((SmartApplication) RuntimeEnvironment.getApplication()).initImageLoader(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MoneyShopFragment.newInstance()).commitNow();
        idle();
        GridView grid = host.findViewById(R.id.moneyshop_gride);
        assertEquals(3, grid.getAdapter().getCount());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("500金币", ((TextView) second.findViewById(R.id.goods_price)).getText().toString());

        second.findViewById(R.id.dobuy_btn).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), page.getComponent().getClassName());
        CustomWebActivity web = Robolectric.buildActivity(CustomWebActivity.class, page).setup().get();
        idle();
        Fragment forum = web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) forum.getView().findViewById(R.id.forum_web)).getView();
        assertEquals("http://shop.example/app/shopnew/detail?id=32", shadowOf(view).getLastLoadedUrl());
    }
}
