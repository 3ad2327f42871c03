/*
 * Shows "life" cards in a grid: a cover image loaded with Glide and a view count for each card.
 * The image height is derived from the screen width. Cells are built once for each position and
 * cached. Each click passes the item's url to ToolsUtil.parseZhqdUrl.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.HashMap;
import java.util.List;

public class HomeLifeGrideAdapter extends BaseAdapter {

	protected String TAG = "HomeLifeGrideAdapter";

	// 首页数据
	private List<ContentValues> dataList = null;

	// 存储已创建的View
    private HashMap<String, View> viewList = null;

	private Context ctx = null;

	private int listHeight = 0;

	public HomeLifeGrideAdapter(List<ContentValues> list, Context mctx) {

		this.dataList = list;

		this.ctx = mctx;

		// 存储 view 的列表
		viewList = new HashMap<String, View>();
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

	    // 如果存在缓存的 view 控件及时调用，避免重复渲染
	    View view = viewList.get(position + "");

	    // A cached cell is returned without being rebound, so it shows the data it had when first
	    // built.
	    if (view != null) return view;

		view = LayoutInflater.from(ctx).inflate(R.layout.home_life_gride_item,
				parent, false);

		final RoundedImageView imgView = (RoundedImageView) view
				.findViewById(R.id.gride_item_img);

		ContentValues item = dataList.get(position);

		// 链接值
		final String url = item.getAsString("url");

		Glide
            .with(ctx)
            .asBitmap()
			.load(item.getAsString("cover"))
            .placeholder(R.mipmap.ic_loading_rec)
            .into(imgView);

		// 显示点击数量
		((TextView) view.findViewById(R.id.pv_number)).setText(item
				.getAsString("pv"));

		// 动态设置图片的高度
		Point outSize = new Point(); // 获取屏幕大小

		((Activity) ctx).getWindowManager().getDefaultDisplay().getSize(outSize);

		// (减去外面包裹的pading值)
		int modelWidth = (outSize.x - ToolsUtil.dip2px(ctx, 20)) / 3;

		// 按宽高比计算图片高度
		int modelHeight = (int) (modelWidth * 1.102f);

		// 更新图像的宽高
		ViewGroup.LayoutParams lp = imgView.getLayoutParams();

		// Image height comes from the screen width. For example, a 1080 px screen with dip2px(ctx,
		// 20) returning 60 gives (1080 - 60) / 3 = 340 px per column, and 340 × 1.102 = 374 px
		// high after truncation. ctx must be an Activity for the display lookup above.
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = modelHeight;

		imgView.setLayoutParams(lp);

	    // 元素事件
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Every click goes through parseZhqdUrl, whatever form the url takes.
                ToolsUtil.parseZhqdUrl(url, ctx);
            }
        });

        // 存储View
        viewList.put(position + "", view);

        return view;
	}

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

	// 列表总高度
	public int getHeight() {
		// Multiplies listHeight by the number of rows.
		return listHeight * getCount();
	}
}
