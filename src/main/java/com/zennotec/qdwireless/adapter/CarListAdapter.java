/*
 * Shows a list of saved cars, each row displaying the plate number in upper case and the frame
 * number. Each row has edit and delete buttons, and a tap on the row itself; all three are
 * reported to one clickType listener. Every getView call inflates a new row without reusing
 * convertView. Each click passes the row position with the string "edit", "del" or "info", so the
 * listener can tell the actions apart.
 */
package com.zennotec.qdwireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.data.CarEntity;

import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter{

    private Context ctx=null;

    /**
     * The constructor replaces this list, so the list passed in is the one shown.
     */
    ArrayList<CarEntity> listData=new ArrayList<>();

    private clickType listener=null;//回调事件监听
    public CarListAdapter(Context ctx,ArrayList<CarEntity> listData){this.ctx=ctx;this.listData=listData;}

    public int getItemViewType(int position){return super.getItemViewType(position);}

    @Override
    public Object getItem(int position) {return listData.get(position);}

    @Override
    public long getItemId(int position) {return position;}


    @Override
    public View getView(final int poisiton, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(ctx);

        View view=inflater.inflate(R.layout.car_list_item,parent,false);

        CarEntity entity=listData.get(poisiton);

        TextView plate_num=(TextView)view.findViewById(R.id.plate_num);

        TextView evin=(TextView)view.findViewById(R.id.evin);

        // getPlateNum must not return null, since toUpperCase is called on it directly. The fixed
        // prefix character is added only when the upper-cased plate does not already contain it
        // anywhere. A plate that already contains it is shown unchanged.
        String plate_num_up=entity.getPlateNum().toUpperCase();

        // 车牌号缺少省份简称时补上
        if(!plate_num_up.contains("\u9c81"))
        {plate_num_up="\u9c81"+plate_num_up;}

        plate_num.setText(plate_num_up);
        // The frame number is shown after a fixed label prefix.
        evin.setText("\u8f66\u67b6\u53f7:"+entity.getEvin());

        // The button bar is made visible only when getIsShow returns 1. Because a fresh row is
        // inflated every time, any other value leaves it with the visibility the layout gives it.
        LinearLayout layout_btn=(LinearLayout)view.findViewById(R.id.layout_btn);

        TextView edit_btn=(TextView)view.findViewById(R.id.edit_btn);

        TextView del_btn=(TextView)view.findViewById(R.id.del_btn);

        //默认显示的时候
        if(entity.getIsShow()==1)
        {layout_btn.setVisibility(View.VISIBLE);}

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setOnClickTypeListener is called are dropped, here and in the
                // two listeners below.
                if(listener!=null)
                {listener.click(poisiton,"edit");}
            }
        });

        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {listener.click(poisiton,"del");}
            }
        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {listener.click(poisiton,"info");}
            }
        });







        return view;
    }

    public int getCount() {return listData.size();}

    public void setOnClickTypeListener(clickType listener){this.listener=listener;}


    /**
     * Receives the row position and one of the action strings edit, del or info.
     */
    public interface clickType{
        public void click(int position,String type);

    }

}
