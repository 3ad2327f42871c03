/*
 * Shows two news entries side by side in one list row, each with a title, a cover image sized by a
 * configurable aspect ratio, and a play icon for video entries. bindViewHolder fills both columns
 * from the two stored entries and uses parseRatio to turn the ratio text into width and height
 * parts. A tap on a column opens the entry's "origin_url" as a web page when it is set, and
 * otherwise opens the news detail screen by the entry's "aid".
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.zennotec.qdwireless.R;

import app.adapters.ItemDelegate;

import app.util.RoundedCornersTransformation;
import app.util.NavHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NewsCol2Item implements ItemDelegate {
    private Context context;
    private ContentValues item1;
    private ContentValues item2;
    /**
     * Holds ratio text such as "16:9", read on each bind. A missing or unreadable value falls back
     * to 4:3.
     */
    private String ratio;
    public NewsCol2Item(Context context, ContentValues item1, ContentValues item2, String ratio) {
        this.context=context;
        this.item1=item1;
        this.item2=item2;
        this.ratio=ratio;
    }

    /**
     * Returns {width, height} as positive integers. Example: " 16x9 " is trimmed, the x becomes a
     * colon, and the parts give {16, 9}. By contrast, "1:2:3" has three parts, and "0:5" or "a:b"
     * fail the checks, so each of these returns {4, 3}.
     */
    private int[] parseRatio(String r){
        int[] def=new int[]{4,3};
        if(r==null) return def;
        String s=r.trim();
        if(s.isEmpty()) return def;
        // A full-width colon, slash, x, X and asterisk all count as the separator, so "4/3" and
        // "4*3" parse the same as "4:3".
        s=s.replace('：',':').replace('/',':').replace('x',':').replace('X',':').replace('*',':');
        String[] parts=s.split(":");
        if(parts.length!=2) return def;
        try{
            int w=Integer.parseInt(parts[0].trim());
            int h=Integer.parseInt(parts[1].trim());
            if(w<=0||h<=0) return def;
            return new int[]{w,h};
        }catch(NumberFormatException e){
            return def;
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsCol2ItemView itemView= (NewsCol2ItemView) holder;
        itemView.newsTitle1.setText(item1.getAsString("title"));
        itemView.newsTitle2.setText(item2.getAsString("title"));

        // The full screen width less 16 dp, of which each column gets half.
        int width=(context.getResources().getDisplayMetrics().widthPixels-NavHelper.dpToPx(context,16));
        int[] wh=this.parseRatio(this.ratio);
        // The width is halved first, then scaled by height over width with integer division.
        // Example: a width of 1032 with ratio 16:9 gives 516 * 9 / 16 = 290 pixels, with the
        // fraction dropped.
        int height=(width/2)*wh[1]/wh[0];
        // Only heights are set here. Both covers get the same height so the two columns stay
        // level.
        ViewGroup.LayoutParams layoutParams=itemView.iv1.getLayoutParams();
        layoutParams.height=height;
        itemView.iv1.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2=itemView.iv2.getLayoutParams();
        layoutParams2.height=height;
        itemView.iv2.setLayoutParams(layoutParams2);
        // A missing "type" key throws here because equals is called on null. The play icon is shown
        // for video items and hidden otherwise, so a recycled holder does not keep it showing.
        if (item1.getAsString("type").equals("video")) {
            itemView.ivPlay1.setVisibility(View.VISIBLE);
        } else {
            itemView.ivPlay1.setVisibility(View.GONE);
        }
        if (item2.getAsString("type").equals("video")) {
            itemView.ivPlay2.setVisibility(View.VISIBLE);
        } else {
            itemView.ivPlay2.setVisibility(View.GONE);
        }
        Glide.with(context)
                .load(item1.getAsString("cover"))
                .transform(new RoundedCornersTransformation(context, 3))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default)
                .into(itemView.iv1);
        Glide.with(context)
                .load(item2.getAsString("cover"))
                .transform(new RoundedCornersTransformation(context, 3))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default)
                .into(itemView.iv2);
        itemView.news1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from an empty string means an entry without the "origin_url" key goes
                // to the news detail branch. A key that holds null or an empty string goes there
                // too.
                String url="";
                if(item1.containsKey("origin_url")){
                    url=item1.getAsString("origin_url");
                }
                if(url!=null &&!url.isEmpty()){
                    NavHelper.openWebPage(context,url,true,false,item1.getAsString("title"));
                }else{
                    // Opens the detail screen with the entry's "aid" and "title", plus two empty
                    // strings for the remaining arguments.
                    NavHelper.startNewsDetail(context,item1.getAsString("aid"),item1.getAsString("title"),"","");
                }
            }
        });
        itemView.news2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="";
                if(item2.containsKey("origin_url")){
                    url=item2.getAsString("origin_url");
                }
                if(url!=null &&!url.isEmpty()){
                    NavHelper.openWebPage(context,url,true,false,item2.getAsString("title"));
                }else{
                    NavHelper.startNewsDetail(context,item2.getAsString("aid"),item2.getAsString("title"),"","");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_col2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new NewsCol2ItemView(view);
    }

    public class NewsCol2ItemView extends RecyclerView.ViewHolder{
        @BindView(R.id.newsTitle1)
        TextView newsTitle1;
        @BindView(R.id.newsTitle2)
        TextView newsTitle2;
        @BindView(R.id.iv1)
        ImageView iv1;
        @BindView(R.id.iv2)
        ImageView iv2;
        @BindView(R.id.news1)
        LinearLayout news1;
        @BindView(R.id.news2)
        LinearLayout news2;
        @BindView(R.id.iv_play1)
        ImageView ivPlay1;
        @BindView(R.id.iv_play2)
        ImageView ivPlay2;
        public NewsCol2ItemView(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
