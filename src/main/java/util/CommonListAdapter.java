package util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter inflating one row layout per item and leaving the binding to bindItem. */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layout;
    private final List<T> items;

    public CommonListAdapter(Context context, int layout, List<T> items) {
        this.context = context;
        this.layout = layout;
        this.items = items;
    }

    public abstract void bindItem(View view, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        bindItem(view, position);
        return view;
    }
}
