/*
 * Shows the footer row that reports list loading. setState stores an integer state and applies it
 * to the holder bound last. State 0 shows a text with no spinner, 1 shows the spinner and a
 * loading text, and 2 hides the row's container. A state set before any bind is kept and applied
 * in bindViewHolder.
 */
package app.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.R;

public class LoadMoreDelegate implements ItemDelegate {

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ProgressBar progress;
        LinearLayout container;
        View rootView;

        public FooterViewHolder(View container) {
            super(container);

            this.rootView = container;
            this.label = (TextView) container.findViewById(R.id.load_more_tip);
            this.progress = (ProgressBar) container.findViewById(R.id.progress_bar);
            this.container = (LinearLayout) container.findViewById(R.id.load_more_layout);
        }
    }

    /**
     * Only the holder bound most recently is updated by setState.
     */
    private FooterViewHolder footerHolder;

    /**
     * The footer starts in state 1, showing the loading text and the spinner.
     */
    private int loadState = 1;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        footerHolder = (FooterViewHolder) holder;

        try {
            // Tints the spinner; any failure, such as a missing indeterminate drawable, is ignored
            // and leaves the default colour.
            footerHolder.progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#E0C29C"), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
        }

        // Reapplies the stored state, so a newly bound or recycled footer shows the latest state.
        this.setState(loadState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.load_more;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    public void setState(int state) {

        this.loadState = state;

        // Without a bound holder, the state is only stored until the next bind.
        if (footerHolder == null) return;

        // Any other value is stored, but leaves the views as they are.
        switch (state) {
            case 0:
                footerHolder.container.setVisibility(View.VISIBLE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.label.setText("没有更多数据了");
                break;

            case 1:
                footerHolder.container.setVisibility(View.VISIBLE);
                footerHolder.progress.setVisibility(View.VISIBLE);
                footerHolder.label.setText("正在加载中...");
                break;

            case 2:
                // Hiding the container is undone by states 0 or 1, which show it again.
                footerHolder.container.setVisibility(View.GONE);
                break;
        }

    }
}
