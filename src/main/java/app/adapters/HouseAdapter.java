/*
 * Shows one property-listing row for a single ContentValues house record. The row fills in the
 * name, area, price, address and status, loads "pic" through Glide, and adds a coloured text label
 * for each comma-separated entry in "wylb". bindViewHolder runs bindHouse and then makes a tap
 * open a detail page whose address ends with the item's "id". addTag builds each label, with its
 * colour and spacing chosen by its position in the list.
 */
package app.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.R;

import app.util.NavHelper;

public class HouseAdapter implements ItemDelegate {

    public class HouseViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameText,areaText,locationText,statusText,priceText;
        LinearLayout tagContainer;

        public HouseViewHolder(View container) {
            super(container);

            this.image=(ImageView)container.findViewById(R.id.house_logo);
            this.nameText=(TextView)container.findViewById(R.id.house_title);
            this.areaText=(TextView)container.findViewById(R.id.house_area);
            this.locationText=(TextView)container.findViewById(R.id.house_address);
            this.statusText=(TextView)container.findViewById(R.id.status);
            this.priceText=(TextView)container.findViewById(R.id.price_tag);
            this.tagContainer=(LinearLayout)container.findViewById(R.id.tag_layout);
        }
    }

    private ContentValues item;
    protected Context context;

    public HouseAdapter(ContentValues item, Context context) {
        this.item=item;
        this.context=context;
    }

    private void bindHouse(HouseViewHolder vh,ContentValues item){

        vh.nameText.setText(item.getAsString("name"));
        // A fixed label is put before the raw "hxmj" value.
        vh.areaText.setText("户型:"+item.getAsString("hxmj"));

        String price=item.getAsString("price");

        try{

            // Worked example: "12000" becomes "12000元/m²". Values such as "12000.5" or "TBD" fail
            // to parse and are shown unchanged.
            int p= Integer.parseInt(price);
            price=p+"元/m\u00b2";

        }catch (NumberFormatException e){
        }

        vh.priceText.setText(price);
        vh.locationText.setText(item.getAsString("position"));
        vh.statusText.setText(item.getAsString("status"));

        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context)
                .load(item.getAsString("pic"))
                .placeholder(R.mipmap.ic_loading_rec);

        // The placeholder covers the time until "pic" loads.
        request.into(vh.image);

        final String tagString=item.getAsString("wylb");

        // A recycled row drops the tags of the house it showed before; an empty value adds none.
        vh.tagContainer.removeAllViews();

        if(!tagString.isEmpty()){

            // Worked example: "A,B,C" gives three labels; split drops trailing empty entries, so
            // "A,B," gives two.
            final String[] tags=tagString.split(",");

            for(int i=0;i<tags.length;i++){

                // The index is passed on because it chooses both the colour and the left margin.
                addTag(vh.tagContainer,i,tags[i]);
            }
        }
    }

    /**
     * Adds one coloured label to the container; the position i must be below 10, since the colour
     * table has ten entries and does not wrap.
     */
    private void addTag(LinearLayout container,int i,String tagString){

        int[] indexColor={
                R.color.tag_1,
                R.color.tag_2,
                R.color.tag_3,
                R.color.tag_4,
                R.color.tag_5,
                R.color.tag_6,
                R.color.tag_7,
                R.color.tag_8,
                R.color.tag_9,
                R.color.tag_10,
        };

        // All spaces are removed, so " A B " shows as "AB".
        tagString=tagString.replace(" ","");

        TextView tag=new TextView(context);

        ViewGroup.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only labels after the first get a 2 dp gap on their left.
        if(i>=1){
            ((LinearLayout.LayoutParams)lp).leftMargin= NavHelper.dpToPx(context,2);
        }

        tag.setLayoutParams(lp);

        // The text is opaque white, written as ARGB.
        tag.setTextColor(0xFFffffff);
        tag.setText(tagString);
        // setPadding takes pixels, so the padding is 1 px whatever the screen density.
        tag.setPadding(1,1,1,1);
        tag.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        // Worked example: the third label (i = 2) uses R.color.tag_3.
        tag.setBackgroundColor(context.getResources().getColor(indexColor[i]));

        container.addView(tag);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HouseAdapter.HouseViewHolder vh=(HouseAdapter.HouseViewHolder)holder;

        bindHouse(vh,this.item);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail address is built at tap time from the item's "id".
                final String url="https://house.portal.example/function/house/detail/id/"+item.getAsString("id");

                NavHelper.openWebPage(context,url,true,false,item.getAsString("name"));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.re_house_list_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new HouseViewHolder(view);
    }
}
