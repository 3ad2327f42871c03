/*
 * Lists housing entries in a RecyclerView, one ContentValues per row. Each row inflates
 * re_house_list_item into a NormalViewHolder whose views are found by id. normalView fills the
 * name, layout text, price, address, status and picture, and builds one coloured tag per
 * comma-separated value of wylb through addTag. A tap passes a detail address built from the
 * entry's id, together with the name, to ToolsUtil.startWebAct.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.ArrayList;

public class ReHousesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    protected Context context;
    private int type;
    private ArrayList<ContentValues> dataList;
    public ReHousesAdapter(ArrayList<ContentValues> data, Context c,int t){
        type=0;
        dataList=data;
        context=c;
        type=t;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_house_list_item, parent, false);
        RecyclerView.ViewHolder vh = new NormalViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContentValues data = dataList.get(position);
        normalView((NormalViewHolder) holder,data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail address is built at click time from the entry's id value.
                String url="http://portal.example/function/house/detail/id/"+data.getAsString("id");
                ToolsUtil.startWebAct(context,url,true,false,data.getAsString("name"));
            }
        });
    }

    private void normalView(NormalViewHolder holder,ContentValues data){
        holder.houseTitle.setText(data.getAsString("name"));
        // hxmj is shown after the fixed 户型: label.
        holder.houseArea.setText("户型:"+data.getAsString("hxmj"));
        String priceS=data.getAsString("price");
        // A whole-number price gets the unit appended, e.g. "12000" becomes "12000元/m²"; any text
        // parseInt rejects, such as "12.5" or a null value, is shown unchanged.
        try{
            int price=Integer.parseInt(priceS);
            priceS=price+"元/m²";
        }catch (NumberFormatException e){}
        holder.housePrice.setText(priceS);
        holder.houseAddress.setText(data.getAsString("position"));
        holder.houseStatus.setText(data.getAsString("status"));
        // Glide shows ic_loading_rec in houseImg until the picture from pic arrives.
        Glide.with(context).load(data.getAsString("pic")).placeholder(R.mipmap.ic_loading_rec).into(holder.houseImg);
        String wylb=data.getAsString("wylb");
        // Tags are rebuilt only for a non-empty wylb; removeAllViews first drops the tags a
        // recycled holder still shows from an earlier bind.
        if(!wylb.isEmpty()){
            // E.g. "住宅, 商铺" splits into "住宅" and " 商铺", which become tags 0 and 1.
            String[] wylb_arr=wylb.split(",");
            holder.tagLayout.removeAllViews();
            for (int t=0;t<wylb_arr.length;t++){
                addTag(holder.tagLayout,t,wylb_arr[t]);
            }
        }

    }
    /**
     * 添加标签
     */
    private void addTag(@NonNull LinearLayout tagLayout,int order,String tag){
        // Colours are picked by tag index and repeat after the tenth tag.
        int[] colors={R.color.tag_1,R.color.tag_2,R.color.tag_3,R.color.tag_4,R.color.tag_5,R.color.tag_6,R.color.tag_7,R.color.tag_8,
               R.color.tag_9,R.color.tag_10};
        // All spaces are removed, not only leading and trailing ones, so " 商铺" shows as "商铺".
        tag=tag.replace(" ","");
        TextView lastOne=new TextView(context);
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Tags after the first get a left margin of ToolsUtil.dip2px(context, 2); the first tag
        // sits flush.
        params.leftMargin=order>=1?ToolsUtil.dip2px(context,2):0;
        lastOne.setLayoutParams(params);
        lastOne.setTextColor(Color.WHITE);
        lastOne.setText(tag);
        lastOne.setPadding(1,1,1,1);
        lastOne.setGravity(Gravity.CENTER);
        // order picks the colour modulo the ten entries, e.g. order 12 uses colors[2], which is
        // tag_3.
        lastOne.setBackgroundColor(context.getResources().getColor(colors[order % colors.length]));
        tagLayout.addView(lastOne);
    }
    @Override
    public int getItemCount() {
        return this.dataList.size();
    }
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public int getItemViewType(int position){
        // Each position is its own view type, so holders, and the tags inside them, are reused
        // only for the same position.
        return position;
    }
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView houseImg;
        TextView houseTitle;
        TextView houseArea;
        TextView housePrice;
        TextView houseAddress;
        TextView houseStatus;
        LinearLayout tagLayout;
        public NormalViewHolder(View itemView) {
            super(itemView);
            this.houseImg = (ImageView) itemView.findViewById(R.id.house_logo);
            this.houseTitle = (TextView) itemView.findViewById(R.id.house_title);
            this.houseArea = (TextView) itemView.findViewById(R.id.house_area);
            this.houseAddress = (TextView) itemView.findViewById(R.id.house_address);
            this.houseStatus = (TextView) itemView.findViewById(R.id.status);
            this.housePrice = (TextView) itemView.findViewById(R.id.price_tag);
            this.tagLayout=(LinearLayout) itemView.findViewById(R.id.tag_layout);
        }
    }
}
