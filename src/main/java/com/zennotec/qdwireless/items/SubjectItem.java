/*
 * Renders a topic block: a title bar that opens the topic's url, an optional banner image, a grid
 * of entries and a row of guide links. bindViewHolder copies the grid items, takes entries with
 * "cate" 2 out as the banner, gives the rest to a LifeGridAdapter, and sends taps on the banner,
 * grid and bar to NavHelper.openWebPage. Guide links are TextViews tagged with their index, and
 * their taps come back to this class's onClick, which reads the same guideItems list. An exception
 * thrown while binding is passed to MobclickAgent.reportError and does not propagate.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ListGridView;
import com.umeng.analytics.MobclickAgent;

import app.adapters.ItemDelegate;

import home.LifeGridAdapter;

import java.util.ArrayList;

import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SubjectItem implements ItemDelegate, View.OnClickListener {
    /**
     * Never changed here; each bind works on its own copy.
     */
    private ArrayList<ContentValues> gridItems;
    private Context context;
    private String title;
    private ArrayList<ContentValues> guideItems;
    private String url;

    public SubjectItem(Context context, ArrayList<ContentValues> gridItems, String title, String url) {
        this.gridItems = gridItems;
        this.context = context;
        this.title = title;
        this.url = url;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SubjectViewHolder viewHolder = (SubjectViewHolder) holder;

        viewHolder.barTitle.setText(title);

        // A fresh copy on every bind, so removing banner entries below leaves gridItems whole for
        // later binds.
        ArrayList<ContentValues> gounds = new ArrayList<>();
        gounds.addAll(gridItems);


        try {
            ContentValues topItem = null;
            // Every entry with cate 2 is removed, and when there are several the last one becomes
            // the banner. i steps back after each removal so the entry that moved into slot i is
            // also checked; e.g. [cate 1, cate 2, cate 2] leaves [cate 1], with the third entry as
            // banner. A missing "cate" throws on unboxing and lands in the catch below.
            for (int i = 0; i < gounds.size(); i++) {
                if (gounds.get(i).getAsInteger("cate") == 2) {
                    topItem = gounds.get(i);
                    gounds.remove(i);
                    i--;
                }
            }
            LifeGridAdapter adapter = new LifeGridAdapter(gounds, context);
            viewHolder.listGridView.setAdapter(adapter);
            // The banner's visibility is set on both paths because a reused holder keeps the
            // previous block's state.
            if (topItem != null) {

                viewHolder.topImageView.setVisibility(View.VISIBLE);
                viewHolder.topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(topItem.getAsString("cover"))
                        .transform(new RoundedCornersTransformation(context ,3))
                        .placeholder(R.mipmap.ic_loading_big)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.topImageView);

                // Held in a final local so the listener opens this bind's banner url.
                final String link = topItem.getAsString("url");
                viewHolder.topImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavHelper.openWebPage(context, link, true, false, "智慧青岛");
                    }
                });
            } else {
                viewHolder.topImageView.setVisibility(View.GONE);
            }

            // Links from the previous block stay in a reused holder; without clearing, every bind
            // would add another set.
            viewHolder.guideLayout.removeAllViews();

            if (guideItems != null && guideItems.size() > 0) {
                for (int i = 0; i < guideItems.size(); i++) {
                    ContentValues values = guideItems.get(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // setMargins and setCompoundDrawablePadding take raw pixels; setTextSize(12)
                    // below is in sp.
                    layoutParams.setMargins(10, 0, 0, 0);


                    Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.min_sc);
                    // setCompoundDrawables draws nothing without bounds, so the icon's minimum
                    // size is used.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    TextView textView = new TextView(context);
                    textView.setText(values.getAsString("title"));
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setCompoundDrawablePadding(10);
                    textView.setLayoutParams(layoutParams);
                    textView.setClickable(true);
                    textView.setFocusable(true);
                    // The index tag is how onClick finds the matching guide entry.
                    textView.setTag(i);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    // A single listener, this object, serves all the links and tells them apart by
                    // tag.
                    textView.setOnClickListener(this);
                    viewHolder.guideLayout.addView(textView);
                }
            }

            viewHolder.listGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // positions refer to the adapter's list, which has the top item removed
                    ContentValues item = gounds.get(position);
                    NavHelper.openWebPage(context, item.getAsString("url"), true, false, item.getAsString("title"));
                }
            });

            viewHolder.subjectBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavHelper.openWebPage(context, url, true, false, title);
                }
            });
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.recylerview_subject_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new SubjectViewHolder(view);
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer index set when the link was built; it is unboxed and looked up in
        // guideItems as it stands at tap time.
        int index = (int) v.getTag();
        ContentValues guide = guideItems.get(index);

        NavHelper.openWebPage(context, guide.getAsString("url"), true, false, guide.getAsString("title"));
    }


    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_grid_view)
        ListGridView listGridView;
        @BindView(R.id.top_image_view)
        ImageView topImageView;
        @BindView(R.id.subject_bar)
        RelativeLayout subjectBar;
        @BindView(R.id.bar_title)
        TextView barTitle;
        @BindView(R.id.guide_layout)
        LinearLayout guideLayout;


        public SubjectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
