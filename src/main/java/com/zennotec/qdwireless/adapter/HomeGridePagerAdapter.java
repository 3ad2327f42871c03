/*
 * Splits a flat list of home functions into pages of CELL_NUM cells, with each page a GridView run
 * by its own HomeGrideAdapter. All page adapters share one BmfwModel and the same data-source
 * flag. Built pages are cached by position and put back into the pager instead of being rebuilt.
 * Building a page also measures its cells and resizes the pager container so it fits the page's
 * rows.
 */
package com.zennotec.qdwireless.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zennotec.qdwireless.R;
import entity.ContentItem;
import com.zennotec.qdwireless.model.BmfwModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeGridePagerAdapter extends PagerAdapter {

    private Context ctx;

    // 单个 GridView 显示 Item 数量
    private final int CELL_NUM = 12;

    // 功能数据
    private ArrayList<ContentItem> adData = null;

    // 存储已创建的View
    private HashMap<String, View> viewList = null;

    // 功能数据模型
    private BmfwModel bmfwModel = null;

    // 数据来源
    private HomeGrideAdapter.DataSource from = HomeGrideAdapter.DataSource.NET;

    /**
     * One BmfwModel is created here and shared by every page's grid adapter.
     */
    public HomeGridePagerAdapter(Context ctx, ArrayList<ContentItem> adData, HomeGrideAdapter.DataSource from) {

        this.ctx = ctx;

        this.adData = adData;

        // 存储已创建的View
        viewList = new HashMap<String, View>();

        // 实例化功能列表数据模型
        bmfwModel = new BmfwModel(null, ctx);

        // 页面数据来源标志
        this.from = from;
    }

    /**
     * Page count is the item count divided by CELL_NUM, rounded up. For example, 25 items give 2
     * full pages plus a remainder of 1, so 3 pages; 24 items give 2 pages; 0 items give 0.
     */
    @Override
    public int getCount() {

        // 整页数
        int maxId = Integer.parseInt("" + adData.size() / CELL_NUM);

        // 有余数时再加一页
        return adData.size() % CELL_NUM != 0 ? maxId + 1 : maxId;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view. viewList still holds it, so instantiateItem adds the same
        // view back later.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = viewList.get(position + "");

        // 如果有缓存则使用缓存，避免加载过多的undraw的控件
        if (view != null) {
            container.addView(view);
            return view;
        }

        int begin = position * CELL_NUM;

        // For page 2 of 25 items, begin is 24 and end is min(36, 25) = 25, so the page has one
        // item. Any position below getCount gives begin below the size, so every page has at least
        // one item.
        int end = begin + CELL_NUM > adData.size() ? adData.size() : begin
                + CELL_NUM;

        // subList is a view over adData, so the page adapter reads the shared list.
        List<ContentItem> dataList = adData.subList(begin, end);

        view = View.inflate(ctx, R.layout.home_gride, null);

        GridView gridView = (GridView) view.findViewById(R.id.home_gride);

        HomeGrideAdapter adapter = new HomeGrideAdapter(dataList, ctx,
                bmfwModel, from);

        gridView.setAdapter(adapter);

        // 动态调整gridview高度(没有滑动选项，固定数量是 CELL_NUM 个)
        // 每行4个
        int totalWidth = 0;
        // 列表项数量
        int listCount = adapter.getCount();

        for (int i = 0; i < listCount; i++) {
            // Calling getView here also fills the grid adapter's position cache, so the GridView
            // later gets these same measured rows.
            View plisView = adapter.getView(i, null, gridView);

            plisView.measure(0, 0); // 计算子项View的宽高

            totalWidth += plisView.getMeasuredHeight();// 统计所有子项的总高度
        }

        // 本函数是指获取一个ViewGroup上存在的参数
        ViewGroup.LayoutParams params = container.getLayoutParams();

        // These are the pager container's own layout params, so each page built can change the
        // pager's size.
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

        // 平均单项高度乘以行数
        int mHeight = totalWidth / listCount * (listCount % 4 == 0 ? listCount / 4 : listCount / 4 + 1);

        // 计算出高度
        params.height = (params.height >= mHeight && adData.size() >= CELL_NUM) ? params.height : mHeight;

        // Example: 5 cells averaging 100 px make 2 rows of 4, so mHeight is 200. When there are 12
        // or more items in total, a taller existing height is kept, so a short last page does not
        // shrink the pager.
        container.setLayoutParams(params);// 重新设置布局参数

        // 存储View
        viewList.put(position + "", view);

        container.addView(view);

        return view;
    }
}
