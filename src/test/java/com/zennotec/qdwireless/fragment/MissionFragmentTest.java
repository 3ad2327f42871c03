package com.zennotec.qdwireless.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.main.RootActivity;
import com.zennotec.qdwireless.main.ScoresLogActivity;
import com.zennotec.qdwireless.mine.MissionActivity;
import com.zennotec.qdwireless.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.MissionHelper;

/** The points log (level, records by day, paged) and missions (credited once a day, listed with their state). */
@RunWith(RobolectricTestRunner.class)
public class MissionFragmentTest extends AccountTestBase {

    @Test
    public void pointsLogShowsTheLevelAndPagesTheRecords() throws Exception {
        RootActivity root = MeFragmentTest.meTab();
        root.findViewById(R.id.user_name).performClick();
        login(shadowOf(root).getNextStartedActivity(), "13800000002");
        idle(1);
        root.findViewById(R.id.scores_layout).performClick();
        Intent it = shadowOf(root).getNextStartedActivity();
        assertEquals(ScoresLogActivity.class.getName(), it.getComponent().getClassName());
        ScoresLogActivity a = Robolectric.buildActivity(ScoresLogActivity.class, it).setup().get();
        idle(30);
        assertEquals("白银Ⅰ", text(a, R.id.txt_level));
        assertEquals("55", text(a, R.id.txt_money));
        ExpandableListView logs = a.findViewById(R.id.scores_logs);
        // today's coin-view mission (the login credits it), then four of the older rows: three days
        assertEquals(4, logs.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aMissionIsCreditedOnceADayAndListed() throws Exception {
        login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800000066");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> credited = new ArrayList<>();
        MissionHelper.submitMission(host, "mis_40", credited::add);
        idle(10);
        MissionHelper.submitMission(host, "mis_40", credited::add);
        idle(10);
        assertEquals(1, credited.size());
        assertEquals("5", UserModel.sharedInstance(host).getUserMoney());
        assertTrue(MissionHelper.isMissionDoneToday(host, "mis_40"));

        MeFragmentTest.meTab();
        MissionActivity m = Robolectric.buildActivity(MissionActivity.class).setup().get();
        ListView list = m.findViewById(0x7f09025b);
        List<String> shown = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(0x7f09045d);
            shown.add(name.getText().toString());
        }
        assertEquals(List.of("每日签到", "查看金币", "修改头像"), shown);
    }
}
