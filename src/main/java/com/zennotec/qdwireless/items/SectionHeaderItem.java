/*
 * Renders a section header row in a RecyclerView from one ContentValues record. It loads the "pic"
 * image into the background, shows the "title", and shows the "more" view only when the record
 * carries a real link, which a tap then opens through NavHelper.openWebPage. As an ItemDelegate it
 * supplies the layout id and builds its holder in createViewHolder, and bindViewHolder fills that
 * holder; the holder binds its views with ButterKnife in its constructor.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.zennotec.qdwireless.R;

import com.bumptech.glide.Glide;

import app.adapters.ItemDelegate;

import app.util.NavHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SectionHeaderItem implements ItemDelegate {
    private Context context;
    private ContentValues values;

    public SectionHeaderItem(Context context, ContentValues values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionHeaderItemView viewHolder = (SectionHeaderItemView) holder;
        // Glide caches the image on disk and in memory; ic_default shows until it loads.
        Glide.with(context).load(values.getAsString("pic")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_default).into(viewHolder.bg);
        viewHolder.title.setText(values.getAsString("title"));

        // A missing "link" key becomes the empty string, so the checks below never see null.
        String link = values.containsKey("link") ? values.getAsString("link") : "";

        // Both empty and "#" count as no target, e.g. "#" hides "more" just like an absent key.
        // Visibility is set in both branches because a reused holder keeps the previous row's
        // state.
        if (link.isEmpty() || link.equals("#")) {
            viewHolder.more.setVisibility(View.GONE);
        } else {
            viewHolder.more.setVisibility(View.VISIBLE);
        }

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty case is tested here; a "#" link leaves the view GONE, and a GONE
                // view gets no taps.
                if (link != null && !link.isEmpty()) {
                    NavHelper.openWebPage(context, link, true, false, values.getAsString("title"));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_header_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new SectionHeaderItemView(view);
    }

    public class SectionHeaderItemView extends RecyclerView.ViewHolder {

        @BindView(R.id.bg)
        ImageView bg;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.more)
        TextView more;

        public SectionHeaderItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
