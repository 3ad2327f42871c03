/*
 * Shows the footer row of a paged list as loading, as having no more data, or hidden. Callers may
 * call setState at any time, and before the row is bound the value is only stored. handleView
 * records the holder, tints its progress bar and then applies the stored state.
 */
package com.zennotec.qdwireless.items;

import android.graphics.Color;
import android.graphics.PorterDuff;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

/**
 * 加载更多
 */
public class LoadMoreItem implements RecycleItemInterface {

    /**
     * State codes: 0 means no more data, 1 means loading and is the starting value, and 2 hides
     * the footer; any other value is stored but changes nothing.
     */
    private int state = 1;

    public void setState(int state) {
        this.state = state;

        if(loadMoreViewHolder == null)
            return;
        switch (state){
            case 0:
                loadMoreViewHolder.progressBar.setVisibility(View.GONE) ;
                loadMoreViewHolder.loadMoreTip.setText("没有更多数据了");
                break;
            case 1:
                loadMoreViewHolder.progressBar.setVisibility(View.VISIBLE);
                loadMoreViewHolder.loadMoreTip.setText("正在加载中...");
                break;
            case 2:
                // Only rootLayout is hidden here, and neither case 0 nor case 1 makes it visible
                // again.
                loadMoreViewHolder.rootLayout.setVisibility(View.GONE);
                break;

            default:
        }
    }

    /**
     * The last holder passed to handleView, which setState updates directly.
     */
    private LoadMoreViewHolder loadMoreViewHolder;

    @Override
    public int getViewType() {
        return R.layout.load_more;
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreTip = itemView.findViewById(R.id.load_more_tip);
            progressBar = itemView.findViewById(R.id.progress_bar);
            rootView = itemView;

            rootLayout = itemView.findViewById(R.id.load_more_layout);

        }

        TextView loadMoreTip;
        ProgressBar progressBar;
        LinearLayout rootLayout;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        loadMoreViewHolder = (LoadMoreViewHolder) holder;
        // Any error from tinting is dropped, so the stored state below is still applied.
        try{
            loadMoreViewHolder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#E0C29C"), PorterDuff.Mode.MULTIPLY);
        }catch (Exception e){

        }
        setState(state);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new LoadMoreViewHolder(view);
    }
}
