/*
 * Shows a grid of cells from two parallel arrays, with a label and an image resource id per index.
 * It inflates bus_fragment_grid_item and reuses each cell's GridViewHolder through the view tag.
 * Both constructors go through init, and the no-argument form passes empty arrays, so that grid
 * shows no cells.
 */
package com.zennotec.qdwireless.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennotec.qdwireless.R;

public class LandingGridViewItemAdapter extends BaseAdapter {

    private Context mContext;
    String[] gridNames;
    int[] gridImages;

    public LandingGridViewItemAdapter(Context c) {
        init(c, new String[0],new int[0]);
    }
    
    public LandingGridViewItemAdapter(Context c,String[] names,int[] images) {
        init(c, names,images);
    }
    
    private void init(Context c,String[] names,int[] images) {
        mContext=c;
        gridImages=images;
        gridNames=names;
    }

    @Override
    public int getCount() {
        // The count follows the names, so gridImages needs at least as many entries. With 3 names
        // and 2 images, binding position 2 throws ArrayIndexOutOfBoundsException.
        return gridNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (GridViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_fragment_grid_item, parent, false);
            viewHolder = new GridViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Both views are set on every bind, so a recycled cell never keeps an earlier cell's
        // content.
        viewHolder.busGridImageView.setImageResource(gridImages[position]);
        viewHolder.busGridTextView.setText(gridNames[position]);

        return convertView;
    }

    class GridViewHolder {
        @InjectView(R.id.busGridImageView)
        ImageView busGridImageView;
        @InjectView(R.id.busGridTextView)
        TextView busGridTextView;

        public GridViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
