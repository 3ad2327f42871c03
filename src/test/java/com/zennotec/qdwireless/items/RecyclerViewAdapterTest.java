package com.zennotec.qdwireless.items;

import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older feeds' adapter gives each row a view type of its own, new ones after a refresh. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

    @Test
    public void typesAfterARefreshDifferFromAllEarlierOnes() {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<RecycleItemInterface> rows = new ArrayList<>();
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(ctx, rows);
        Set<Integer> seen = new HashSet<>();
        for (int refresh = 0; refresh < 3; refresh++) {
            // a list paged past 100 rows, then refreshed as the news list and the forum items do
            for (int i = 0; i < 150; i++) {
                rows.add(new NormalNewsItem(ctx, new ContentValues()));
            }
            adapter.notifyDataSetChanged();
            Set<Integer> now = new HashSet<>();
            for (int i = 0; i < rows.size(); i++) {
                int type = adapter.getItemViewType(i);
                assertFalse("type " + type + " of row " + i + " was an earlier row's", seen.contains(type));
                now.add(type);
            }
            seen.addAll(now);
            rows.clear();
            adapter.notifyDataChanged();
        }
    }
}
