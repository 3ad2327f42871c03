package com.zennotec.qdwireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wq.db_lib.FavoriteTable;
import com.wq.db_lib.FavoriteTableDao;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.util.Constants;
import com.zennotec.qdwireless.util.DBService;

import org.junit.After;
import org.junit.Before;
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
 * The wq-era favourites editor: the first run seeds 常用 from Constants, a tap on another tile adds
 * it to FAVORITE_TABLE after the others, a tap on a favourite removes it and closes the gap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zennotec.qdwireless.SmartApplication.class)
public class FavoriteGridTest {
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

    private List<String> favourites() {
        List<String> titles = new ArrayList<>();
        for (FavoriteTable f : DBService.getInstance(RuntimeEnvironment.getApplication()).getSession()
                .getFavoriteTableDao().queryBuilder().orderAsc(FavoriteTableDao.Properties.Index).list()) {
            titles.add(f.getIndex() + ":" + f.getTitle());
        }
        DBService.getInstance(RuntimeEnvironment.getApplication()).getSession().clear();
        return titles;
    }

    /** The row showing title below the given section header. */
    private View row(RecyclerView rlv, String section, String title) {
        boolean inSection = false;
        for (int i = 0; i < rlv.getAdapter().getItemCount(); i++) {
            rlv.scrollToPosition(i);
            rlv.measure(0, 0);
            rlv.layout(0, 0, 480, 100000);
            RecyclerView.ViewHolder h = rlv.findViewHolderForAdapterPosition(i);
            String text = ((TextView) h.itemView.findViewById(R.id.addFavItemTextView)).getText().toString();
            if (rlv.getAdapter().getItemViewType(i) == 0) {
                inSection = text.equals(section);
            } else if (inSection && text.equals(title)) {
                return h.itemView;
            }
        }
        throw new AssertionError(section + "/" + title);
    }

    @Test
    public void addAndRemoveTiles() {
        assertEquals("[0:新闻, 1:路况, 2:违章查询, 3:公交]", favourites().toString());
        AddChannelClassicalActivity a = Robolectric.buildActivity(AddChannelClassicalActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        rlv.layout(0, 0, 480, 100000);
        // 3 sections, 4 favourites, 4 traffic tiles, 3 convenience tiles
        assertEquals(14, rlv.getAdapter().getItemCount());
        View highway = row(rlv, "交通", "高速路况");
        assertFalse(((CheckBox) highway.findViewById(R.id.addFavItemCheckBox)).isChecked());

        highway.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0:新闻, 1:路况, 2:违章查询, 3:公交, 5:高速路况]", favourites().toString());
        assertTrue(((CheckBox) row(rlv, "交通", "高速路况").findViewById(R.id.addFavItemCheckBox)).isChecked());

        row(rlv, "交通", "路况").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0:新闻, 1:违章查询, 2:公交, 4:高速路况]", favourites().toString());

        a.onBackPressed();
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void removingAFavouriteAddedInAnEarlierRunKeepsTheOthersInOrder() {
        // 优惠券 was added on an earlier run: stored after the four others
        DataEntity coupon = new DataEntity(Constants.GridViewDataSets_BianMin[0]);
        coupon.setIndex(4);
        DBService.getInstance(RuntimeEnvironment.getApplication()).getSession().getFavoriteTableDao().insert(coupon);
        DBService.getInstance(RuntimeEnvironment.getApplication()).getSession().clear();
        AddChannelClassicalActivity a = Robolectric.buildActivity(AddChannelClassicalActivity.class).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        rlv.layout(0, 0, 480, 100000);

        row(rlv, "便民", "优惠券").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0:新闻, 1:路况, 2:违章查询, 3:公交]", favourites().toString());
    }
}
