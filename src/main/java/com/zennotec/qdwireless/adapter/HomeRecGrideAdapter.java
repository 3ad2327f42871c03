/*
 * Fills recommendation cards from ContentValues rows. Each card has a cover of a fixed height, a
 * title, a view count and either a price pair or a description. The height given to the
 * constructor is applied to every cover image. A click hands the item's url to
 * ToolsUtil.parseZhqdUrl.
 */
package com.zennotec.qdwireless.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.HashMap;
import java.util.List;

public class HomeRecGrideAdapter extends BaseAdapter {

    protected String TAG = "HomeRecGrideAdapter";

    // 首页推荐数据
    private List<ContentValues> dataList = null;

    // 存储View的列表
    private HashMap<String, View> viewList = null;

    // 上下文状态
    private Context ctx = null;

    private int mheight = 0;

    /**
     * height is in pixels and is used as the layout height of each card's cover image.
     */
    public HomeRecGrideAdapter(List<ContentValues> list, Context mctx, int height) {

        this.dataList = list;

        this.ctx = mctx;

        // 存储 view 的列表
        viewList = new HashMap<String, View>();

        // 记录图片的高度
        mheight = height;
    }

    @Override
    public int getCount() {
        return dataList.size();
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

        View view = viewList.get(position + "");

        // A new row is inflated on every call, so every field below is set from scratch.
        view = LayoutInflater.from(ctx).inflate(R.layout.home_rec_gride_item,
                parent, false);

        final RoundedImageView imgView = (RoundedImageView) view
                .findViewById(R.id.gride_item_img);

        // 改变高度
        ViewGroup.LayoutParams lp = imgView.getLayoutParams();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = mheight;

        imgView.setLayoutParams(lp);

        ContentValues item = dataList.get(position);

        // 原价加删除线
        TextView priceTv = (TextView) view.findViewById(R.id.price);

        // Paint.setFlags replaces all paint flags with strike-through only, so the next line turns
        // anti-aliasing back on.
        priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        priceTv.getPaint().setAntiAlias(true);

        final String price = item.getAsString("price");

        TextView cpriceTv = (TextView) view.findViewById(R.id.cprice);

        final String cprice = item.getAsString("cprice");

        final LinearLayout priceLayout = (LinearLayout) view
                .findViewById(R.id.price_layout);

        // 没有价格时显示描述
        final TextView recdescTv = (TextView) view.findViewById(R.id.recdesc);

        // When both price strings are empty, the price row is hidden and desc fills recdesc.
        // Otherwise recdesc is hidden and both prices are shown, even if one of them is empty.
        if (cprice.isEmpty() && price.isEmpty()) {

            // 隐藏
            priceLayout.setVisibility(View.GONE);

            recdescTv.setText(item.getAsString("desc"));

        } else {

            recdescTv.setVisibility(View.GONE);

            // 填充文字
            priceTv.setText(price);

            cpriceTv.setText(cprice);
        }

        // 显示点击数量
        ((TextView) view.findViewById(R.id.pv_number))
                .setText(item.getAsString("pv"));

        // 显示标题
        final TextView gride_item_title = (TextView) view
                .findViewById(R.id.gride_item_title);

        // 链接值
        final String url = item.getAsString("url");

        gride_item_title.setText(item.getAsString("title"));

        // 显示图片
        Glide
            .with(ctx)
            .asBitmap()
            .load(item.getAsString("cover"))
            .placeholder(R.mipmap.ic_loading_rec)
            .into(imgView);

        // 元素事件
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clicks are sent to parseZhqdUrl whatever form the url takes.
                ToolsUtil.parseZhqdUrl(url, ctx);
            }
        });

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }
}
