/*
 * Holds the load-more footer views and maps a state code onto them. Code 0 hides the progress bar
 * and shows the no-more-data text, 1 shows the bar with the loading text, and 2 hides the whole
 * layout. The holder keeps no state, so callers pass the code on each update.
 */
package com.zennotec.qdwireless.items;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    View rootView;
    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        loadMoreTip = itemView.findViewById(R.id.load_more_tip);
        progressBar =  itemView.findViewById(R.id.progress_bar);
        rootView = itemView;

        rootLayout = itemView.findViewById(R.id.load_more_layout);
    }
    public void updateState(int state){
        switch (state){
            case 0:
                progressBar.setVisibility(View.GONE) ;
                loadMoreTip.setText("没有更多数据了");
                break;
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                loadMoreTip.setText("正在加载中...");
                break;
            case 2:
                // Neither case 0 nor case 1 sets rootLayout back to visible.
                rootLayout.setVisibility(View.GONE);
                break;
                default:
        }
    }
    TextView loadMoreTip;
    ProgressBar progressBar;

    LinearLayout rootLayout;
}
