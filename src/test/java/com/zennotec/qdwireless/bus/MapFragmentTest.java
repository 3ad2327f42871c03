package com.zennotec.qdwireless.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennotec.qdwireless.BusRealtimeActivity;
import com.zennotec.qdwireless.BusRealtimeActivityTest;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Transfer planning on the map: start and end from the place suggestions, the plans with their
 *  changes, a plan's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class MapFragmentTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void pick(BusRealtimeActivity a, int input, String typed, String place) throws Exception {
        ((EditText) a.findViewById(input)).setText(typed);
        BusRealtimeActivityTest.idle();
        ListView tips = a.findViewById(R.id.transListview);
        assertEquals(place, ((Map<?, ?>) tips.getAdapter().getItem(0)).get("tipname"));
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
    }

    /** The map screen with the plans from one picked place to another. */
    private static BusRealtimeActivity plans(String fromTyped, String from, String toTyped, String to) throws Exception {
        BusRealtimeActivity a = Robolectric.buildActivity(BusRealtimeActivity.class).setup().get();
        a.findViewById(R.id.busChooseMap).performClick();
        BusRealtimeActivityTest.idle();
        pick(a, R.id.transNowEditText, fromTyped, from);
        pick(a, R.id.transSearchEditText, toTyped, to);
        BusRealtimeActivityTest.idle();
        return a;
    }

    /** The pager's page of the plan with the given letter. */
    private static View page(ViewPager pager, int seqId, String seq) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView letter = pager.getChildAt(i).findViewById(seqId);
            if (letter != null && seq.equals(letter.getText().toString())) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + seq);
    }

    @Test
    public void plansATripWithAChange() throws Exception {
        BusRealtimeActivity a = plans("五四", "五四广场", "李村", "李村");
        ListView plans = a.findViewById(R.id.transPlanListview);
        assertEquals(View.VISIBLE, plans.getVisibility());
        assertEquals(2, plans.getAdapter().getCount());
        View first = plans.getAdapter().getView(0, null, plans);
        assertEquals("A", ((TextView) first.findViewById(R.id.transDetailSeqTv)).getText().toString());
        String lines = ((TextView) first.findViewById(R.id.transDetailReLayout)).getText().toString();
        assertTrue(lines, lines.contains("311路") && lines.contains("2路"));

        plans.performItemClick(first, 0, 0);
        BusRealtimeActivityTest.idle();
        assertEquals("五四广场", ((TextView) a.findViewById(R.id.transLayoutQidianItem)).getText().toString());
        assertEquals("李村", ((TextView) a.findViewById(R.id.transLayoutZhongdianItem)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.includeSearchInfo).getVisibility());
    }

    @Test
    public void aSwipedPlansRowsPointIntoThatPlan() throws Exception {
        BusRealtimeActivity a = plans("台东", "台东", "辽阳", "辽阳西路");
        ListView plans = a.findViewById(R.id.transPlanListview);
        plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);
        BusRealtimeActivityTest.idle();

        // plan A (2路) has one ride; plan B (501路, then 311路) two
        page(a.findViewById(R.id.detailBottomPagers), R.id.transSearchDetailSeqTv, "A").performClick();
        ViewPager pages = a.findViewById(R.id.contentPagers);
        pages.setCurrentItem(1);
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        LinearLayout rows = page(pages, R.id.transSearchDetailSeqTvDrag, "B").findViewById(R.id.searchResultDragAddReaLayoutItems);
        // boarding 311路 is past the end of plan A's route
        rows.getChildAt(7).findViewById(R.id.trans_drag_details_text).performClick();
    }
}
