/*
 * Caches four child views of a subject row: a top image, a bar layout with its title text, and a
 * ListGridView. Each is looked up once in the constructor, so binding code can reach them without
 * repeating findViewById.
 */
package com.zennotec.qdwireless.items;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ListGridView;

class SubjectViewHolder extends RecyclerView.ViewHolder {
    ImageView topImageView;
    RelativeLayout subjectBar;
    TextView barTitle;
    ListGridView listGridView;

    public SubjectViewHolder(View itemView) {
        super(itemView);
        listGridView = (ListGridView)itemView.findViewById(R.id.subject_gride);
        topImageView = (ImageView)itemView.findViewById(R.id.subject_top_img);
        subjectBar = (RelativeLayout) itemView.findViewById(R.id.subject_bar);
        barTitle = (TextView)itemView.findViewById(R.id.bar_title);
    }
}
