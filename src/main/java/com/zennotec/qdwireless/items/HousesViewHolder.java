/*
 * Holds the views of a housing section row: the inner list, the clickable bar and its title, each
 * looked up once by id in the constructor.
 */
package com.zennotec.qdwireless.items;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

public class HousesViewHolder extends RecyclerView.ViewHolder {
        RecyclerView housesList;

        TextView barTitle;

        RelativeLayout bar;

        public HousesViewHolder(View itemView) {
            super(itemView);
            housesList = itemView.findViewById(R.id.house_list);
            bar = itemView.findViewById(R.id.bar);
            barTitle = itemView.findViewById(R.id.bar_title);
        }
    }
