/*
 * Shows one grid cell for a ContentItem, with its title and its icon loaded from a URL. A tap
 * either sends a logged-out user to the login screen or follows the item's link. createViewHolder
 * wraps the layout named by getLayoutId, and bindViewHolder fills that holder and attaches the
 * click handler.
 */
package com.zennotec.qdwireless.items;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemDelegate;
import app.util.NavHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.model.UserModel;

import entity.ContentItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BmfwGrideItem implements ItemDelegate {

    /**
     * Fixed at construction, so every bind of this delegate shows the same item whatever position
     * is passed.
     */
    private ContentItem model;
    private Context context;
    public BmfwGrideItem(Context context, ContentItem model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BmfwGrideViewHolder holder = (BmfwGrideViewHolder) viewHolder;
        holder.itemText.setText(model.getTitle());

        // Glide loads the icon asynchronously, keeps the memory cache on and stores both the
        // source and the transformed image on disk.
        Glide.with(context).load(model.getIcon())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.itemImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only needLogin == 1 gates the tap; any other value opens the link even for a
                // logged-out user.
                if (model.getNeedLogin() == 1) {
                    // Returning after starting LoginActivity means the link is not opened, even
                    // after a successful login; the user must tap again.
                    if (!UserModel.sharedInstance(context).isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                }
                // In-app scheme links are routed internally, everything else opens as a web page
                String url = model.getUrl();
                // The URL must be non-null here or startsWith throws.
                if(url.startsWith("zhqd://")){
                    NavHelper.handleScheme(url, context);
                }else{
                    // allowShare is passed as true only when it equals 1, together with the item
                    // title.
                    NavHelper.openWebPage(context, model.getUrl(), model.getAllowShare() == 1, false, model.getTitle());
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.bmfw_gride_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new BmfwGrideViewHolder(itemView);
    }

    /**
     * ButterKnife fills both fields in the constructor from the ids on their annotations.
     */
    public class BmfwGrideViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivIcon)
        ImageView itemImage;
        @BindView(R.id.tvMenuTitle)
        TextView itemText;
        public BmfwGrideViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
