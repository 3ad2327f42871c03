/*
 * Draws a grid of FunctionData cells that switches between a normal mode and an edit mode. A
 * normal cell shows a red dot when tipNum is above 0. An edit cell shows a minus or plus badge
 * based on status. showMoreBtn adds one dashed "more" cell after the data while the list is below
 * SelectedBmfwModel.NUMBER_LIMIT. Data cells reuse convertView, so every visual state is set again
 * on each bind.
 */
package com.zennotec.qdwireless.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.data.FunctionData;
import com.zennotec.qdwireless.model.SelectedBmfwModel;

import java.util.ArrayList;

public class MfunctionListGridAdapter extends BaseAdapter {

    // 功能数据项
    private ArrayList<FunctionData> dataList;

    // 是否处于编辑状态
    private boolean isEdit = false;

    private Context context;

    // 是否显示更多按钮
    private boolean isShowMoreBtn = false;

    public MfunctionListGridAdapter(Context context, ArrayList<FunctionData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    // 设定为编辑状态
    public void setIsEdit(boolean isEdit) {

        // notifyDataSetChanged rebinds all cells so they pick up the new mode.
        this.isEdit = isEdit;

        // 通知视图更新
        notifyDataSetChanged();
    }

    // 显示“更多”按钮
    public void showMoreBtn() {
        // Unlike setIsEdit, this does not notify the grid, so the extra cell shows only after the
        // next refresh.
        isShowMoreBtn = true;
    }

    @Override
    public int getCount() {

        // 显示更多按钮，且功能数量小于限制数量时，Item 个数增加一个更多按钮
        int count = dataList.size();

        // With 5 items and the more button on, the count is 6 if NUMBER_LIMIT is above 5. Once the
        // list reaches the limit, no extra cell is added.
        return isShowMoreBtn && count < SelectedBmfwModel.NUMBER_LIMIT ? count + 1 : count;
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

        View view = convertView;

        // 显示 “更多” 按钮
        if (isShowMoreBtn && position >= dataList.size()) {

            // The "more" cell is always inflated fresh and ignores convertView. Its image is
            // hidden and a dashed border marks it.
            View editorView = View.inflate(context, R.layout.list_grid_item, null);

            editorView.findViewById(R.id.item_image).setVisibility(View.INVISIBLE);

            editorView.setBackgroundResource(R.drawable.dashed_border_gray);

            return editorView;
        }

        if (null == view) view = View.inflate(context, R.layout.list_grid_item, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);

        TextView text = (TextView) view.findViewById(R.id.item_text);

        ImageView status = (ImageView) view.findViewById(R.id.item_status);

        TextView tip = (TextView) view.findViewById(R.id.img_tip);

        FunctionData item = dataList.get(position);

        final String img = item.getIcon();

        final String txt = item.getName();

        // 处于编辑状态
        if (isEdit) {

            view.setBackgroundResource(R.color.list_gride_item_bg);

            // 隐藏小红点
            tip.setVisibility(View.INVISIBLE);

            // 显示状态标记
            status.setVisibility(View.VISIBLE);

            // A status of 1 shows the red minus badge; any other value shows the blue plus badge.
            if (item.getStatus() == 1) {

                // 更改状态为 ”减号“
                status.setImageResource(R.mipmap.minus_circle_red);

            } else {

                // 更改状态为 ”加号“
                status.setImageResource(R.mipmap.plus_circle_blue);
            }

        } else {

            view.setBackgroundResource(R.color.transparent);

            status.setVisibility(View.INVISIBLE);

            // The tip is hidden here when tipNum is 0, so a recycled view does not keep a visible
            // dot.
            if (item.getTipNum() > 0)
                tip.setVisibility(View.VISIBLE);
            else
                tip.setVisibility(View.INVISIBLE);
        }

        // The image is made visible again, and both mode branches set the background, because
        // convertView may be a recycled "more" cell with a hidden image and a dashed border.
        imageView.setVisibility(View.VISIBLE);

        // 加载图片
        Glide
            .with(context)
            .load(img)
            .placeholder(R.mipmap.ic_loading_rec)
            .into(imageView);

        // 设置文本框内容
        text.setText(txt);

        return view;
    }
}
