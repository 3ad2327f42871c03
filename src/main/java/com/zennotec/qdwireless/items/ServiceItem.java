package com.zennotec.qdwireless.items;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import entity.ContentItem;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceItem implements RecycleItemInterface{
    private ArrayList<ContentItem> dataList ;
    private Context mContext;
    /**
     * The list is kept by reference, so entries added before a bind appear in the grid.
     */
    public ServiceItem(Context mContext,ArrayList<ContentItem> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        // A fresh adapter is built on every bind, always over the same list.
        GrideAdapter adapter = new GrideAdapter(dataList,mContext);
        ((ServiceViewHolder) holder).gridView.setAdapter(adapter);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ServiceViewHolder(view);
    }

    @Override
    public int getViewType() {
        // The layout resource id is also returned as the view type number.
        return R.layout.recylerview_service_item;
    }

    public class GrideAdapter extends BaseAdapter {
        private Context ctx;
        private String TAG = "GrideAdapter";
        private List<ContentItem> dataList;

        public GrideAdapter(List<ContentItem> list, Context context) {
            dataList = list;
            ctx = context;
        }

        @Override
        public int getCount() {
            return  dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, since getItem returns nothing.
            return i ;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The passed-in view is overwritten, so every call inflates a new cell.
            view =  LayoutInflater.from(ctx).inflate(R.layout.home_gride_item,viewGroup,false);
            ImageView img = (ImageView)view.findViewById(R.id.gride_item_img);
            TextView tx = (TextView)view.findViewById(R.id.gride_item_text);
            final ContentItem data = dataList.get(i);
            final String url = data.getUrl();
            String path = data.getBig_icon();
            final String text = data.getName();
            // An id of 0 marks a local item whose big_icon text is a drawable resource id in
            // decimal; text that isn't a number makes parseInt throw NumberFormatException.
            if (data.getId()==0){
                img.setImageResource(Integer.parseInt(path));
            } else {
                Glide.with(ctx).load(path).placeholder(R.mipmap.ic_loading_rec).into(img);
            }
            tx.setText(data.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (url.startsWith("zhqd://")){
                        ToolsUtil.parseZhqdUrl(url,ctx);
                    } else {
                        ToolsUtil.startWebAct(ctx, ToolsUtil.buildUrl(url,ctx,false),false,false,text);
                    }
                }
            });
            return view;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }
    }

}
