/*
 * Builds list rows for activity records held as ContentValues, each row showing a cover image, a
 * date range, a join count and a detail button. Both the row and the button open the record's link
 * in a web screen. Each row is built once per position and kept in a map, so later getView calls
 * for that position return the same view instead of rebinding a recycled one. getHeight multiplies
 * the last measured row height by the row count, so it only gives a useful value after getView has
 * run at least once.
 */
package com.zennotec.qdwireless.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAdapter extends BaseAdapter{

    /**
     * Built rows keyed by their position as a string. Nothing here removes entries, so a position
     * that has already been built keeps showing the data it was first bound with.
     */
    private HashMap<String,View> viewList=null;

    private Context ctx=null;

    /**
     * Measured height of the most recently built row, read by getHeight.
     */
    private int listHeight=0;//单项高度


    private ArrayList<ContentValues> dataList=null;//数据

    public ActivityAdapter(Context ctx,ArrayList<ContentValues> dataList)
    {viewList=new HashMap<String,View>();this.ctx=ctx;this.dataList=dataList;

    }

    public int getItemViewType(int position){return super.getItemViewType(position);}

    @Override
    public Object getItem(int position) {return null;}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View type_view_big = viewList.get(""+position);
        if(type_view_big!=null){
            return type_view_big;
        }
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v=inflater.inflate(R.layout.home_activity_item,parent,false);
        RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.main_layout);
        ImageView iv = (ImageView)v.findViewById(R.id.image);
        TextView date = (TextView)v.findViewById(R.id.date);
        TextView join_num = (TextView)v.findViewById(R.id.join_num);
        Button detail = (Button)v.findViewById(R.id.detail_btn);
        ContentValues data=dataList.get(position);

        // 按屏幕宽度计算封面区域高度
        Point outSize = new Point();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getSize(outSize);
        // The cover height is the screen width minus ToolsUtil.dip2px(ctx, 30), divided by 2.7 and
        // truncated by the int cast. For example, a width of 1080 with 90 returned gives 990 / 2.7
        // = 366. ctx must be an Activity, or the cast above throws ClassCastException.
        int width = (int) ((outSize.x-ToolsUtil.dip2px(ctx,30.0F))/2.7);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height=width;
        layout.setLayoutParams(params);

        date.setText(data.getAsString("range"));
        join_num.setText(data.getAsString("join_num"));

        // getAsInteger returns an Integer, so a record without status throws NullPointerException
        // when it is unboxed. Status 0 disables only the detail button; the row itself stays
        // clickable.
        if(data.getAsInteger("status")==0){
            detail.setEnabled(false);
        }

        final String link = data.getAsString("link");

        // The row and the detail button both open the same link through ToolsUtil.startWebAct.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtil.startWebAct(ctx,link,true,false,"");
            }
        });

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtil.startWebAct(ctx,link,true,false,"");
            }
        });

        Glide.with(ctx).load(data.getAsString("cover"))
        .placeholder(R.mipmap.ic_loading_big).into(iv);
        // The view is not yet laid out at this point, so measure it to obtain its height.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Each built row overwrites this value, so getHeight treats every row as having the height
        // of the last one measured.
        listHeight = v.getMeasuredHeight();

        viewList.put(""+position,v);

        return v;
    }

    public int getCount() {
        return dataList.size();
    }

    public int getHeight()
    {
        // For example, a measured height of 200 with 5 rows returns 1000. Before any row is built,
        // it returns 0.
        return listHeight*getCount();
    }
}
