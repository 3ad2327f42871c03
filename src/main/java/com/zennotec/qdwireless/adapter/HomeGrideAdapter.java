package com.zennotec.qdwireless.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.common.ManageHomeFunctionActivity;
import entity.ContentItem;
import com.zennotec.qdwireless.main.HomeFragment;
import com.zennotec.qdwireless.model.BmfwModel;
import com.zennotec.qdwireless.model.SelectedBmfwModel;
import com.zennotec.qdwireless.model.UserModel;
import app.util.ToastUtil;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.wq.wq_lib.SPHelper;

import java.util.HashMap;
import java.util.List;

public class HomeGrideAdapter extends BaseAdapter {

    // 同时用作记录点击状态的存储名
    protected String TAG = "HomeGrideAdapter";

    // 首页数据
    private List<ContentItem> dataList = null;

    // 存储已创建的View
    private HashMap<String, View> viewList = null;

    private Context ctx = null;

    /**
     * Used only for items that came from the cache, to check whether a function id still exists.
     * When this is null, that check is skipped.
     */
    private BmfwModel bmfwModel = null;

    // 数据来源，区分是缓存还是网络
    private DataSource from = DataSource.NET;

    // 数据来源枚举
    public static enum DataSource {
        NET, CACHE
    }

    /**
     * The list is kept as passed and not copied. HomeGridePagerAdapter passes a subList view of
     * its own list.
     */
    public HomeGrideAdapter(List<ContentItem> list, Context mctx,
            BmfwModel bmfwModel, DataSource from) {

        this.dataList = list;

        this.ctx = mctx;

        this.bmfwModel = bmfwModel;

        // 存储已创建的View
        viewList = new HashMap<String, View>();

        // 数据来源标记
        this.from = from;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row data is read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 如果有缓存则使用缓存，避免加载过多的undraw的控件
        View view = viewList.get(position + "");

        // Rows are cached by position for the adapter's lifetime and returned as they are, so
        // convertView is ignored. Nothing in this class clears the cache, so a row keeps the data
        // it had when it was first built.
        if (view != null) return view;

        view = LayoutInflater.from(ctx).inflate(R.layout.home_gride_item,
                parent, false);

        ImageView imgView = (ImageView) view.findViewById(R.id.gride_item_img);

        TextView textView = (TextView) view.findViewById(R.id.gride_item_text);

        final ContentItem item = dataList.get(position);

        final String url = item.getUrl();

        final String big_icon = item.getBig_icon();

        final String text = item.getName();

        item.getIsShare();

        // 判断是否需要登录才能使用
        final int islogin = item.getIsLogin();

        final TextView imgTip = (TextView) view.findViewById(R.id.img_tip);

        // 显示红点
        int tipNum = item.getTipNum();

        // 获取版本日期
        final String update_time = item.getUpdate_time();

        // 检测是否已经点过
        final String key = url.hashCode() + update_time;

        // The key joins the url's hash code and update_time as text, so hash 123 and update_time
        // "9" give "1239". A new update_time makes a new key, so the dot appears again until the
        // cell is clicked.
        boolean status = SPHelper.getSpBoolenValue(ctx, TAG, key, false);

        // The dot is made visible only when tipNum is above 0 and this key was never clicked.
        // Otherwise the layout's default visibility stays.
        if (tipNum > 0 && !status) imgTip.setVisibility(View.VISIBLE);

        final int funcitonId = item.getId();

        // An id of 0 marks the management entry. big_icon must then hold a decimal resource id,
        // because Integer.parseInt throws on any other text.
        if (funcitonId == 0) {

            // id 为 0 时 big_icon 是本地资源ID
            imgView.setImageResource(Integer.parseInt(big_icon));

        } else {

            // Any other id loads big_icon through Glide, with a placeholder shown until the image
            // arrives.
            Glide
                .with(ctx)
                .load(big_icon)
                .placeholder(R.mipmap.ic_loading_rec)
                .into(imgView);
        }

        textView.setText(text);

        // 元素事件
        view.setOnClickListener(new View.OnClickListener() {

            // The click is saved before the login check. A click that login blocks still stops the
            // dot from showing when the row is next built, though the dot on screen stays visible
            // for now.
            @Override
            public void onClick(View view) {

                // 记录点击
                SPHelper.saveSpValue(ctx, TAG, key, true);

                // 需要登录才能进行使用
                if (islogin == 1 && !UserModel.sharedInstance(ctx).isLogin()) {

                    ToastUtil.show(ctx, "请先进行登录");

                    Intent loginIntent = new Intent(ctx, LoginActivity.class);

                    ctx.startActivity(loginIntent);

                    return;
                }

                // 点击后隐藏红点
                imgTip.setVisibility(View.INVISIBLE);

                // 点击功能时以id判断是否为管理功能
                // >0 为功能，=0时为管理功能
                if (funcitonId > 0) {

                    // 如果功能已删除，则从已选功能中移除
                    if (from == DataSource.CACHE && bmfwModel != null 
                            && !bmfwModel.inDataList(funcitonId)) {

                        // Only cached data can point to a function that bmfwModel's list no longer
                        // has. Its id is removed from the saved selection and nothing opens.
                        ToastUtil.show(ctx, "该功能已删除");

                        // 删除该功能并保存
                        SelectedBmfwModel model = new SelectedBmfwModel(ctx);

                        model.delItem(funcitonId);

                        model.saveDataList();

                        return;
                    }

                    // 判断该 url 是否为 zhqd:// 命令
                    if (url.startsWith("zhqd://")) {

                        // 根据 zhqd:// 命令执行相应的动作
                        ToolsUtil.parseZhqdUrl(url, ctx);

                    } else {

                        // 1.构造url链接
                        final String mUrl = ToolsUtil.buildUrl(url, ctx, false);

                        // 2.根据url来开启webview活动
                        ToolsUtil.startWebAct(ctx, mUrl, false, false, text);
                    }

                } else {

                    Intent intent = new Intent();

                    // ctx must be an Activity for this cast. The result goes back to that activity
                    // under HomeFragment's request code.
                    intent.setClass(ctx, ManageHomeFunctionActivity.class);

                    ((Activity) ctx).startActivityForResult(intent,
                            HomeFragment.FUNCTION_MANAGE_REQUEST_CODE);
                }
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
