/*
 * Shows a list section built from a JSON object: a header title, three tabs whose names and
 * descriptions come from the object's list array, and a nested five-column grid of BmfwGrideItem
 * cells. bindViewHolder sets up the nested RecyclerView, fills the tabs, shows the first tab's
 * cells and gives each tab a click handler. Each handler restyles all three tabs and calls
 * loadTabData for its index. loadTabData turns one tab's data array into cells and sets a new
 * adapter on the grid. JSON errors are logged through DebugLog, and the steps done before the
 * error stay applied.
 */
package com.zennotec.qdwireless.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;
import app.util.DebugLog;
import app.util.ShapeBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

import entity.ContentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BmfwItem implements ItemDelegate, View.OnClickListener {

    /**
     * Expected shape: a name string and a list array of at least three tab objects, each with
     * name, desc and a data array of entries carrying id, name, icon and url.
     */
    private JSONObject data;
    private Context context;
    private GradientDrawable cachedBackground = null;
    public BmfwItem(Context context, JSONObject data) {
        this.data = data;
        this.context = context;
    }

    /**
     * Builds a new DelegateAdapter on every call instead of updating the old one, so switching
     * tabs replaces the whole grid content.
     */
    private void loadTabData(int position, BmfwViewHolder holder){
        try{
            ArrayList<ItemDelegate> delegates = new ArrayList<>();
            JSONArray list = data.getJSONArray("list").getJSONObject(position).getJSONArray("data");
            for(int i=0; i<list.length(); i++){
                JSONObject item = list.getJSONObject(i);
                // Only id, name, icon and url come from the JSON; the remaining ContentItem
                // arguments are an empty string and zeros.
                ContentItem menu1Item = new ContentItem(item.getInt("id"), item.getString("name"), item.getString("icon"), "", item.getString("url"), 0, 0, 0);
                delegates.add(new BmfwGrideItem(context, menu1Item));
            }
            // The adapter is set only after the whole array has been converted. If any entry lacks
            // a key, the grid keeps its previous adapter and the exception message is logged.
            DelegateAdapter adapter = new DelegateAdapter(context, delegates);
            holder.recyclerView.setAdapter(adapter);
        }catch (Exception e){
            DebugLog.log(context, e.getMessage());
        }

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (cachedBackground != null) return;
        BmfwViewHolder holder = (BmfwViewHolder) viewHolder;
        try {
            // Five cells per row; e.g. a tab with 12 entries fills two full rows and puts 2 cells
            // on a third row.
            GridLayoutManager manager = new GridLayoutManager(context, 5);
            holder.recyclerView.setLayoutManager(manager);
            // Nested scrolling is off so the grid moves with the outer list instead of scrolling
            // by itself.
            holder.recyclerView.setNestedScrollingEnabled(false);
            holder.recyclerView.setHasFixedSize(true);
            holder.recyclerView.setNestedScrollingEnabled(false);
            // Up to 600 off-screen cell views are kept for reuse, and the grid gets a fresh
            // RecycledViewPool of its own.
            holder.recyclerView.setItemViewCacheSize(600);
            RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
            holder.recyclerView.setRecycledViewPool(pool);
            holder.itemTitle.setText(data.getString("name"));

            // Tab 0 is shown first, which matches the selected styling given to tab1 below.
            loadTabData(0, holder);

            JSONArray list = data.getJSONArray("list");
            // Indices 0 to 2 are read directly, so a list with fewer than three entries throws
            // JSONException here. By then the title and first grid are set, but the tabs get no
            // styling or handlers.
            holder.tabTxt1.setText(list.getJSONObject(0).getString("name"));
            holder.tabTxt2.setText(list.getJSONObject(1).getString("name"));
            holder.tabTxt3.setText(list.getJSONObject(2).getString("name"));

            holder.tabDesc1.setText(list.getJSONObject(0).getString("desc"));
            holder.tabDesc2.setText(list.getJSONObject(1).getString("desc"));
            holder.tabDesc3.setText(list.getJSONObject(2).getString("desc"));

            // One drawable with corner radius 10 and a 2-wide #DBECFE stroke is shared by both
            // unselected tabs and reused by every click handler.
            GradientDrawable background = ShapeBuilder.create()
                    .setCornerRadius(10)
                    .setStroke(2, "#DBECFE")
                    .buildNormal();


            // Selected style is the bmfw_tab_bg image with white text; unselected tabs get the
            // outlined background and black text.
            holder.tab1.setBackgroundResource(R.mipmap.bmfw_tab_bg);
            holder.tabTxt1.setTextColor(Color.WHITE);
            holder.tabDesc1.setTextColor(Color.WHITE);

            holder.tab2.setBackground(background);
            holder.tab3.setBackground(background);
            holder.tabTxt2.setTextColor(Color.BLACK);
            holder.tabDesc2.setTextColor(Color.BLACK);
            holder.tabTxt3.setTextColor(Color.BLACK);
            holder.tabDesc3.setTextColor(Color.BLACK);

            // Each handler sets all three tabs, not only the changed pair, so the result does not
            // depend on which tab was selected before. It then reloads the grid for that tab's
            // index.
            holder.tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tab2.setBackground(background);
                    holder.tab3.setBackground(background);
                    holder.tab1.setBackgroundResource(R.mipmap.bmfw_tab_bg);

                    holder.tabTxt1.setTextColor(Color.WHITE);
                    holder.tabDesc1.setTextColor(Color.WHITE);
                    holder.tabTxt2.setTextColor(Color.BLACK);
                    holder.tabDesc2.setTextColor(Color.BLACK);
                    holder.tabTxt3.setTextColor(Color.BLACK);
                    holder.tabDesc3.setTextColor(Color.BLACK);
                    loadTabData(0, holder);
                }
            });
            // Same pattern, selecting tab index 1.
            holder.tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tab1.setBackground(background);
                    holder.tab3.setBackground(background);
                    holder.tab2.setBackgroundResource(R.mipmap.bmfw_tab_bg);

                    holder.tabTxt1.setTextColor(Color.BLACK);
                    holder.tabDesc1.setTextColor(Color.BLACK);
                    holder.tabTxt2.setTextColor(Color.WHITE);
                    holder.tabDesc2.setTextColor(Color.WHITE);
                    holder.tabTxt3.setTextColor(Color.BLACK);
                    holder.tabDesc3.setTextColor(Color.BLACK);

                    loadTabData(1, holder);
                }
            });
            // Same pattern, selecting tab index 2.
            holder.tab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tab2.setBackground(background);
                    holder.tab1.setBackground(background);
                    holder.tab3.setBackgroundResource(R.mipmap.bmfw_tab_bg);

                    holder.tabTxt1.setTextColor(Color.BLACK);
                    holder.tabDesc1.setTextColor(Color.BLACK);
                    holder.tabTxt2.setTextColor(Color.BLACK);
                    holder.tabDesc2.setTextColor(Color.BLACK);
                    holder.tabTxt3.setTextColor(Color.WHITE);
                    holder.tabDesc3.setTextColor(Color.WHITE);

                    loadTabData(2, holder);
                }
            });
        } catch (Exception e) {
            // Only the exception message is logged; views set before the failure keep their new
            // state.
            DebugLog.log(context, e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bmfw_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new BmfwViewHolder(itemView);
    }

    @Override
    public void onClick(View view) {
        // Expects the clicked view's tag to be an Integer; a null tag or one of another type
        // throws on this cast.
        int item = (Integer) view.getTag();

    }

    /**
     * ButterKnife fills every annotated field in the constructor from the id on its annotation.
     */
    public class BmfwViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.title_color_bg)
        TextView titleColorBg;
        @BindView(R.id.header_title)
        TextView itemTitle;
        @BindView(R.id.gridView)
        LinearLayout gridLayout;
        @BindView(R.id.tab1)
        RelativeLayout tab1;
        @BindView(R.id.tab2)
        RelativeLayout tab2;
        @BindView(R.id.tab3)
        RelativeLayout tab3;
        @BindView(R.id.tab_text1)
        TextView tabTxt1;
        @BindView(R.id.tab_text2)
        TextView tabTxt2;
        @BindView(R.id.tab_text3)
        TextView tabTxt3;
        @BindView(R.id.tab_desc1)
        TextView tabDesc1;
        @BindView(R.id.tab_desc2)
        TextView tabDesc2;
        @BindView(R.id.tab_desc3)
        TextView tabDesc3;
        @BindView(R.id.tab_icon1)
        ImageView tabIcon1;
        @BindView(R.id.tab_icon2)
        ImageView tabIcon2;
        @BindView(R.id.tab_icon3)
        ImageView tabIcon3;
        public BmfwViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
