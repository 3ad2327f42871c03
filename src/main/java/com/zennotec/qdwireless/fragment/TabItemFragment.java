/*
 * Shows a three-column grid of DataEntity items passed in as a Parcelable array, with a label
 * badge on cells whose title is in the favourites table. onActivityCreated loads every favourite
 * title into Common_UseMap, then sets the adapter and registers a receiver for "updateItemOther"
 * that rebinds all cells; onDetach unregisters it. Binding a favourite cell queries its
 * FavoriteTable row for the label text, colours and mark. A click on a favourite whose mark is set
 * refreshes that cell, broadcasts "updateItem" and stores the cleared mark. Every click then hands
 * the entry to LaunchDelegate.launchMode.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.util.DBService;
import com.zennotec.qdwireless.util.LaunchDelegate;
import com.zennotec.qdwireless.view.DividerItemDecoration;
import com.wq.db_lib.FavoriteTable;
import com.wq.db_lib.FavoriteTableDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TabItemFragment extends Fragment {
    private MyAdapter adapter;
    /**
     * Filled in onCreate from the arguments; it stays null if there are none or the copy fails,
     * and the grid is then empty.
     */
    protected DataEntity[] dataEntities;
    protected RecyclerView gridView;
    /**
     * Used as a set of favourite titles; the values are always empty strings.
     */
    protected HashMap<String, String> Common_UseMap = new HashMap<>();
    /**
     * Kept so that onDetach unregisters the receiver from the same activity it was registered on.
     */
    private Activity activity;

    public TabItemFragment() {
    }

    public static TabItemFragment newInstance(DataEntity[] params) {
        TabItemFragment fragment = new TabItemFragment();
        Bundle args = new Bundle();
        args.putParcelableArray("data", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                Parcelable[] parcels = getArguments().getParcelableArray("data");
                if (parcels != null) {
                    // Converts the Parcelable[] into a typed DataEntity[]. An element that is not
                    // a DataEntity throws ArrayStoreException; it is caught, and dataEntities
                    // stays null.
                    dataEntities = Arrays.copyOf(parcels, parcels.length, DataEntity[].class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "data" key used by newInstance.
        outState.putParcelableArray("data", dataEntities);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (RecyclerView) getView().findViewById(R.id.grid_recycledview);
        // Three cells per row.
        gridView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ((androidx.recyclerview.widget.SimpleItemAnimator) gridView.getItemAnimator()).setSupportsChangeAnimations(true);
        gridView.addItemDecoration(new DividerItemDecoration(getActivity()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // 图标动态加表头标识 功能
        List<FavoriteTable> data = DBService.getInstance(activity).getSession().getFavoriteTableDao().queryBuilder().orderAsc(FavoriteTableDao.Properties.Index).list();
        for (int i = 0; i < data.size(); i++) {
            Common_UseMap.put(data.get(i).getTitle(), "");
        }

        adapter = new MyAdapter();
        gridView.setAdapter(adapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateItemOther");
        // Registered on the activity rather than the fragment, which is why the matching
        // unregister in onDetach uses the stored activity.
        activity.registerReceiver(updateItemReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        activity.unregisterReceiver(updateItemReceiver);
        super.onDetach();
    }

    private BroadcastReceiver updateItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Rebinds every cell, so labels are read again from the database.
            if (("updateItemOther").equals(action)) {
                //刷新item
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * A quarter of the screen width in pixels, for example 270 on a 1080-pixel-wide screen.
     */
    private int getItemWidth() {
        return getActivity().getResources().getDisplayMetrics().widthPixels / 4;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private boolean deleteTag = false;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.tab_grid_view_item, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            final DataEntity data = dataEntities[i];
            // Looks up the drawable whose name matches the entry's icon name; getIdentifier
            // returns 0 when no drawable has that name.
            int imageResourceId = getResources().getIdentifier(data.getIconName(), "drawable", getActivity().getPackageName());
            viewHolder.iv.setImageResource(imageResourceId);
            viewHolder.tv.setText(data.getTitle());
            viewHolder.parentView.setTag(data);

            // Titles missing from the map never show a label. For favourites, the label's
            // visibility follows the row's label mark, and its text and colours come from the same
            // row.
            if (!Common_UseMap.containsKey(data.getTitle())) {
                viewHolder.tv_label.setVisibility(View.GONE);
            } else {
                FavoriteTable favoriteTable = DBService.getInstance(getActivity()).getSession().
                        getFavoriteTableDao().queryBuilder().where(FavoriteTableDao.Properties.Title.eq(data.getTitle())).unique();

                viewHolder.tv_label.setText(favoriteTable.getLabelText());
                viewHolder.tv_label.setTextColor(favoriteTable.getLabelTextColor());
                viewHolder.tv_label.setBackgroundColor(favoriteTable.getLabelBGColor());
                viewHolder.tv_label.setVisibility(favoriteTable.getLabelMark() ? View.VISIBLE : View.GONE);
            }

            viewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataEntity dataEntity = (DataEntity) v.getTag();
                    final FavoriteTable fT = DBService.getInstance(getActivity()).getSession().getFavoriteTableDao().queryBuilder()
                            .where(FavoriteTableDao.Properties.Title.eq(dataEntity.getTitle())).unique();
                    // Only a favourite whose label mark is set triggers the refresh, the
                    // "updateItem" broadcast and the database write that clears the mark.
                    if (Common_UseMap.containsKey(dataEntity.getTitle()) && fT.getLabelMark()) {
                        TabItemFragment.this.adapter.notifyItemChanged(i);
                        //标签数据发生变化，重置表头中 应用的position
                        Intent intent = new Intent("updateItem");

                        getActivity().sendBroadcast(intent);

                        //并更新数据库中对应项的标识
                        fT.setLabelMark(false);
                        DBService.getInstance(getActivity()).getSession().getFavoriteTableDao().update(fT);
                    }
                    // Runs on every click, whether or not a label was cleared.
                    LaunchDelegate.launchMode(TabItemFragment.this, dataEntity, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array counts as zero items, so a fragment created without data shows an empty
            // grid.
            return dataEntities == null ? 0 : dataEntities.length;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            View parentView;
            ImageView iv;
            TextView tv_label, tv;

            public ViewHolder(View itemView) {
                super(itemView);
                parentView = (View) itemView.findViewById(R.id.content_parent);
                iv = (ImageView) itemView.findViewById(R.id.imageView);
                tv_label = (TextView) itemView.findViewById(R.id.tv_label);
                tv = (TextView) itemView.findViewById(R.id.tv_title);

            }
        }


    }


}
