package com.zennotec.qdwireless.dianping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.entity.DianpingDetailPhotoitem;
import com.zennotec.qdwireless.models.generate.DianpingSearchHistory;
import com.zennotec.qdwireless.models.generate.IndexFav;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The restaurant guide under its own Application: a category's list from the server, filtered as
 * the user types, a tap kept in the category's search history and opening the shop; the shop's
 * details, favourite, recommended dishes, comments and photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class)
public class DianpingTest {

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

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return a;
    }

    @Test
    public void listSearchAndHistory() throws Exception {
        DianpingActivity a = open(DianpingActivity.class, new Intent().putExtra("type", "haixian"));
        ListView list = a.findViewById(R.id.dianpingListView);
        assertEquals("海鲜", ((TextView) a.findViewById(R.id.dianpingHeadTitle)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("渔港海鲜大排档", a.dianpingListItemEntities.get(0).getSubject()); // best score first

        ((TextView) a.findViewById(R.id.dianpingSearchEditText)).setText("海鲜");
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DianpingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("detailId"));
        assertEquals(3, list.getAdapter().getCount()); // the search box is cleared

        List<DianpingSearchHistory> history = DaoFactory.getDianpingSearchHistoryDao().loadAll();
        assertEquals(1, history.size());
        assertEquals("31", history.get(0).getType());
        assertEquals("102", history.get(0).getDetailid());
        a.findViewById(R.id.dianpingSearchEditText).requestFocus();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dianpingSearchHistoryLayout).getVisibility());
        assertEquals(1, ((ListView) a.findViewById(R.id.dianpingSearchHistoryListView)).getAdapter().getCount());
    }

    /** A shorter search term widens the list again. */
    @Test
    public void aShorterSearchWidensTheList() throws Exception {
        DianpingActivity a = open(DianpingActivity.class, new Intent().putExtra("type", "haixian"));
        ListView list = a.findViewById(R.id.dianpingListView);
        ((TextView) a.findViewById(R.id.dianpingSearchEditText)).setText("渔港");
        assertEquals(1, list.getAdapter().getCount());
        ((TextView) a.findViewById(R.id.dianpingSearchEditText)).setText("渔");
        assertEquals(2, list.getAdapter().getCount());
    }

    /** Share tapped before the shop's details arrive does nothing. */
    @Test
    public void shareBeforeTheDetailsArriveIsIgnored() throws Exception {
        DianpingDetailActivity d = Robolectric.buildActivity(DianpingDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DianpingDetailActivity.class).putExtra("detailId", "101")).create().get();
        d.findViewById(R.id.shareHeadImageView).performClick();
        idle();
        assertEquals("渔港海鲜大排档", ((TextView) d.findViewById(R.id.dianpingDetailItemName)).getText().toString());
    }

    @Test
    public void detailFavouriteRecommendationsAndComments() throws Exception {
        DianpingDetailActivity d = open(DianpingDetailActivity.class, new Intent().putExtra("detailId", "101"));
        assertEquals("口味:9", ((TextView) d.findViewById(R.id.dianpingDetailKouwei)).getText().toString());
        assertEquals("2", ((TextView) d.findViewById(R.id.dianpingDetailImageNum)).getText().toString());
        assertEquals("海边的风", ((TextView) d.findViewById(R.id.dianpingUserRecommandUser)).getText().toString());

        d.findViewById(R.id.addToFavHeadView).performClick();
        d.findViewById(R.id.addToFavHeadView).performClick();
        List<IndexFav> favs = DaoFactory.getIndexFavDao().loadAll();
        assertEquals(1, favs.size());
        assertEquals("dianping:101", favs.get(0).getKeyValue());
        assertEquals("haixian", favs.get(0).getFavType());

        d.findViewById(R.id.dianpingUserRecommandLayout).performClick();
        Intent rec = shadowOf(d).getNextStartedActivity();
        DianpingRecommandActivity r = open(DianpingRecommandActivity.class, rec);
        ListView dishes = r.findViewById(R.id.dianpingDetailRecommandListView);
        assertEquals(2, dishes.getAdapter().getCount()); // album photos of the shop's dishes only

        d.findViewById(R.id.dianpingUserRecommandCommentLayout).performClick();
        DianpingCommentActivity c = open(DianpingCommentActivity.class, shadowOf(d).getNextStartedActivity());
        assertEquals(2, ((ListView) c.findViewById(R.id.dianpingDetailRecommandListView)).getAdapter().getCount());
    }

    /** Without album photos every dish still gets a row, the last one included. */
    @Test
    public void recommendationsWithoutAlbumKeepEveryDish() throws Exception {
        ArrayList<String> dishes = new ArrayList<>(List.of("a", "b", "c"));
        DianpingRecommandActivity r = open(DianpingRecommandActivity.class, new Intent().putExtra("itemid", "999")
                .putExtra("tesecai", dishes).putExtra("tesecaituijian", dishes).putExtra("catid", "135"));
        assertEquals(3, ((ListView) r.findViewById(R.id.dianpingDetailRecommandListView)).getAdapter().getCount());
    }

    @Test
    public void albumOpensThePhotoPager() throws Exception {
        ArrayList<DianpingDetailPhotoitem> photos = new ArrayList<>();
        for (String u : new String[] {"http://shop.example/img/1.png", "http://shop.example/img/2.png"}) {
            DianpingDetailPhotoitem p = new DianpingDetailPhotoitem();
            p.setSubjectimage(u);
            photos.add(p);
        }
        DianpingAlbumActivity album = open(DianpingAlbumActivity.class, new Intent().putExtra("photo", photos));
        GridView grid = album.findViewById(R.id.dianpingAlbumGridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        DianpingDetailPhotoActivity p = open(DianpingDetailPhotoActivity.class, shadowOf(album).getNextStartedActivity());
        assertEquals("2/2", ((TextView) p.findViewById(R.id.dianpingPhotoCurPosition)).getText().toString());
        assertNotNull(((androidx.viewpager.widget.ViewPager) p.findViewById(R.id.dianpingPhotoViewPager)).getAdapter());
    }
}
