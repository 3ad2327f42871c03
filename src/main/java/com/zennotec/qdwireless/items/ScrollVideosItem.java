/*
 * Puts a horizontally scrolling list of video entries inside one row of an outer list, in the same
 * way as ScrollSubjectItem but wrapping each entry in a VideoItem. Each bind sets a new horizontal
 * layout manager on the inner RecyclerView, builds one delegate per data entry, and installs a new
 * DelegateAdapter over them.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

import app.adapters.ItemDelegate;
import app.adapters.DelegateAdapter;

import java.util.ArrayList;

public class ScrollVideosItem implements ItemDelegate {
    private Context context;
    private ArrayList<ContentValues> data;

    /**
     * Both fields are replaced on every bind, so they hold the delegates and adapter of the holder
     * bound last.
     */
    private DelegateAdapter adapter=null;
    private ArrayList<ItemDelegate> items=null;

    public ScrollVideosItem(Context context, ArrayList<ContentValues> data) {
        this.context=context;
        this.data=data;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScrollVideoItemViewHolder itemView=(ScrollVideoItemViewHolder)holder;
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemView.rlv.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off for the inner list. Fixed size means changes to the adapter
        // content leave its size alone.
        itemView.rlv.setNestedScrollingEnabled(false);
        itemView.rlv.setHasFixedSize(true);
        this.items=new ArrayList<>();
        // data must not be null. An empty list gives an empty row.
        for(ContentValues v:data){
            this.items.add(new VideoItem(this.context,v));
        }
        this.adapter=new DelegateAdapter(context,this.items);
        itemView.rlv.setAdapter(this.adapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_scroll_videos_recycler;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ScrollVideoItemViewHolder(view);
    }

    public class ScrollVideoItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rlv)
        RecyclerView rlv;
        public ScrollVideoItemViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
