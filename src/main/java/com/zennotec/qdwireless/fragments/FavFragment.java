/*
 * Shows the favourites screen: an auto-scrolling banner pager filled from a JSON feed, and a
 * drag-and-drop grid of shortcuts. The grid is built from fixed constants, stored IndexFav rows
 * and a trailing add cell. onCreateView starts the banner request and opens any pending push
 * target. onResume rebuilds the grid from the database and starts the five-second scroll, and
 * onPause stops it. The grid is driven by five static parallel lists plus a static item list, all
 * sharing one index per cell, so every builder must add exactly one entry to each list per cell.
 * Banner pages and their click targets both come from topImageArrayList, which the network
 * callback sets and landingViewPagerHandler turns into pages.
 */
package com.zennotec.qdwireless.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.commonUtils.urlUtils.UniversalImageLoader;
import com.marshalchen.common.uimodule.cooldraganddrop.CoolDragAndDropGridView;
import com.marshalchen.common.uimodule.cooldraganddrop.SimpleScrollingStrategy;
import com.marshalchen.common.uimodule.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.BusRealtimeActivity;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.MainActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.WebViewActivity;
import com.zennotec.qdwireless.bus.RealTime;
import com.zennotec.qdwireless.clutterThings.AddFavItemsActivity;
import com.zennotec.qdwireless.clutterThings.ChangtuWebViewActivity;
import com.zennotec.qdwireless.clutterThings.Constants;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.dianping.DianpingActivity;
import com.zennotec.qdwireless.dianping.DianpingDetailActivity;
import com.zennotec.qdwireless.entity.FavGridViewItem;
import com.zennotec.qdwireless.entity.FavGridViewItemAdapter;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;
import com.zennotec.qdwireless.NewsActivity;
import com.zennotec.qdwireless.qdc.QdcActivity;
import com.zennotec.qdwireless.qdt.WeatherActivity;
import com.zennotec.qdwireless.transportation.GaosuWebViewActivity;
import com.zennotec.qdwireless.transportation.JiazhengActivity;
import com.zennotec.qdwireless.transportation.LukuangActivity;
import com.zennotec.qdwireless.utils.GenerateFavString;
import com.zennotec.qdwireless.wireless.violateRegulations.BreakRuleActivity;
import com.zennotec.qdwireless.wireless.violateRegulations.BreakRuleDetialAct;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

public class FavFragment extends Fragment {


    /**
     * Static, so other code can reach it. initGridView replaces it with a new adapter on every
     * call.
     */
    public static FavGridViewItemAdapter favGridViewItemAdapter;
    @InjectView(R.id.favAdViewpager)
    ViewPager favAdViewpager;
    @InjectView(R.id.favAdViewPagerIndicator)
    CirclePageIndicator favAdViewPagerIndicator;
    @InjectView(R.id.favGridView)
    CoolDragAndDropGridView favGridView;
    @InjectView(R.id.favFragmentScrollView)
    ScrollView favFragmentScrollView;
    @InjectView(R.id.favFragmentMainLayout)
    View favFragmentMainLayout;
    /**
     * Banner pages, one per entry of topImageArrayList. The same list object is handed to
     * CustomViewPagerAdapter, so clearing or refilling it changes what that adapter sees.
     */
    private List<View> viewpagerList = new ArrayList<>();
    View mainView;
    /**
     * One item per grid cell, rebuilt from the parallel lists below. Position i here matches index
     * i in each of those lists.
     */
    public static List<FavGridViewItem> favGridViewItems = new LinkedList<>();

    /**
     * Parallel lists indexed by grid position: fixed constants first, then stored favourites, then
     * the add cell. The property list feeds click handling for bus, violation, road and restaurant
     * entries. The key list holds each row's KeyValue, which the drop handler uses to find the
     * row.
     */
    public static List<String> favGridNameList = new ArrayList<>();
    public static List<Integer> favGridImageList = new ArrayList<>();
    public static List<String> favGridTypeList = new ArrayList<>();
    public static List<String> favGridPropertyList = new ArrayList<>();
    public static List<String> favGridKeyList = new ArrayList<>();


    public List<HashMap<String, Object>> gridNamesList = new ArrayList<>();
    /**
     * Parsed banner feed. Each map is read for its "pic", "link" and "title" entries.
     */
    ArrayList<HashMap<String, String>> topImageArrayList = new ArrayList<>();
    /**
     * Set by the first long press on a cell. It suppresses navigation in the click listener, and
     * is cleared by tapping the main layout or by initGridView.
     */
    public static boolean isEditMode = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fav_fragment, container, false);

        // Must run before any code below uses favAdViewpager, favGridView or the other bound
        // fields.
        ButterKnife.inject(this, mainView);

        // Starts the asynchronous banner request. Its callback fills the pager later and may also
        // open a push target.
        initViewPager();

        // A pending push other than 头图 is handled here right away. A 头图 push is left set for the
        // banner callback to handle.
        if (BasicUtils.judgeNotNull(MainActivity.pushIntent) && !MainActivity.pushIntent.equals("头图")) {
            Logs.d("intent---" + MainActivity.pushIntent);
            // getIntent returns null for unknown names, and such a push is cleared without
            // opening anything.
            Intent intent = getIntent(MainActivity.pushIntent);
            if (intent != null) intent.putExtra("isPush", "true");
            // Both fields are cleared before the activity starts, so the push is not opened again
            // by the banner callback or a later onCreateView.
            MainActivity.pushIntent = "";
            MainActivity.pushInfo = "";
            if (intent != null) startActivity(intent);


        }


        return mainView;
    }

    /**
     * Maps a service name to the Intent that opens it. Most names open WebViewActivity with a url
     * and a title extra; the title is the name itself, except for 空气指数. A few names open
     * ChangtuWebViewActivity or a native screen instead. Any other name yields null. The Intent is
     * built with getActivity(), so the fragment must be attached.
     */
    private Intent getIntent(String info) {
        Intent intent = null;
        switch (info) {
            case "公交":
                intent = new Intent(getActivity(), BusRealtimeActivity.class);
                intent.putExtra("fragment", "realtime");
                break;

            case "景点门票":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://trips.cityportal.example/phone/tlist");
                intent.putExtra("title", info);
                break;
            case "长途车票":
                intent = new Intent(getActivity(), ChangtuWebViewActivity.class);
                intent.putExtra("url", "http://bookings.cityportal.example/wap/index.aspx");
                intent.putExtra("title", info);
                break;
            case "极地":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://trips.cityportal.example/phone/");
                intent.putExtra("title", info);
                break;
            case "崂山":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://trips.cityportal.example/phone/laoshan");
                break;
            case "地铁":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/ditie/index.php");
                intent.putExtra("title", info);
                break;
            case "航班起降":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/hangban");
                intent.putExtra("title", info);
                break;
            case "高速路况":
                intent = new Intent(getActivity(), GaosuWebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/lukuang/gaosu.php?type=qd");
                intent.putExtra("title", info);
                break;
            case "公积金":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/gjj/index.php");
                intent.putExtra("title", info);
                break;
            case "幼儿园招生":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/youeryuanzhaosheng/index.php");
                intent.putExtra("title", info);
                break;
            case "小学划片":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/xiaoxuehuapian/school.php");
                intent.putExtra("title", info);
                break;
            case "2014考试":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/kaoshi/index.php");
                intent.putExtra("title", info);
                break;
            case "租房":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://homes.cityportal.example/m/zlist.asp");
                intent.putExtra("title", info);
                break;
            case "二手房":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://homes.cityportal.example/m/elist.asp");
                intent.putExtra("title", info);
                break;

            case "新房":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://homes.cityportal.example/m/list.asp");
                intent.putExtra("title", info);
                break;

            case "社保":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/shebao/login.html");
                intent.putExtra("title", info);
                break;
            case "教育培训":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.training.example/qd/?uid=8");
                intent.putExtra("title", info);
                Log.i("fav", info);
                break;

            case "挂号":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://clinic.cityportal.example/site/index/qdt/1?productid=8848");
                intent.putExtra("title", info);
                break;


            case "生活缴费":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://apps.cityportal.example/jiaofei");
                intent.putExtra("title", info);
                break;

            case "火车票":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "https://p.10086.cn/ptw/tologin.xhtml?SERVICE=user_loginservice&REDIRECTURL=https%3A%2F%2Fp.10086.cn%2Fjf%2Fpublicutilitie%2Fpay%2FgoTo19E.htm");
                break;

            case "缴话费":
                intent = new Intent(getActivity(), ChangtuWebViewActivity.class);
                intent.putExtra("url", "http://shop.cityportal.example/chongzhi/wap_huafei");
                intent.putExtra("title", info);
                break;

            case "缴电费":
                intent = new Intent(getActivity(), ChangtuWebViewActivity.class);
                intent.putExtra("url", "http://shop.cityportal.example/chongzhi/wap_dian");
                intent.putExtra("title", info);
                break;

            case "水气费":
                intent = new Intent(getActivity(), ChangtuWebViewActivity.class);
                intent.putExtra("url", "http://shop.cityportal.example/chongzhi/wap_shuiqi");
                intent.putExtra("title", info);
                break;
            case "烧烤":
                intent = new Intent(getActivity(), DianpingActivity.class);
                intent.putExtra("type", "shaokao");
                break;
            case "小吃":
                intent = new Intent(getActivity(), DianpingActivity.class);
                intent.putExtra("type", "xiaochi");
                break;
            case "海鲜":
                intent = new Intent(getActivity(), DianpingActivity.class);
                intent.putExtra("type", "haixian");
                break;
            case "优惠券":
                intent = new Intent(getActivity(), WebViewActivity.class);

                intent.putExtra("url", "http://apps.cityportal.example/coupon/");
                intent.putExtra("title", info);
                break;
            case "违章":
                intent = new Intent(getActivity(), BreakRuleActivity.class);
                break;
            case "移动专区":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://apps.cityportal.example/i/2014/wap/yidong/index.htm");
                break;
            case "送流量":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://shake.sd.chinamobile.com");
                break;
            case "彩票":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://app.lottery.example:10000/Mobile_web/index.html?Area_code=3702N1");
                break;
            case "校园厨房":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://apps.cityportal.example/i/2014/wap/cflh/index.htm");
                break;
            case "交友":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://www.dating.example/partner/wap/index.aspx");
                break;
            case "家政":
                intent = new Intent(getActivity(), JiazhengActivity.class);
                intent.putExtra("url", "http://services.cityportal.example/wap/");
                intent.putExtra("title", info);
                break;
            case "路况":
                intent = new Intent(getActivity(), LukuangActivity.class);
                break;
            case "空气指数":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "空气污染指数");
                intent.putExtra("url", "http://utils.cityportal.example/wap/pm25/api");
                break;
            case "青啤查询":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://utils.cityportal.example/wap/zhqp");
                break;
            case "单行线":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://utils.cityportal.example/wap/zhdx");
                break;
            case "区市天气":
                intent = new Intent(getActivity(), WeatherActivity.class);
                break;
            case "潮汐":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://utils.cityportal.example/wap/w/cx/k");
                intent.putExtra("title", info);
                break;
            case "房产":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://homes.cityportal.example/m");
                break;
            case "常用电话":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://apps.cityportal.example/cydh/index.htm");
                break;
            case "美食卡":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://mobile.cityportal.example/news/node_146750.htm");
                break;
            case "免费停车":
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", info);
                intent.putExtra("url", "http://apps.cityportal.example/tingche/index.php");
                break;
            case "新闻":
                intent = new Intent(getActivity(), NewsActivity.class);
                break;
            case "热帖":
                intent = new Intent(getActivity(), QdcActivity.class);
                break;
            // Unmatched names, including 头图, leave intent null.
            default:
                break;
        }
        return intent;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is rebuilt from the database on every resume, so favourites added in
        // AddFavItemsActivity appear on return and edit mode starts off again. The banner scroll
        // restarts with a five-second delay.
        initGridView();
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This only clears the flag. A scroll message already queued still runs once and then does
        // not repost itself.
        stopAutoScroll();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    /**
     * 生成所有常用图标的名称、图片、类型、属性和key列表：固定项、数据库中的收藏项以及最后的添加按钮
     */
    private void getPropertyListFromGridItems() {
        // All five lists are cleared together so their indexes stay aligned.
        favGridNameList.clear();
        favGridImageList.clear();
        favGridTypeList.clear();
        favGridPropertyList.clear();
        favGridKeyList.clear();
        // Fixed items come from four parallel Constants arrays and carry empty property and key
        // strings.
        for (int i = 0; i < Constants.favGridNames.length; i++) {
            favGridNameList.add(Constants.favGridNames[i]);
            favGridImageList.add(Constants.favGridImages[i]);
            favGridTypeList.add(Constants.favGridIntents[i]);
            favGridPropertyList.add("");
            favGridKeyList.add("");
        }
        // Stored favourites follow the fixed items, ordered by FavIndex. Reassigning FavIndex values
        // is how drag reordering persists.
        List<IndexFav> indexFavList = GreenDaoUtils.getList(DefaultApplication.daoSession.getIndexFavDao(), false,
                IndexFavDao.Properties.FavIndex);
        // Each branch below must add exactly one image to keep the lists aligned. A non-empty name
        // whose type matches none of the four branches (a kept restaurant) adds a 0 placeholder.
        for (IndexFav indexFav : indexFavList) {
            favGridNameList.add(indexFav.getFavName());
            try {
                if (BasicUtils.judgeNotNull(indexFav.getFavName())) {
                    if (indexFav.getFavType().equals("class")) {
                        favGridImageList.add(GenerateFavString.getDrawableResourceFromName(indexFav.getFavName()));
                    } else if (indexFav.getFavType().equals("breakrule")) {
                        favGridImageList.add(GenerateFavString.getDrawableResourceFromName("违章"));
                    } else if (indexFav.getFavType().equals("realtime")) {
                        favGridImageList.add(GenerateFavString.getDrawableResourceFromName("公交"));
                    } else if (indexFav.getFavType().equals("lukuang")) {
                        // A lukuang row stores its drawable id as text. Text that is not a number
                        // reaches the catch below and adds 0 instead.
                        favGridImageList.add(Integer.parseInt(indexFav.getFavImage()));
                    } else {
                        favGridImageList.add(0);
                    }
                } else {
                    favGridImageList.add(0);
                }
            } catch (NumberFormatException e) {
                favGridImageList.add(0);
                Logs.e(e, "");
            }

            favGridTypeList.add(indexFav.getFavType());
            favGridPropertyList.add(indexFav.getProperty());
            favGridKeyList.add(indexFav.getKeyValue());
        }
        // The add cell is always last. The long-press, drop and edit-mode code all treat size
        // minus one as this cell.
        favGridNameList.add("添加到常用");
        favGridImageList.add(R.drawable.channel_add_common);
        favGridTypeList.add("plus");
        favGridPropertyList.add("");
        favGridKeyList.add("");

    }

    /**
     * Wraps each aligned index into a FavGridViewItem with its delete badge hidden. The loop is
     * bounded by the type list, which has the same length as the others. With two fixed items and
     * three stored rows it yields six items at positions 0 to 5, with the add cell at 5.
     */
    private void getFavListFromDb() {
        favGridViewItems.clear();
        getPropertyListFromGridItems();
        for (int i = 0; i < favGridTypeList.size(); i++) {
            String name = favGridNameList.get(i);
            int img = favGridImageList.get(i);
            String type = favGridTypeList.get(i);
            String key = favGridKeyList.get(i);

            favGridViewItems.add(new FavGridViewItem(name, img, type, key, false));
        }
    }

    /**
     * 初始化常用图标网格：拖动排序、长按进入编辑模式、点击跳转，编辑模式下点击空白处退出编辑模式
     */
    private void initGridView() {
        // The data is rebuilt first, then a fresh adapter and listeners are installed. Edit mode
        // is reset because every item starts with its badge hidden.
        getFavListFromDb();
        isEditMode = false;
        favGridViewItemAdapter = new FavGridViewItemAdapter(getActivity(), favGridViewItems);
        favGridView.setAdapter(favGridViewItemAdapter);
        // Lets the grid scroll the enclosing ScrollView while an item is being dragged.
        favGridView.setScrollingStrategy(new SimpleScrollingStrategy(favFragmentScrollView));
        favGridView.setDragAndDropListener(new CoolDragAndDropGridView.DragAndDropListener() {

            @Override
            public void onDragItem(int position) {
                Logs.d("drag--" + position);
            }

            @Override
            public void onDraggingItem(int fromPosition, int overPosition) {
                Logs.d("drag--" + fromPosition + "    " + overPosition);
            }

            @Override
            public void onDropItem(int fromPosition, int toPosition) {
                Logs.d("from " + fromPosition + "  " + toPosition + "  " + favGridViewItems.size());
                // A move is only applied when neither end is the "plus" cell and both positions
                // are above 1. This assumes the fixed items occupy the first two cells, which have
                // no database row. For example, in a grid of 6 cells, a drop from 3 to 4 is
                // stored, but a drop to 5 (the plus cell) or to 1 is ignored.
                if (fromPosition != toPosition && toPosition < favGridViewItems.size() - 1 && fromPosition > 1 && toPosition > 1) {
                    Logs.d("click~~~~~~~");
                    try {
                        // Rows are found by their KeyValue, and get(0) requires each key to match
                        // at least one row.
                        IndexFav fromIndexFav = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(),
                                IndexFavDao.Properties.KeyValue.eq(favGridViewItems.get(fromPosition).getKeyString()
                                )).get(0);

                        IndexFav toIndexFav = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(),
                                IndexFavDao.Properties.KeyValue.eq(favGridViewItems.get(toPosition).getKeyString()
                                )).get(0);
                        int fromindex = fromIndexFav.getFavIndex();
                        int toindex = toIndexFav.getFavIndex();
                        // The rows from one end to the other are moved the same way as the list
                        // move below, then take back the FavIndex values in their old order, so
                        // the rows between the two ends shift too.
                        int lo = Math.min(fromPosition, toPosition);
                        int hi = Math.max(fromPosition, toPosition);
                        List<IndexFav> rows = new ArrayList<>();
                        List<Integer> indexes = new ArrayList<>();
                        for (int i = lo; i <= hi; i++) {
                            IndexFav row = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(),
                                    IndexFavDao.Properties.KeyValue.eq(favGridViewItems.get(i).getKeyString())).get(0);
                            rows.add(row);
                            indexes.add(row.getFavIndex());
                        }
                        // Example: positions 2 to 4 hold rows A, B and C with FavIndex 7, 8 and 9,
                        // and an item is dropped from 2 to 4. rows becomes B, C, A, and the loop
                        // below gives B 7, C 8 and A 9, which matches the new on-screen order.
                        rows.add(toPosition - lo, rows.remove(fromPosition - lo));
                        Logs.d("fromindex   " + fromindex + "   toindex   " + toindex + "   " + fromIndexFav.getFavIndex() + "   " + toIndexFav.getFavIndex());
                        for (int i = 0; i < rows.size(); i++) {
                            rows.get(i).setFavIndex(indexes.get(i));
                            DaoFactory.getIndexFavDao().update(rows.get(i));
                        }
                        // Reloads the parallel lists from the database so names, types, properties
                        // and keys follow the new FavIndex order that the click listener reads by
                        // position.
                        getPropertyListFromGridItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                    }
                    // The item list is moved the same way, so the adapter shows the new order
                    // without a reload.
                    favGridViewItems.add(toPosition, favGridViewItems.remove(fromPosition));
                    favGridViewItemAdapter.notifyDataSetChanged();
                } else {
                    // A rejected drop still refreshes the adapter, which redraws the grid in its
                    // unchanged order.
                    favGridViewItemAdapter.notifyDataSetChanged();
                    Logs.d("else");
                }
            }

            @Override
            public boolean isDragAndDropEnabled(final int position) {

                // Every position may start a drag. Which moves are kept is decided in onDropItem.
                return true;
            }
        });


        favGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The add cell ignores long presses.
                if (position != favGridViewItems.size() - 1) {

                    // The first long press enters edit mode. It shows delete badges on every cell
                    // except the first two, any 空气指数 cell and the add cell.
                    if (!isEditMode) {

                        for (FavGridViewItem favGridViewItem : favGridViewItems) {
                            favGridViewItem.setDelShow(true);
                        }
                        favGridViewItems.get(0).setDelShow(false);
                        favGridViewItems.get(1).setDelShow(false);
                        // Uses the name list index as a grid position. This relies on both lists
                        // coming from the same build.
                        for (int i = 0; i < favGridNameList.size(); i++) {
                            if (favGridNameList.get(i).equals("空气指数")) {
                                favGridViewItems.get(i).setDelShow(false);
                            }
                        }
                        favGridViewItems.get(favGridViewItems.size() - 1).setDelShow(false);
                        favGridViewItemAdapter.notifyDataSetInvalidated();
                        favGridViewItemAdapter.notifyDataSetChanged();

                    }
                    // This check comes after the block above, so only a second long press, made
                    // while already in edit mode, starts a drag. The first press only shows
                    // badges.
                    if (isEditMode) {
                        favGridView.startDragAndDrop();
                    }

                    isEditMode = true;

                }

                return false;
            }
        });

        favGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logs.d(favGridNameList.size() + "  " + favGridImageList.size() + "  " + favGridTypeList.size() + "   " + favGridPropertyList.size() + "  " + favGridViewItems.get(position).getmTypes());

                // Navigation only happens outside edit mode. In edit mode a tap does nothing here.
                if (!isEditMode) {
                    Logs.d(favGridViewItems.size() + "    favGridViewItems size");
                    // The switch reads the type from the item, while names and properties are read
                    // from the parallel lists at the same position.
                    switch (favGridViewItems.get(position).getmTypes()) {
                        case "realtime":
                            // getIntentFromBusFav builds the Intent from the stored property text,
                            // and only its target class is set here.
                            Intent intentRealtime = GenerateFavString.getIntentFromBusFav(favGridPropertyList.get(position));
                            intentRealtime.setClass(getActivity(), RealTime.class);
                            Logs.d("realtime---" + favGridPropertyList.get(position));
                            startActivity(intentRealtime);
                            break;
                        case "zennotec":
                            BasicUtils.sendIntent(getActivity(), NewsActivity.class);
                            break;
                        case "qdclub":
                            BasicUtils.sendIntent(getActivity(), WebViewActivity.class, "url", "http://forum.cityportal.example/wap", "title", "热帖");
                            break;
                        case "qdremen":
                            BasicUtils.sendIntent(getActivity(), WebViewActivity.class, "url", "http://mobile.cityportal.example/news/node_146950.htm", "title", "热门活动");
                            break;
                        case "youxi":
                            BasicUtils.sendIntent(getActivity(), WebViewActivity.class, "url", "http://apps.cityportal.example/i/2015/andr/game/", "title", "玩游戏");
                            break;
                        case "plus":
                            BasicUtils.sendIntent(getActivity(), AddFavItemsActivity.class);
                            break;
                        case "class":
                            GenerateFavString.getFavClassIntentFromName(getActivity(), favGridNameList.get(position));
                            break;
                        case "breakrule":
                            Intent intentBreakRule = GenerateFavString.getIntentFromBreakRuleFav(favGridPropertyList.get(position));
                            intentBreakRule.setClass(getActivity(), BreakRuleDetialAct.class);
                            Logs.d("realtime---" + favGridPropertyList.get(position));
                            startActivity(intentBreakRule);
                            break;
                        case "lukuang":
                            // Takes everything after the id: marker in the property as the road
                            // id. For a property ending in id:42, the id is 42.
                            String urlName = favGridPropertyList.get(position).substring(favGridPropertyList.get(position).indexOf("id:") + 3);
                            BasicUtils.sendIntent(getActivity(), WebViewActivity.class, "url", "http://apps.cityportal.example/lknew/?a=view&id=" + urlName, "title", "路况");
                            break;
                        case "xiaochi":
                            // All three restaurant types open the same detail screen, with the
                            // stored property as detailId.
                            BasicUtils.sendIntent(getActivity(), DianpingDetailActivity.class, "detailId", favGridPropertyList.get(position));
                            break;
                        case "shaokao":
                            BasicUtils.sendIntent(getActivity(), DianpingDetailActivity.class, "detailId", favGridPropertyList.get(position));
                            break;
                        case "haixian":
                            BasicUtils.sendIntent(getActivity(), DianpingDetailActivity.class, "detailId", favGridPropertyList.get(position));
                            break;

                    }

                }
            }
        });

        // Tapping the main layout while in edit mode hides every badge and leaves edit mode.
        // Outside edit mode the tap does nothing.
        favFragmentMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    for (FavGridViewItem favGridViewItem : favGridViewItems) {
                        favGridViewItem.setDelShow(false);
                    }
                    favGridViewItemAdapter.notifyDataSetInvalidated();
                    favGridViewItemAdapter.notifyDataSetChanged();
                    isEditMode = false;
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields, so the fragment does not hold the destroyed view
        // hierarchy.
        ButterKnife.reset(this);
    }

    /**
     * Counts failed banner requests. It is only ever incremented, so at most five retries happen
     * over the fragment's lifetime.
     */
    int retryTime = 0;

    /**
     * Reruns the banner request when a delayed retry message arrives.
     */
    Handler retryViewPagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initViewPager();
        }
    };

    private void initViewPager() {
        Logs.d("initViewPager-----");
        // TIME_OUT is a static shared setting. The first request uses 4 seconds, and a successful
        // response raises it to 12 seconds for later requests through HttpUtilsAsync.
        HttpUtilsAsync.TIME_OUT = 4000;
        HttpUtilsAsync.get("http://apps.cityportal.example/api/scroll.php", new AsyncHttpResponseHandler() {

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonString = "";
                try {
                    // If decoding fails, jsonString stays empty and the parsing block below is
                    // skipped.
                    jsonString = new String(responseBody, "UTF-8");
                    Logs.d("url---" + statusCode + "  " + jsonString);
                    HttpUtilsAsync.TIME_OUT = 12000;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }
                if (BasicUtils.judgeNotNull(jsonString)) {
                    try {
                        topImageArrayList = JsonUtil.getArrayListMapFromJson(jsonString);
                        // The view may be gone by the time the response arrives, and page building
                        // is skipped then. Otherwise it is posted as a message to
                        // landingViewPagerHandler.
                        if (BasicUtils.judgeNotNull(favAdViewpager)) {
                            HandlerUtils.sendMessageHandler(landingViewPagerHandler, 0);
                        }
                        try {


                            // onCreateView has already consumed any non-头图 push set before it ran,
                            // so this branch handles 头图 or a push set later. A 头图 push opens a web
                            // page built from MainActivity.id, titled with MainActivity.title.
                            if (BasicUtils.judgeNotNull(MainActivity.pushIntent)) {
                                Logs.d("intent-----" + MainActivity.pushIntent);
                                if (!MainActivity.pushIntent.equals("头图")) {
                                    Intent intent = getIntent(MainActivity.pushIntent);
                                    intent.putExtra("isPush", "true");
                                    MainActivity.pushIntent = "";
                                    MainActivity.pushInfo = "";
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("isPush", true);
                                    intent.putExtra("url", "http://apps.cityportal.example/api/url.php?type=toutu&id=" + MainActivity.id);
                                    intent.putExtra("title", MainActivity.title);

                                    MainActivity.pushIntent = "";
                                    MainActivity.pushInfo = "";
                                    startActivity(intent);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logs.e(e, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    Logs.d("url---" + (responseBody == null ? "responseBody is null  " : responseBody.toString() + "   " + (error == null ? "error is null" : error.toString())));
                    // Up to five retries, each sent 500 ms after a failure. After that the banner
                    // stays empty.
                    if (retryTime < 5) {
                        retryTime++;
                        HandlerUtils.sendMessageHandlerDelay(retryViewPagerHandler, 1, 500);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }
            }


        });
    }

    Handler landingViewPagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Pages are rebuilt from topImageArrayList, and a new adapter is set each time a
                // response arrives.
                addLandingViewPager();
                if (BasicUtils.judgeNotNull(viewpagerList))
                    favAdViewpager.setAdapter(new CustomViewPagerAdapter(viewpagerList));

                favAdViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {


                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                favAdViewPagerIndicator.setViewPager(favAdViewpager);
                // density converts the 3 dp radius to pixels; for example, the radius is 6 px at
                // density 2.0.
                final float density = getResources().getDisplayMetrics().density;
                favAdViewPagerIndicator.setRadius(3 * density);
                favAdViewPagerIndicator.setPageColor(getResources().getColor(R.color.three3));
                favAdViewPagerIndicator.setFillColor(getResources().getColor(R.color.white));
            } catch (Exception e) {
                // A failure here, such as calling getResources on a detached fragment, leaves the
                // banner as it was.
                e.printStackTrace();
                Logs.e(e, "");
            }
        }
    };


    /**
     * Builds one page per banner entry. Each page shows the entry's pic image, with a placeholder
     * while it loads. An empty feed leaves the list empty.
     */
    private void addLandingViewPager() throws Exception {
        // The existing list instance is reused when present, so an adapter already holding it sees
        // the new pages.
        if (viewpagerList == null)
            viewpagerList = new ArrayList<>();
        else
            viewpagerList.clear();

        if (BasicUtils.judgeNotNull(topImageArrayList)) {
            for (HashMap<String, String> stringHashMap : topImageArrayList
                    ) {
                View viewPagerItem = getActivity().getLayoutInflater().inflate(R.layout.fav_viewpager_item, null, false);
                ViewPagerViewHolder viewHolder = new ViewPagerViewHolder(viewPagerItem);


                DisplayImageOptions displayImageOptions = UniversalImageLoader.getDefaultImageOptionsBuilder().showImageOnLoading(R.drawable.head_ad_placeholder).build();

                ImageLoader.getInstance().displayImage(stringHashMap.get("pic").toString(),
                        viewHolder.favViewPagerImage, displayImageOptions);
                viewpagerList.add(viewPagerItem);
            }
        }
    }


    /**
     * Shows pages from a list built elsewhere, adding them to and removing them from the container
     * by position.
     */
    class CustomViewPagerAdapter extends PagerAdapter {
        List<View> viewpagerList;

        public CustomViewPagerAdapter(List list) {
            viewpagerList = list;
        }

        /**
         * 防止notifyDataSetChanged() 时viewpager不刷新问题
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        //显示的个数
        @Override
        public int getCount() {
            return viewpagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page view is its own key object, so the match is by identity.
            return view == o;
        }

        //PagerAdapter只缓存三张要显示的图片，如果滑动的图片超出了缓存的范围，就会调用这个方法，将图片销毁
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Guards against the list having been cleared or shortened by a rebuild while the
            // pager still holds old positions.
            if (viewpagerList == null)
                return;
            if (viewpagerList.size() <= position
                    || viewpagerList.get(position) == null)
                return;
            container.removeView(viewpagerList.get(position));
        }

        //当前的view缓存进入和销毁是调用的方法
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The listener reads topImageArrayList when tapped, so it opens the link and title at
            // this position in the current feed. These match the pages because both come from the
            // same response.
            viewpagerList.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicUtils.sendIntent(getActivity(), WebViewActivity.class, "url"
                            , topImageArrayList.get(position).get("link"), "title", topImageArrayList.get(position).get("title"));
                }
            });
            container.addView(viewpagerList.get(position), 0);
            return viewpagerList.get(position);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }
    }

    /**
     * Holds the image view of one banner page, bound by ButterKnife in the constructor.
     */
    static class ViewPagerViewHolder {
        @InjectView(R.id.favViewPagerImage)
        ImageView favViewPagerImage;

        public ViewPagerViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives message 1 every five seconds while isAutoScroll is set.
     */
    Handler scrollHandler = new MyHandler();
    boolean isAutoScroll;

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (BasicUtils.judgeNotNull(viewpagerList) && BasicUtils.judgeNotNull(favAdViewpager)) {
                        // Before the last page, the pager scrolls smoothly one step. On the last
                        // page the modulo wraps to 0 and it jumps without animation. With 3 pages
                        // it goes 0 to 1 to 2 smoothly, then 2 to 0 at once.
                        if (favAdViewpager.getCurrentItem() < (viewpagerList.size() - 1)) {
                            favAdViewpager.setCurrentItem((favAdViewpager.getCurrentItem() + 1) % viewpagerList.size(),
                                    true);
                        } else {
                            favAdViewpager.setCurrentItem((favAdViewpager.getCurrentItem() + 1) % viewpagerList.size());
                        }
                    }
                    // Reposting from inside the handler keeps the cycle going. sendScrollMessage
                    // drops the repost once isAutoScroll is false.
                    sendScrollMessage(5000);
                    break;
            }
        }
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // The first page change happens five seconds after the fragment resumes.
        sendScrollMessage(5000);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
    }

    private void sendScrollMessage(long delayTimeInMills) {
        /** remove messages before, keeps one message is running at most **/
        scrollHandler.removeMessages(1);
        // Pending messages are removed first and a new one is posted only when enabled. This keeps
        // at most one message queued, so repeated starts do not speed up the scrolling.
        if (isAutoScroll)
            scrollHandler.sendEmptyMessageDelayed(1, delayTimeInMills);
    }


}
