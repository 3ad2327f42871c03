package com.zennotec.qdwireless.adapter;

import android.content.ContentValues;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A plain list of rows (ContentValues with "title"): each row shows its title, carries its row as
 * the view's tag and reports a tap to onItemClicked.
 */
public abstract class SimapleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<ContentValues> data;

    public SimapleRecyclerViewAdapter(List<ContentValues> data) {
        this.data = data;
    }

    public abstract void onItemClicked(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(v);
            }
        });
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentValues row = data.get(position);
        ((TextView) holder.itemView).setText(row.getAsString("title"));
        holder.itemView.setTag(row);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
