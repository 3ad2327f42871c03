/*
 * Holds a service row's view and finds its GridView once, so ServiceItem can set a fresh adapter
 * on each bind.
 */
package com.zennotec.qdwireless.items;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.zennotec.qdwireless.R;

class ServiceViewHolder extends RecyclerView.ViewHolder {
    GridView gridView;
    public ServiceViewHolder(View itemView) {
        super(itemView);
        gridView = (GridView)itemView.findViewById(R.id.home_gride);
    }
}
