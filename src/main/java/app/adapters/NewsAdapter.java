/*
 * Shows one news row for a single ContentValues item, with its title, description, time and cover
 * image. The cover is loaded through Universal Image Loader, not Glide. Binding fills the views
 * through bindItem and then makes a tap open the item's "url" with its "title" through
 * NavHelper.openWebPage.
 */
package app.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.R;

import app.util.NavHelper;

public class NewsAdapter implements ItemDelegate {

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView titleText,descText,timeText;

        public NewsViewHolder(View container) {
            super(container);

            this.image=(ImageView)container.findViewById(R.id.activity_img);
            this.titleText=(TextView)container.findViewById(R.id.activity_title);
            this.descText=(TextView)container.findViewById(R.id.activity_desc);
            this.timeText=(TextView)container.findViewById(R.id.activity_time);
        }
    }

    private ContentValues item;
    protected Context context;

    public NewsAdapter(ContentValues item,Context context) {
        this.item=item;
        this.context=context;
    }

    private void bindItem(NewsViewHolder vh,ContentValues item){

        vh.titleText.setText(item.getAsString("title"));
        vh.descText.setText(item.getAsString("desc"));
        vh.timeText.setText(item.getAsString("time"));

        // ImageLoader must already be initialised with a configuration, or displayImage throws
        // IllegalStateException.
        ImageLoader.getInstance().displayImage(item.getAsString("cover"), vh.image, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_default) // resource or drawable
                .showImageOnFail(R.drawable.ic_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build());
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NewsAdapter.NewsViewHolder vh = (NewsAdapter.NewsViewHolder)holder;

        bindItem(vh,this.item);

        // Each bind replaces the listener, so a recycled row opens the item it now shows.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The URL is read when tapped, from the item held by this delegate.
                final String url=item.getAsString("url");

                NavHelper.openWebPage(context,url,true,false,item.getAsString("title"));
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.re_activity_list_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new NewsAdapter.NewsViewHolder(view);
    }
}
