/*
 * Puts a horizontally scrolling list of subject cards inside one row of an outer list. Each bind
 * gives the inner RecyclerView a new horizontal layout manager, wraps every data entry in a
 * HotSubjectItem, and sets a new DelegateAdapter over those delegates.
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

public class ScrollSubjectItem implements ItemDelegate {
    private Context context;
    private ArrayList<ContentValues> data;

    /**
     * The adapter and delegate list are rebuilt and replaced on every bind, so they always refer
     * to the holder bound last.
     */
    private DelegateAdapter adapter=null;

    private ArrayList<ItemDelegate> items=null;

    public ScrollSubjectItem(Context context, ArrayList<ContentValues> data) {
        this.context=context;
        this.data=data;

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScrollSubjectItemViewHolder itemVieHolder=(ScrollSubjectItemViewHolder)holder;
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemVieHolder.rlv.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off for the inner list. Fixed size tells it that changes to
        // the adapter content do not alter its own size.
        itemVieHolder.rlv.setNestedScrollingEnabled(false);
        itemVieHolder.rlv.setHasFixedSize(true);
        this.items=new ArrayList<>();
        // data must not be null here. An empty list yields an adapter with no cards.
        for(ContentValues v:data){
            this.items.add(new HotSubjectItem(context,v));
        }
        this.adapter=new DelegateAdapter(context,this.items);
        itemVieHolder.rlv.setAdapter(this.adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_scroll_subject_recycler;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ScrollSubjectItemViewHolder(view);
    }

    public class ScrollSubjectItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rlv)
        RecyclerView rlv;
        public ScrollSubjectItemViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
