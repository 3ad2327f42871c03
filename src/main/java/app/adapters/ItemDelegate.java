/*
 * Describes one row type for DelegateAdapter: its layout, how its holder is made, and how the
 * holder is bound.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDelegate {

    RecyclerView.ViewHolder createViewHolder(View view);

    int getLayoutId();

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);
}
