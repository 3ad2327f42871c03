/*
 * Shows one card in a two-column grid for a single ContentValues item. The card holds an image, a
 * title, a page-view count, and optionally a place name with a category icon. Binding sets the
 * image width to half the usable screen, loads "cover" through Glide, fills in the texts, and
 * makes a tap open "url" through NavHelper.openWebPage. Any exception along the way is sent to
 * MobclickAgent.reportError.
 */
package app.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.R;

import com.umeng.analytics.MobclickAgent;

import app.util.NavHelper;

public class CardAdapter implements ItemDelegate {

    private ContentValues item;
    private Context context;

    public CardAdapter(Context context, ContentValues item) {
        this.item = item;
        this.context = context;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView titleText, poiName, pageViews;
        RelativeLayout container;
        ImageView icon;

        public CardViewHolder(View container) {
            super(container);

            this.image = (ImageView) container.findViewById(R.id.poi_image);
            this.titleText = (TextView) container.findViewById(R.id.title);
            this.container = (RelativeLayout) container.findViewById(R.id.card_container);
            this.icon = (ImageView) container.findViewById(R.id.poi_icon);
            this.poiName = (TextView) container.findViewById(R.id.poi_name);
            this.pageViews = (TextView) container.findViewById(R.id.page_views);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CardViewHolder vh = (CardViewHolder) holder;

        // Worked example: on a 1080 px screen at density 3, 24 dp is 72 px, so each card image
        // gets (1080 − 72) / 2 = 504 px.
        int w = (context.getResources().getDisplayMetrics().widthPixels - NavHelper.dpToPx(context, 24)) / 2;

        // Only the width is set; the image height stays as the layout defines it.
        ViewGroup.LayoutParams lp = vh.image.getLayoutParams();
        lp.width = w;
        vh.image.setLayoutParams(lp);

        // Any failure during binding is reported and the rest of the binding is skipped.
        try {
            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context)
                    .load(item.getAsString("cover"))
                    .placeholder(R.drawable.ic_default);

            // The placeholder shows until the cover arrives, and stays if the load fails.
            request.into(vh.image);

            vh.titleText.setText(item.getAsString("title"));
            vh.pageViews.setText(item.getAsString("pv"));

            // A missing or non-integer value gives null: the card has no place, but is still
            // tappable.
            Integer cat = item.getAsInteger("poi_cate_id");

            // No category, or one of 0 or less, leaves the place views in their current
            // visibility, which is not reset on rebind.
            if (cat != null && cat > 0) {

                vh.poiName.setVisibility(View.VISIBLE);
                vh.icon.setVisibility(View.VISIBLE);

                vh.poiName.setText(item.getAsString("poi_name"));

                // Categories other than 2, 3 and 4 still show the place views, with whatever icon
                // the layout or an earlier bind left there.
                if (cat == 2) vh.icon.setImageResource(R.mipmap.life_buy_icon);
                if (cat == 3) vh.icon.setImageResource(R.mipmap.life_house_icon);
                if (cat == 4) vh.icon.setImageResource(R.mipmap.life_jingdian_icon);
            }


            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The URL and title are read when tapped, from the item this delegate holds.
                    NavHelper.openWebPage(context, item.getAsString("url"), true, true, item.getAsString("title"));

                }
            });

        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new CardViewHolder(view);
    }
}
