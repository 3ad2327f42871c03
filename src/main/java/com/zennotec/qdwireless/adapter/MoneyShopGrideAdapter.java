/*
 * Shows shop goods bought with gold coins: image, title and price, each in a cell built once for
 * each position and cached. Images load through Universal Image Loader with caching in memory and
 * on disk. Both the buy button and the image open the item's detail page in the forum web view,
 * using the item id. notifyDataSetChanged empties the cache so that cells are rebuilt from the
 * current list.
 */
package com.zennotec.qdwireless.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.zennotec.qdwireless.view.RadiusImageView;

import java.util.HashMap;
import java.util.List;

public class MoneyShopGrideAdapter extends BaseAdapter {

	private List<ContentValues> dataList = null;

	// 存储已创建的View
	private HashMap<String, View> viewList = null;

	private Context ctx = null;

	public MoneyShopGrideAdapter(List<ContentValues> list, Context mctx) {

		this.dataList = list;

		this.ctx = mctx;

		// 存储已创建的View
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
	public void notifyDataSetChanged() {
		// Clearing the position cache makes getView rebuild the cells from the current list.
		// Without this, getView would return the old views.
		viewList.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 如果有缓存则使用缓存，避免加载过多的undraw的控件
		View view = viewList.get(position + "");

		// Between clears, a cached cell is returned as it is, without rebinding.
		if (view != null) return view;

		view = LayoutInflater.from(ctx).inflate(R.layout.money_shop_gride_item,
				parent, false);

		final ContentValues item = dataList.get(position);

		final RadiusImageView goodsImg = (RadiusImageView) view.findViewById(R.id.goods_img);

		// The loading, empty-uri and failure cases all show ic_loading. RoundedBitmapDisplayer(0)
		// draws with a corner radius of 0.
		ImageLoader.getInstance().displayImage(item.getAsString("litpic"),
				goodsImg, new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_loading)
						.showImageForEmptyUri(R.drawable.ic_loading)
						.showImageOnFail(R.drawable.ic_loading)
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(0))
						.build());

		TextView goodsName = (TextView) view.findViewById(R.id.goods_name);

		goodsName.setText(item.getAsString("title"));

		TextView goodsPrice = (TextView) view.findViewById(R.id.goods_price);

		// The price text gets the gold-coin unit added after it.
		goodsPrice.setText(item.getAsString("price") + "金币");

		final String goodsId = item.getAsString("id");

		// 点击购买事件(商品链接)
		Button doBuy = (Button) view.findViewById(R.id.dobuy_btn);

		// The button and the image open the same detail page, built from the item's id.
		doBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String shopUrl = "http://shop.example/app/shopnew/detail?id="
						+ goodsId;

				ToolsUtil.startForumWeb(ctx, shopUrl);
			}
		});

		goodsImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String shopUrl = "http://shop.example/app/shopnew/detail?id="
						+ goodsId;

				ToolsUtil.startForumWeb(ctx, shopUrl);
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
}
