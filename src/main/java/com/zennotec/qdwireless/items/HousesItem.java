/*
 * Places a nested list of housing entries inside one row of an outer list, with a title bar above
 * it. One ReHousesAdapter is built from the data in the constructor, and each bind attaches that
 * same adapter again. Tapping the bar opens PlotsActivity.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.PlotsActivity;

import java.util.ArrayList;

public class HousesItem implements RecycleItemInterface {
    private ReHousesAdapter adapter;

    private String barTitle;

    private int newsType;

    private Context context;

    public HousesItem(Context context, ArrayList<ContentValues> data, String barTitle, int newsType) {
        // The adapter is built once here, so handleView reuses it instead of creating a new one on
        // each bind.
        adapter = new ReHousesAdapter(data, context, 0);
        this.context = context;
        this.barTitle = barTitle;
        this.newsType = newsType;
    }

    @Override
    public int getViewType() {
        return R.layout.recylerview_house_item;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        HousesViewHolder allHousesHolder = (HousesViewHolder) holder;
        allHousesHolder.housesList.setLayoutManager(new LinearLayoutManager(context));
        // The divider is added only once, so a rebound holder keeps a single divider.
        if (allHousesHolder.housesList.getItemDecorationCount() == 0) {
            allHousesHolder.housesList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
        // With nested scrolling off, the inner list does not take scroll gestures for itself and
        // moves along with the outer list.
        allHousesHolder.housesList.setNestedScrollingEnabled(false);
        allHousesHolder.housesList.setAdapter(adapter);
        allHousesHolder.barTitle.setText(barTitle);
        allHousesHolder.bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlotsActivity.class);
                // No extras are attached, so PlotsActivity is started the same way whatever bar
                // title this row shows.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new HousesViewHolder(view);
    }
}
