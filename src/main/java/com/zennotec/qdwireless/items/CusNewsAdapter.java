/*
 * Binds a list of news entries to a RecyclerView. Each entry's "type" picks one of three row
 * layouts, and a load-more footer can be added as the last row. getItemViewType maps the type to a
 * view type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * passes the entry to normalView, headView or picView and sets a click handler. Tapping a pictures
 * entry opens HomeNewsImgContentActivity with its aid and title; any other entry opens a news
 * detail page built from its aid. The footer holder is kept so that updateLoadState can pass it a
 * load state.
 */
package com.zennotec.qdwireless.items;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.HomeNewsImgContentActivity;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

public class CusNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > {

    /**
     * The footer holder created most recently. It is null until the footer row first appears, and
     * updateLoadState does nothing before then.
     */
    protected LoadMoreViewHolder loadMoreViewHolder;
    protected Context context;
    /**
     * When true, getItemCount adds one footer row after the entries.
     */
    protected boolean isNeedLoadMore = false;

    /**
     * Footer type; it must not collide with the row types 0 (normal), 1 (pictures) and 2 (head).
     */
    private int TypeFooter = 1000000;
    /**
     * Stored by reference, so the row count and bound content follow later changes to this list.
     */
    private ArrayList<ContentValues> dataList;

    public CusNewsAdapter(ArrayList<ContentValues> dataList, Context context){
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * This changes the row count, so the caller must notify the adapter before the list adds or
     * drops the footer.
     */
    public void setNeedLoadMore(boolean isNeedLoadMore){
        this.isNeedLoadMore = isNeedLoadMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's "type" picks its layout, so a pooled holder only serves rows of its own type.
        // A null "type" throws here; anything other than "pictures" or "head" gets the normal
        // layout.
        if (position >= dataList.size()){
            // Any position past the entries is the footer. With 10 entries and load-more on,
            // position 10 is the footer.
            return TypeFooter;
        }else {
            String type = dataList.get(position).getAsString("type");
            return type.equalsIgnoreCase("pictures") ? 1 : type.equalsIgnoreCase("head") ? 2 : 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TypeFooter){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more, parent, false);
            // Stored so updateLoadState can reach the footer; if another footer holder is created,
            // this field moves to it.
            loadMoreViewHolder = new LoadMoreViewHolder(view);
            return loadMoreViewHolder;
        }
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_item_pic, parent, false);
            PicViewHolder vh = new PicViewHolder(view);
            return vh;
        }else if(viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_item_head, parent, false);
            HeadViewHolder vh = new HeadViewHolder(view);
            return vh;
        }
        // Every view type other than the footer, 1 and 2 falls through to the normal layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_item, parent, false);
        NormalViewHolder vh = new NormalViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no entry to bind; its state changes only through updateLoadState.
        if(holder instanceof LoadMoreViewHolder) {
            return;
        }
        // Guards against binding past the entries; only footer positions lie beyond the list.
        if(position < dataList.size()) {
            final ContentValues contentValues = dataList.get(position);
            if (holder instanceof PicViewHolder) {
                picView((PicViewHolder) holder, contentValues);
            }else if(holder instanceof  HeadViewHolder){
                headView((HeadViewHolder)holder, contentValues);
            }else if(holder instanceof  NormalViewHolder){
                normalView((NormalViewHolder)holder, contentValues);
            }
            // A new listener is set on each bind, so the captured entry matches the row currently
            // shown in a reused holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is the same case-insensitive test as getItemViewType, so exactly the
                    // rows laid out as pictures open the image viewer.
                    if (contentValues.getAsString("type").equalsIgnoreCase("pictures")) {
                        Intent intent = new Intent();
                        intent.setClass(context, HomeNewsImgContentActivity.class);
                        intent.putExtra("aid", contentValues.getAsString("aid"));
                        intent.putExtra("title", contentValues.getAsString("title"));
                        context.startActivity(intent);
                    } else {
                        // The detail address is a fixed base with the entry's aid appended as the
                        // id parameter.
                        String url = "http://city.newsportal.example/app/news/detail?id=" + contentValues.getAsString("aid");
                        ToolsUtil.startWebAct(context,url, true, false, contentValues.getAsString("title"));
                    }
                }
            });
        }
    }

    /**
     * The state value is passed through unchanged; LoadMoreViewHolder decides what it shows.
     */
    public void updateLoadState(int state) {
        if(loadMoreViewHolder != null) {
            loadMoreViewHolder.updateState(state);
        }
    }

    //正常新闻布局
    private void normalView(NormalViewHolder viewHolder, ContentValues contentValues){
        viewHolder.newsTitle.setText(contentValues.getAsString("title"));
        // Counts are shown as received with a suffix. A missing key yields the text null before
        // the suffix, because string concatenation turns null into "null".
        viewHolder.newsComment.setText(contentValues.getAsString("share_num") + "分享");
        viewHolder.newsRead.setText(contentValues.getAsString("click") + "阅读");
        // Options are rebuilt on every bind. The loading drawable shows while loading, for an
        // empty address and on failure; images are cached in memory and on disk. A corner radius
        // of 0 gives square corners.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading)
                .showImageForEmptyUri(R.drawable.ic_loading)
                .showImageOnFail(R.drawable.ic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        ImageLoader.getInstance().displayImage(contentValues.getAsString("cover"),  viewHolder.grideImg, options);
    }

    //头布局
    private void headView(HeadViewHolder viewHolder, ContentValues contentValues){
        viewHolder.newsTitle.setText(contentValues.getAsString("title"));
        viewHolder.newsComment.setText(contentValues.getAsString("share_num") + "分享");
        viewHolder.newsRead.setText(contentValues.getAsString("click") + "阅读");
        // context must be an Activity for the cast below. The image height is (screen width - 30
        // dip) / 2.7, truncated: a 1080 px screen with 30 dip = 90 px gives 990 / 2.7 = 366 px.
        Point point = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getSize(point);
        int h = (int) ((point.x - ToolsUtil.dip2px(context, 30)) / 2.7);
        ViewGroup.LayoutParams params =  viewHolder.grideImg.getLayoutParams();
        params.height = h;
        viewHolder.grideImg.setLayoutParams(params);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading)
                .showImageForEmptyUri(R.drawable.ic_loading)
                .showImageOnFail(R.drawable.ic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        ImageLoader.getInstance().displayImage(contentValues.getAsString("cover"),  viewHolder.grideImg, options);

    }

    //三张图片布局
    private void picView(PicViewHolder viewHolder, ContentValues contentValues){
        viewHolder.newsTitle.setText(contentValues.getAsString("title"));
        viewHolder.newsComment.setText(contentValues.getAsString("share_num") + "分享");
        viewHolder.newsRead.setText(contentValues.getAsString("click") + "阅读");
        // Pictures go to the three views in array order, each taken from the "img" field of one
        // piclist element.
        ImageView[] iv = new ImageView[]{viewHolder.iv1, viewHolder.iv2, viewHolder.iv3};
        // Without piclist, no image is loaded into any of the three views.
        if(contentValues.containsKey("piclist")){
            try {
                JSONArray array = new JSONArray(contentValues.getAsString("piclist"));
                for (int i = 0; i < array.length(); i++){
                    ImageView image = iv[i];
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.ic_loading)
                            .showImageForEmptyUri(R.drawable.ic_loading)
                            .showImageOnFail(R.drawable.ic_loading)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(0))
                            .build();
                    ImageLoader.getInstance().displayImage(array.getJSONObject(i).getString("img"), image, options);
                }
            }catch (Exception e){
                // Parse or lookup errors are reported through MobclickAgent instead of being
                // thrown, so the row still shows its text.
                MobclickAgent.reportError(context, e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 entries with load-more on give 11 rows, the last being the footer.
        return dataList.size() + (isNeedLoadMore ? 1 : 0) ;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever rows shift.
        return i;
    }


    //正常新闻holder
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView grideImg;
        TextView newsTitle;
        TextView newsRead;
        TextView newsComment;
        public NormalViewHolder(View itemView) {
            super(itemView);
            grideImg = (ImageView) itemView.findViewById(R.id.iv_logo);
            newsTitle = (TextView) itemView.findViewById(R.id.tv_title);
            newsRead = (TextView) itemView.findViewById(R.id.tv_read);
            newsComment = (TextView) itemView.findViewById(R.id.tv_gentie);
        }
    }

    //图像三张布局holder
    public class PicViewHolder extends RecyclerView.ViewHolder{
        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        TextView newsTitle;
        TextView newsRead;
        TextView newsComment;
        public PicViewHolder(View itemView) {
            super(itemView);
            iv1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv2 = (ImageView) itemView.findViewById(R.id.iv_2);
            iv3 = (ImageView) itemView.findViewById(R.id.iv_3);
            newsTitle = (TextView) itemView.findViewById(R.id.tv_title);
            newsRead = (TextView) itemView.findViewById(R.id.tv_read);
            newsComment = (TextView) itemView.findViewById(R.id.tv_gentie);
        }
    }

    //头width为比较大的图像 上部分布局holder
    public class HeadViewHolder extends RecyclerView.ViewHolder{
        ImageView grideImg;
        TextView newsTitle;
        TextView newsRead;
        TextView newsComment;
        public HeadViewHolder(View itemView) {
            super(itemView);
            grideImg = (ImageView) itemView.findViewById(R.id.iv_1);
            newsTitle = (TextView) itemView.findViewById(R.id.tv_title);
            newsRead = (TextView) itemView.findViewById(R.id.tv_read);
            newsComment = (TextView) itemView.findViewById(R.id.tv_gentie);
        }
    }
}
