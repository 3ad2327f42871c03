package home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;

import entity.ContentItem;

/**
 * Grid of home functions: the chosen ones (with a minus mark while editing) or a category's items
 * (with a plus or minus mark by selection while selectable).
 */
public class FunctionGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContentItem> dataList;
    private boolean editing = false;
    private boolean selectable = false;

    public FunctionGridAdapter(Context context, ArrayList<ContentItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Editing starts with every chosen function marked for removal.
     */
    public void beginEditing() {
        for (ContentItem item : dataList) {
            item.setStatus(1);
        }
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.list_grid_item, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
        TextView text = (TextView) view.findViewById(R.id.item_text);
        ImageView status = (ImageView) view.findViewById(R.id.item_status);
        TextView tip = (TextView) view.findViewById(R.id.img_tip);
        ContentItem item = dataList.get(position);
        if (editing || selectable) {
            view.setBackgroundResource(R.color.list_gride_item_bg);
            tip.setVisibility(View.INVISIBLE);
            status.setVisibility(View.VISIBLE);
            status.setImageResource(item.getSelected() == 1 ? R.mipmap.minus_circle_red : R.mipmap.plus_circle_blue);
        } else {
            view.setBackgroundResource(R.color.transparent);
            status.setVisibility(View.INVISIBLE);
            tip.setVisibility(item.getTipNum() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        Glide.with(context).load(item.getIcon()).placeholder(R.mipmap.ic_loading_rec).into(imageView);
        text.setText(item.getTitle());
        return view;
    }
}
