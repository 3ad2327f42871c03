package com.zennotec.qdwireless.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util.FileUtil;

/** Search: hot words and the history file, then the three result tabs for the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        server.StubServer.start();
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent search(Activity a, String kw) {
        EditText input = a.findViewById(R.id.activity_search_input);
        input.setText(kw);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(a).getNextStartedActivity();
    }

    /** A tap through ButterKnife's binding, then the main thread's turn that takes taps again. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int tags(Activity a, int layout) {
        LinearLayout rows = a.findViewById(layout);
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            n += ((LinearLayout) rows.getChildAt(i)).getChildCount();
        }
        return n;
    }

    @Test
    public void keywordsAreKeptInTheHistoryFileAndHotWordsShow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        idle();
        SearchActivity a = c.get();
        assertEquals(13, tags(a, R.id.activity_search_hot_layout));
        LinearLayout hot = a.findViewById(R.id.activity_search_hot_layout);
        ((LinearLayout) hot.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://weather-service.example/", shadowOf(a).getNextStartedActivity().getStringExtra("dataUri"));

        assertNull(search(a, ""));
        Intent result = search(a, "天气");
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("天气", result.getStringExtra("kw"));
        search(a, "天气");
        assertEquals(1, tags(a, R.id.activity_search_history_layout));
        assertEquals("[\"天气\"]", FileUtil.readInternalFile(a, "search_history.json"));
        c.pause().stop().destroy();

        c = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        a = c.get();
        assertEquals(1, tags(a, R.id.activity_search_history_layout));
        tap(a, R.id.activity_search_history_clear_btn);
        assertEquals(0, tags(a, R.id.activity_search_history_layout));
        c.pause().stop().destroy();
        assertEquals("[]", FileUtil.readInternalFile(a, "search_history.json"));
    }

    @Test
    public void eachResultTabLoadsItsTypeForTheKeyword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("kw", "公交");
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        idle();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.forum_web)).getView();
        String page = "https://news-app.example/app/search/index?type=";
        assertEquals(page + "1&search=%E5%85%AC%E4%BA%A4", shadowOf(web).getLastLoadedUrl());
        tap(a, R.id.activity_search_tab_3);
        assertEquals(page + "3&search=%E5%85%AC%E4%BA%A4", shadowOf(web).getLastLoadedUrl());
        assertEquals(a.getResources().getColor(R.color.qdTitle),
                ((TextView) a.findViewById(R.id.activity_search_tab_3_txt)).getCurrentTextColor());

        search(a, "违章");
        assertEquals(page + "3&search=%E8%BF%9D%E7%AB%A0", shadowOf(web).getLastLoadedUrl());
        assertEquals("[\"违章\"]", FileUtil.readInternalFile(a, "search_history.json"));

        ((EditText) a.findViewById(R.id.activity_search_input)).setText("");
        tap(a, R.id.activity_search_tab_2);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(page + "3&search=%E8%BF%9D%E7%AB%A0", shadowOf(web).getLastLoadedUrl());
    }
}
