/*
 * Lists activity entries in a RecyclerView, one ContentValues per row. Each row inflates
 * re_activity_list_item into a NormalViewHolder that looks its views up by id. normalView copies
 * the title, description, time and cover image into them, and a tap hands the entry's url and
 * title to ToolsUtil.startWebAct. The adapter keeps a reference to the list it was given, so later
 * changes to that list show after a notify call.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.ArrayList;

public class ReActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    protected Context context;
    private ArrayList<ContentValues> dataList;
    public ReActivityAdapter(ArrayList<ContentValues> data, Context c){
        dataList=data;
        context=c;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is not used here; every row gets the same layout and holder class.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_activity_list_item, parent, false);
        RecyclerView.ViewHolder vh = new NormalViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // data is final so the click listener below can capture this row's entry; setting the
        // listener on each bind keeps a recycled row from opening the previous entry.
        final ContentValues data = dataList.get(position);
        normalView((NormalViewHolder) holder,data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtil.startWebAct(context,data.getAsString("url"),true,false,data.getAsString("title"));
            }
        });
    }
    private void normalView(NormalViewHolder holder,ContentValues data){
        holder.acTitle.setText(data.getAsString("title"));
        holder.acDesc.setText(data.getAsString("desc"));
        holder.acTime.setText(data.getAsString("time"));
        // A radius of 0 keeps the cover square; the loading drawable shows while loading, for an
        // empty address and on failure.
        ImageLoader.getInstance().displayImage(data.getAsString("cover"), holder.activityImg, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading)
                .showImageForEmptyUri(R.drawable.ic_loading)
                .showImageOnFail(R.drawable.ic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build()
        );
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
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView activityImg;
        TextView acTitle;
        TextView acDesc;
        TextView acTime;
        public NormalViewHolder(View itemView) {
            super(itemView);
            this.activityImg = (ImageView) itemView.findViewById(R.id.activity_logo);
            this.acTitle = (TextView) itemView.findViewById(R.id.activity_title);
            this.acDesc = (TextView) itemView.findViewById(R.id.activity_desc);
            this.acTime = (TextView) itemView.findViewById(R.id.activity_time);
        }
    }
}
