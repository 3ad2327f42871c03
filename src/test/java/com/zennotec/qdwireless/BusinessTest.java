package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.dalbetix.SocialHelperFragment;
import com.zennotec.qdwireless.common.SmartApplication;
import com.zennotec.qdwireless.wxapi.WePayActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Merchants through their filters, checkout with points and discount, and the share helper. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
        System.setProperty("stub.location", "36.0671,120.3826");
    }

    @AfterClass
    public static void clearLocation() {
        System.clearProperty("stub.location");
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listFiltersAndOpensDetail() throws Exception {
        ((SmartApplication) RuntimeEnvironment.getApplication()).initImageLoader(RuntimeEnvironment.getApplication());
        BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class)).setup().get();
        idle();
        ListView lv = list.findViewById(R.id.lv_business);
        assertEquals(4, lv.getAdapter().getCount());
        // sorted by discount: 7 first; distance from the stand-in's fix: the first shop is 0 m away
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("崂山茶社", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        list.onSelected("area2", 1, "市南区", "370202");
        list.onDismiss();
        idle();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("市南区", ((TextView) list.findViewById(R.id.tv_area)).getText().toString());
        list.onSelected("classify", 1, 1, "创意菜", "1", "207");
        list.onDismiss();
        idle();
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("0m", ((TextView) row.findViewById(R.id.tv_juli)).getText().toString());

        lv.performItemClick(row, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
        assertEquals(4.5f, detail.getFloatExtra("pingfenF", 0), 0.001);

        BusinessDetailActivity shop = Robolectric.buildActivity(BusinessDetailActivity.class, detail).setup().get();
        idle();
        assertEquals("海鲜小馆", ((TextView) shop.findViewById(R.id.tv_name)).getText().toString());
        ListView cards = shop.findViewById(R.id.lv_card);
        assertEquals("会员金卡  8.5折", cards.getAdapter().getItem(0));
        cards.performItemClick(null, 0, 0);
        Intent pay = shadowOf(shop).getNextStartedActivity();
        assertEquals(BusinessPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("101", pay.getStringExtra("id"));
        assertEquals("c1", pay.getStringExtra("ccid"));
        assertEquals("8.5", pay.getStringExtra("zhe"));
    }

    private static ListView popupList(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void filterWithNoMerchantsShowsAnEmptyList() throws Exception {
        ((SmartApplication) RuntimeEnvironment.getApplication()).initImageLoader(RuntimeEnvironment.getApplication());
        BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class).setup().get();
        idle();
        list.findViewById(R.id.rl_area).performClick();
        popupList(R.id.lv_dengji).performItemClick(null, 1, 0); // 市南区
        idle();
        ListView lv = list.findViewById(R.id.lv_business);
        assertEquals(2, lv.getAdapter().getCount());
        list.findViewById(R.id.rl_classify).performClick();
        popupList(R.id.lv_btype).performItemClick(null, 1, 0); // 美食
        popupList(R.id.lv_stype).performItemClick(null, 1, 0); // 烧烤/烤肉
        idle();
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void checkoutUsesPointsAndDiscountAndPlacesOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessPayActivity.class)
                .putExtra("id", "101").putExtra("ccid", "c1").putExtra("zhe", "8.5");
        BusinessPayActivity pay = Robolectric.buildActivity(BusinessPayActivity.class, intent).setup().get();
        idle();
        assertEquals("您共有1250个积分，可抵12元", ((TextView) pay.findViewById(R.id.tv_integral)).getText().toString());

        ((EditText) pay.findViewById(R.id.et_consumption)).setText("100");
        pay.findViewById(R.id.switch_push).performClick();
        pay.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        assertEquals("85.00", ((TextView) pay.findViewById(R.id.tv_after)).getText().toString());
        assertEquals("73.00元", ((TextView) pay.findViewById(R.id.tv_pay)).getText().toString());

        int before = server.MerchantsProbe.orders();
        pay.findViewById(R.id.tv_comfirm).performClick();
        idle();
        assertEquals(before + 1, server.MerchantsProbe.orders());
        assertEquals("unpaid", server.MerchantsProbe.last("status"));
    }

    @Test
    public void checkoutFollowsTheSwitchAndTheAmountEnteredLast() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessPayActivity.class)
                .putExtra("id", "101").putExtra("ccid", "c1").putExtra("zhe", "8.5");
        BusinessPayActivity pay = Robolectric.buildActivity(BusinessPayActivity.class, intent).setup().get();
        idle();
        ((EditText) pay.findViewById(R.id.et_consumption)).setText("100");
        pay.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
        pay.findViewById(R.id.switch_push).performClick();
        assertEquals("73.00元", ((TextView) pay.findViewById(R.id.tv_pay)).getText().toString());

        // a new amount confirmed without pressing done: the order carries its discounted price
        ((EditText) pay.findViewById(R.id.et_consumption)).setText("200");
        pay.findViewById(R.id.tv_comfirm).performClick();
        idle();
        assertEquals("170.00", server.MerchantsProbe.last("sale"));
    }

    @Test
    public void payPageOrderIsMadeFromWhatItSends() throws Exception {
        WePayActivity page = Robolectric.buildActivity(WePayActivity.class).setup().get();
        int before = server.MerchantsProbe.orders();
        page.findViewById(R.id.buttonOfPayment).performClick();
        idle();
        assertEquals(before + 1, server.MerchantsProbe.orders());
        // the page sends no amount: the order holds none (not a fixed 0.01) and stays unpaid
        assertEquals("", server.MerchantsProbe.last("sale"));
        assertEquals("unpaid", server.MerchantsProbe.last("status"));
    }

    @Test
    public void shareHelperPostsThroughTheService() {
        ((SmartApplication) RuntimeEnvironment.getApplication()).initImageLoader(RuntimeEnvironment.getApplication());
        BusinessDetailActivity host = Robolectric.buildActivity(BusinessDetailActivity.class).setup().get();
        SocialHelperFragment helper = new SocialHelperFragment();
        helper.initShare(host);
        helper.shareToWX("标题", "", "http://news-api.example/s/1", null, R.drawable.ic_loading, null);
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastPlatform);
        assertEquals("http://news-api.example/s/1", UMSocialService.lastContent.content);
        helper.shareToQQ("标题", "正文", "http://news-api.example/s/2", "http://pic.portal.example/img/a.png", 0, null);
        assertEquals(SHARE_MEDIA.QQ, UMSocialService.lastPlatform);
        assertNotNull(UMSocialService.lastContent.image);
        assertTrue(UMSocialService.lastContent.image.url.endsWith("a.png"));
    }
}
