package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.List;

import entity.ContentItem;
import app.util.NavHelper;

public class GridGroupAdapter implements ItemDelegate {

    private ArrayList<ContentItem> groups;
    private Context context;

    public class GridViewHolder extends RecyclerView.ViewHolder {

        GridView gridView;

        public GridViewHolder(View container) {
            super(container);

            gridView=(GridView)container.findViewById(R.id.home_gride);
        }
    }

    public GridGroupAdapter(Context context, ArrayList<ContentItem> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GridViewHolder vh = (GridViewHolder)holder;
        // A fresh cell adapter per bind makes the grid redraw from the current contents of groups.
        GridItemAdapter adapter=new GridItemAdapter(groups,context);
        vh.gridView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recylerview_service_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new GridViewHolder(view);
    }

    /**
     * Serves the cells of the inner GridView, reading each ContentItem by position.
     */
    public class GridItemAdapter extends BaseAdapter {

        private String tag="GrideAdapter";
        private Context context;
        private List<ContentItem> items;

        public GridItemAdapter(List<ContentItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The grid has exactly one cell per ContentItem, with no paging or limit.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so every call inflates a new cell.
            convertView= LayoutInflater.from(context).inflate(R.layout.home_gride_item, parent,false);
            ImageView imageView=(ImageView)convertView.findViewById(R.id.gride_item_img);

            TextView textView=(TextView)convertView.findViewById(R.id.gride_item_text);

            ContentItem item=items.get(position);

            // These values are final so the click listener below can capture them.
            final String url=item.getUrl();
            String icon=item.getIcon();
            final String title=item.getTitle();

            int type=item.getType();

            // Type 0 carries a local resource id as the icon
            if(type==0){
                // For type 0 the icon must be integer text; anything else throws
                // NumberFormatException out of getView.
                int resId=Integer.parseInt(icon);
                imageView.setImageResource(resId);
            }else{

                // Every type other than 0 treats the icon as an image address for Glide, with
                // ic_loading_rec shown meanwhile.
                com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context)
                        .load(icon)
                        .placeholder(R.mipmap.ic_loading_rec);

                request.into(imageView);
            }

            textView.setText(title);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(url.startsWith("zhqd://")){

                        NavHelper.handleScheme(url,context);

                    }else{
                        // Other URLs are passed through buildUrl before opening, with both flags
                        // false, unlike the cards and news rows.
                        NavHelper.openWebPage(context, NavHelper.buildUrl(url,context,false),false, false, title);
                    }
                }
            });

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }
    }

}
