/*
 * Shows one list of section headers and channel entries, and lets the user tick entries to add
 * them to a stored favorites table or remove them from it. lvData mixes String headers with
 * DataEntity rows. The "常用" section is filled from the table in ascending Index order, and two
 * more sections come from fixed arrays in Constants. The title map records which entries are
 * favorites: the adapter reads it to tick checkboxes, and the click handler updates it together
 * with cacheData and the database.
 */
package com.zennotec.qdwireless;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.util.Constants;
import com.zennotec.qdwireless.util.DBService;
import com.wq.db_lib.FavoriteTable;
import com.wq.db_lib.FavoriteTableDao;
import com.wq.wq_lib.S;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddChannelClassicalActivity extends AppCompatActivity {
    RecyclerView rlv;
    /**
     * A position in this list is the adapter position; a String is a section header and anything
     * else is treated as a DataEntity.
     */
    List<Object> lvData = new ArrayList<>();
    MyAdapter adapter;


    /**
     * Keyed and valued by title, so entries with the same title share one favorite state.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * Mirrors the favorites as entries are added or removed through the list.
     */
    List<DataEntity> cacheData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel_classical);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        rlv = (RecyclerView) findViewById(R.id.rlv);

        lvData.clear();
        lvData.add("常用");
        List<FavoriteTable> data = DBService.getInstance(this).getSession().getFavoriteTableDao().queryBuilder().orderAsc(FavoriteTableDao.Properties.Index).list();
        map.clear();
        for (FavoriteTable f : data) {
            DataEntity entity = new DataEntity(f);
            lvData.add(entity);
            cacheData.add(entity);
            // Stored titles seed the checked state of every row with a matching title, including
            // rows in the fixed sections below.
            map.put(f.getTitle(), f.getTitle());
        }
        lvData.add("交通");
        for (int i = 0; i < Constants.GridViewDataSets_JiaoTong.length; i++) {
            lvData.add(Constants.GridViewDataSets_JiaoTong[i]);
        }
        lvData.add("便民");
        for (int i = 0; i < Constants.GridViewDataSets_BianMin.length; i++) {
            lvData.add(Constants.GridViewDataSets_BianMin[i]);
        }
        S.i(lvData.size());
        adapter = new MyAdapter();
        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.list_divider), true));
        rlv.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_channel_classical, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            syncData();
            // Home and back run the same steps, so the caller receives result code 1 on either
            // exit.
            setResult(1);
            finish();
        } else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onBackPressed() {
        syncData();
        setResult(1);
        finish();
    }

    private void syncData() {
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolderSection> {

        /**
         * Type 0 is a header and type 1 an entry; creating and binding both branch on the same
         * instanceof test.
         */
        @Override
        public int getItemViewType(int position) {
            return (lvData.get(position) instanceof String) ? 0 : 1;
        }

        @Override
        public ViewHolderSection onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(viewType == 0 ? R.layout.add_fav_items_details_section : R.layout.add_fav_items_details, parent, false);
            // ViewHolder extends ViewHolderSection, so both holders fit the adapter's single
            // holder type, and entry rows are cast back when bound.
            return viewType == 0 ? new ViewHolderSection(itemView) : new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderSection holder, int position) {
            Object data = lvData.get(position);

            if (data instanceof String) {
                holder.tv.setText((String) data);
            } else {
                // The tick comes from the title map rather than the view, so a recycled row shows
                // the right state; entries whose delete icon flag is false hide the checkbox.
                DataEntity dataEntity = (DataEntity) data;
                ((ViewHolder) holder).tv.setText(dataEntity.getTitle());
                ((ViewHolder) holder).cb.setChecked(map.containsKey(dataEntity.getTitle()));
                ((ViewHolder) holder).cb.setTag(dataEntity);
                ((ViewHolder) holder).cb.setVisibility(dataEntity.getDeleteIcon() ? View.VISIBLE : View.GONE);

                ((ViewHolder) holder).itemView.setTag(dataEntity);
                ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataEntity deleteData = (DataEntity) v.getTag();
                        // Entries that cannot be toggled only rebind their own row and leave the
                        // map and the table unchanged.
                        if (!deleteData.getDeleteIcon())
                            notifyItemChanged(lvData.indexOf(deleteData));
                        else {
                            // A title missing from the map means the click adds it; otherwise the
                            // click removes it.
                            if (!map.containsKey(deleteData.getTitle())) {
                                map.put(deleteData.getTitle(), deleteData.getTitle());
                                cacheData.add(deleteData);
                                // Set after the put, so the new favorite takes the map's new size
                                // as its index: with three favorites stored, it gets index 4.
                                deleteData.setIndex(map.size());
                                DBService.getInstance(v.getContext()).getSession().getFavoriteTableDao().insert(deleteData);
                                // Rows above the new index move up by one; with stored indexes 1
                                // to 3 and the new row at 4, no row matches.
                                DBService.getInstance(v.getContext()).getSession().getDatabase().execSQL("update `FAVORITE_TABLE` set `INDEX` = `INDEX` + 1 " + "where `INDEX` > " + deleteData.getIndex());
                                // Clears the session's cached entities so later loads read the
                                // rows as the raw SQL left them.
                                DBService.getInstance(v.getContext()).getSession().clear();

                            } else {
                                map.remove(deleteData.getTitle());
                                cacheData.remove(deleteData);
                                // The key is taken to be the title's hashCode, so the stored row
                                // and its index are found from the title alone.
                                FavoriteTable stored = DBService.getInstance(v.getContext()).getSession().getFavoriteTableDao().load((long) deleteData.getTitle().hashCode());
                                ((SmartApplication) getApplicationContext()).getDaoSession().getFavoriteTableDao().deleteByKey((long) deleteData.getTitle().hashCode());
                                // Rows after the removed one move down to close the gap, so
                                // removing index 2 from 1 to 4 leaves 1, 2 and 3. If no stored row
                                // was found, the entity's own index is the cut-off.
                                DBService.getInstance(v.getContext()).getSession().getDatabase().execSQL("update `FAVORITE_TABLE` set `INDEX` = `INDEX` - 1 " + "where `INDEX` > " + (stored != null ? stored.getIndex() : deleteData.getIndex()));
                                DBService.getInstance(v.getContext()).getSession().clear();
                            }
                            // Rebinds every row so all entries with this title, in any section,
                            // show the new checkbox state.
                            notifyDataSetChanged();


                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return lvData.size();
        }

        public class ViewHolderSection extends RecyclerView.ViewHolder {
            TextView tv;

            public ViewHolderSection(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.addFavItemTextView);
            }
        }

        public class ViewHolder extends ViewHolderSection {
            CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);
                cb = (CheckBox) itemView.findViewById(R.id.addFavItemCheckBox);
            }
        }

    }

}
