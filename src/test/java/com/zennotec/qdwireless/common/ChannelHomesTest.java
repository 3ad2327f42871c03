package com.zennotec.qdwireless.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.SelectedBmfwModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import entity.ContentItem;

/** Channel homes, the house list with filters and the home-function editor, against the server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHomesTest {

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

    private static int rows(Class<? extends android.app.Activity> screen, Intent intent) throws Exception {
        android.app.Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void channelHomesShowTheirBlocksAndNews() throws Exception {
        // banner, grid, title, live block and news rows (with the footer)
        assertTrue(rows(MedicalActivity.class, new Intent()) > 5);
        assertTrue(rows(EducationActivity.class, new Intent()) > 5);
        // house also has the activity and the recommended houses
        assertTrue(rows(HouseActivity.class, new Intent()) > 8);
    }

    @Test
    public void housesFilterByAreaAndType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlotsActivity.class);
        intent.putExtra("area", "市北区");
        PlotsActivity a = Robolectric.buildActivity(PlotsActivity.class, intent).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.rv_plots);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aReusedHouseRowShowsOnlyItsOwnTags() throws Exception {
        PlotsActivity a = Robolectric.buildActivity(PlotsActivity.class).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.rv_plots);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0); // 海景花园: 住宅
        assertEquals(1, ((LinearLayout) row.itemView.findViewById(R.id.tag_layout)).getChildCount());
        adapter.bindViewHolder(row, 4); // 李村商铺 has no tags
        assertEquals(0, ((LinearLayout) row.itemView.findViewById(R.id.tag_layout)).getChildCount());
    }

    @Test
    public void managerLoadsGroupsWithoutTheRecommendedOne() throws Exception {
        ManageHomeFunctionActivity a = Robolectric.buildActivity(ManageHomeFunctionActivity.class).setup().get();
        idle();
        ExpandableListView list = a.findViewById(R.id.expandable_list);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    /** Edit tapped before the groups arrive does nothing. */
    @Test
    public void editBeforeTheGroupsLoadIsIgnored() throws Exception {
        ManageHomeFunctionActivity a = Robolectric.buildActivity(ManageHomeFunctionActivity.class).create().get();
        a.onCreateOptionsMenu(new RoboMenu(a));
        shadowOf(a).clickMenuItem(R.id.action_edit);
        idle();
        assertEquals(3, ((ExpandableListView) a.findViewById(R.id.expandable_list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void selectionRefusesOneTooManyAndDuplicatesAndKeepsItsOrder() {
        SelectedBmfwModel m = new SelectedBmfwModel(RuntimeEnvironment.getApplication());
        for (int i = 0; i < SelectedBmfwModel.NUMBER_LIMIT; i++) {
            assertTrue(m.addItem(new ContentItem(i, "f" + i, "", "", "", 1, 0, 0)));
        }
        assertFalse(m.addItem(new ContentItem(99, "x", "", "", "", 1, 0, 0)));
        assertTrue(m.delItem(3));
        assertFalse(m.addItem(new ContentItem(4, "dup", "", "", "", 1, 0, 0)));
        m.swapItem(0, 1);
        assertTrue(m.saveDataList());
        SelectedBmfwModel again = new SelectedBmfwModel(RuntimeEnvironment.getApplication());
        assertEquals(SelectedBmfwModel.NUMBER_LIMIT - 1, again.getDataList().size());
        assertEquals(1, again.getDataList().get(0).getId());
    }
}
