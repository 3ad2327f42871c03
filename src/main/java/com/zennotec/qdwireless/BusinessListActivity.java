/*
 * Shows a list of merchants that the user filters by category, area and sort order through three
 * drop-down popups, with the device position sent along with every request. onCreate wires the
 * views and popups and starts a one-shot location request; the location callback stores the
 * coordinates and triggers the first load. The popups report choices through the two onSelected
 * callbacks, which only record them; onDismiss then refreshes the header labels and reloads, and
 * pull-to-refresh reloads too. getBusinessList posts the recorded ids and coordinates, replaces
 * lvData with the response rows, and MyAdapter renders them. Tapping a row opens
 * BusinessDetailActivity with that row's fields.
 */
package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zennotec.qdwireless.model.StatService;
import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.news.AnimateFirstDisplayListener;
import com.zennotec.qdwireless.news.ImageLoaderHelper;
import com.zennotec.qdwireless.view.ChooseClassifyPopupWindow;
import com.zennotec.qdwireless.view.ChooseHospitalPopupWindow;
import com.zennotec.qdwireless.qdt.entity.JSONParser;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商家列表
public class BusinessListActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener, View.OnClickListener, PopupWindow.OnDismissListener, ChooseHospitalPopupWindow.OnSelectedListener, AdapterView.OnItemClickListener, AMapLocationListener, ChooseClassifyPopupWindow.OnSelectedListener {
    private ProgressLayout progress_layout;
    private PullRefreshLayout mPullRefreshLayout;
    private ListView lv_business;
    private RelativeLayout rl_classify;
    private TextView tv_classify;
    private ImageView iv_classify;
    private RelativeLayout rl_area;
    private TextView tv_area;
    private ImageView iv_area;
    private RelativeLayout rl_other;
    private TextView tv_other;
    private ImageView iv_other;
    private ImageView iv_shade;
    /**
     * Rows parsed from the server's "data" array; each successful response swaps in a new list
     * rather than adding to this one, and the adapter reads this field on every call, so it always
     * sees the latest list.
     */
    private ArrayList<ContentValues> lvData;
    private MyAdapter adapter;

    //分类弹框
    private ChooseClassifyPopupWindow cpw;
    //区域弹框
    private ChooseHospitalPopupWindow apw;
    //排序弹框
    private ChooseHospitalPopupWindow opw;

    /**
     * List positions of the current choices, handed back to the popups through setData before they
     * are shown; choose_stype starts at -1 while the others start at 0.
     */
    private int choose_btype = 0;
    private int choose_stype = -1;
    private int choose_area = 0;
    private int choose_other = 0;

    /**
     * Header labels for the three filters; they are copied into the header TextViews only when a
     * popup is dismissed.
     */
    private String str_classify = "全部分类";
    private String str_area = "全城";
    private String str_other = "按折扣";
    /**
     * Ids sent to the server as btype, stype, areaid and orders; the popups' onSelected callbacks
     * overwrite them.
     */
    private String yy_btype = "0";
    private String yy_stype = "0";
    private String yy_area = "0";
    private String yy_other = "4";
    /**
     * Latitude and longitude from the last successful location fix; they stay 0.0 until one
     * arrives, and a failed fix leaves them unchanged.
     */
    private double wd;
    private double jd;
    /**
     * Nothing in this class assigns page, so every request asks for page 1.
     */
    private int page = 1;


    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesslist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        lvData = new ArrayList<ContentValues>();
        progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
        progress_layout.init();
        // The progress view stays up until the first response is handled in getBusinessList, which
        // runs only after the location callback fires.
        progress_layout.showProgress(true);
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        lv_business = (ListView) findViewById(R.id.lv_business);
        rl_classify = (RelativeLayout) findViewById(R.id.rl_classify);
        tv_classify = (TextView) findViewById(R.id.tv_classify);
        iv_classify = (ImageView) findViewById(R.id.iv_classify);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_area = (ImageView) findViewById(R.id.iv_area);
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);
        tv_other = (TextView) findViewById(R.id.tv_other);
        iv_other = (ImageView) findViewById(R.id.iv_other);
        iv_shade = (ImageView) findViewById(R.id.iv_shade);
        mPullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        adapter = new MyAdapter();
        lv_business.setAdapter(adapter);
        // The type strings given here come back as the type argument of onSelected, where "area2"
        // is used to tell the area popup from the sort popup.
        cpw = new ChooseClassifyPopupWindow(BusinessListActivity.this, "classify");
        apw = new ChooseHospitalPopupWindow(BusinessListActivity.this, "area2");
        opw = new ChooseHospitalPopupWindow(BusinessListActivity.this, "other");

        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //以下为客户端可选设置
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // With setOnceLocation(true), onLocationChanged is expected once per start, and that call
        // triggers the initial list load.
        mLocationClient.setLocationOption(mLocationOption);
        if (mLocationClient != null)
            mLocationClient.startLocation();

        mPullRefreshLayout.setOnRefreshListener(this);
        rl_classify.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_other.setOnClickListener(this);
        cpw.setOnDismissListener(this);
        cpw.setOnSelectedListener(this);
        apw.setOnDismissListener(this);
        apw.setOnSelectedListener(this);
        opw.setOnDismissListener(this);
        opw.setOnSelectedListener(this);
        lv_business.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the statistics service can
        // measure time spent on this screen.
        StatService.onPageStart(BusinessListActivity.this, "商家列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(BusinessListActivity.this, "商家列表");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_businesslist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home button closes this screen instead of navigating up through
                // the parent hierarchy.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with the filters and coordinates already recorded.
        getBusinessList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_classify:
                // The current positions are passed in so the popup opens with the active choice
                // marked; each branch also shows the shade and highlights its own header.
                cpw.setData(choose_btype, choose_stype);
                cpw.showAsDropDown(findViewById(R.id.ll_choose));
                iv_shade.setVisibility(View.VISIBLE);
                tv_classify.setTextColor(Color.parseColor("#08448D"));
                iv_classify.setImageResource(R.mipmap.icon_check_up);
                break;
            case R.id.rl_area:
                apw.setData(choose_area);
                apw.showAsDropDown(findViewById(R.id.ll_choose));
                iv_shade.setVisibility(View.VISIBLE);
                tv_area.setTextColor(Color.parseColor("#08448D"));
                iv_area.setImageResource(R.mipmap.icon_check_up);
                break;
            case R.id.rl_other:
                opw.setData(choose_other);
                opw.showAsDropDown(findViewById(R.id.ll_choose));
                iv_shade.setVisibility(View.VISIBLE);
                tv_other.setTextColor(Color.parseColor("#08448D"));
                iv_other.setImageResource(R.mipmap.icon_check_up);
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Runs when any of the three popups closes: it resets every header to its idle look, shows
        // the labels recorded by onSelected, and reloads, even if the selection did not change.
        iv_shade.setVisibility(View.GONE);
        tv_classify.setTextColor(Color.BLACK);
        tv_classify.setText(str_classify);
        iv_classify.setImageResource(R.mipmap.icon_uncheck_down);
        tv_area.setTextColor(Color.BLACK);
        tv_area.setText(str_area);
        iv_area.setImageResource(R.mipmap.icon_uncheck_down);
        tv_other.setTextColor(Color.BLACK);
        tv_other.setText(str_other);
        iv_other.setImageResource(R.mipmap.icon_uncheck_down);
        getBusinessList();
    }

    @Override
    public void onSelected(String type, int choose_position, String str_title, String yy_id) {
        // Both ChooseHospitalPopupWindow instances report here; only the one built with "area2"
        // updates the area fields, and every other type, here "other", updates the sort fields.
        if (TextUtils.equals(type, "area2")) {
            choose_area = choose_position;
            str_area = str_title;
            yy_area = yy_id;
        } else {
            choose_other = choose_position;
            str_other = str_title;
            yy_other = yy_id;
        }

    }

    @Override
    public void onSelected(String type, int choose_position1, int choose_position2, String str_title, String str_id1, String str_id2) {
        // Category selection has two levels, so both positions and both ids are stored; like the
        // other onSelected, it does not reload until the popup is dismissed.
        choose_btype = choose_position1;
        choose_stype = choose_position2;
        str_classify = str_title;
        yy_btype = str_id1;
        yy_stype = str_id2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read straight from lvData because the adapter's getItem returns null.
        ContentValues contentValues = lvData.get(position);
        Intent intent = new Intent(BusinessListActivity.this, BusinessDetailActivity.class);
        intent.putExtra("id", contentValues.getAsString("id"));
        intent.putExtra("head", contentValues.getAsString("pic"));
        intent.putExtra("name", contentValues.getAsString("shopname"));
        intent.putExtra("pingfenS", contentValues.getAsString("pingfen"));
        // The detail screen receives the score twice, as the raw string and as the half-step star
        // value from formatPingFen, along with the distance already formatted for display.
        intent.putExtra("pingfenF", formatPingFen(contentValues.getAsString("pingfen")));
        intent.putExtra("juli", formatJuLi(contentValues.getAsString("juli")));
        startActivity(intent);
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result does nothing, but an error result still loads the list, using whatever wd
        // and jd held before (0.0 if no fix ever succeeded).
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                wd = amapLocation.getLatitude();
                jd = amapLocation.getLongitude();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
            getBusinessList();
        }
    }

    private void getBusinessList() {
        // Shows the refresh spinner for the whole request; onFinish hides it whether the request
        // succeeded or failed.
        mPullRefreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams();
        params.put("btype", yy_btype);
        params.put("stype", yy_stype);
        // The city id is fixed here, while the other filters come from the recorded selections.
        params.put("cityid", "370200");
        params.put("areaid", yy_area);
        params.put("wd", wd);
        params.put("jd", jd);
        params.put("orders", yy_other);
        params.put("page", page);
        // At most 50 rows are requested, and since page stays 1 only that first batch is ever
        // shown.
        params.put("num", 50);
        SampleHttpClient.post("http://news-api.example/api/youhui.php?in=shangjia/xiangmu_area.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform's default charset.
                String str = new String(bytes);
                JSONObject jsonObject;
                try {
                    // The old rows are cleared first, so a reply whose state is not "1" leaves the
                    // list empty instead of showing stale rows.
                    lvData.clear();
                    jsonObject = new JSONObject(str);
                    if (TextUtils.equals(jsonObject.optString("state"), "1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        JSONParser jsonParser = new JSONParser();
                        List<ContentValues> businesses = jsonParser.convertJSONArrayToList(jsonArray);
                        lvData = new ArrayList<ContentValues>(businesses);
                    }
                    // Runs for both a good and an empty reply, so the ListView always matches
                    // lvData after a parsed response.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    progress_layout.showError();
                }
                progress_layout.showProgress(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure shows the error state but leaves lvData and the list as they
                // were.
                progress_layout.showError();
            }

            @Override
            public void onFinish() {
                mPullRefreshLayout.setRefreshing(false);
            }
        });


    }


    /**
     * Builds one row per lvData entry and reuses inflated rows through a ViewHolder stored in the
     * view's tag.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lvData.size();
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
            ViewHolder holder;
            ContentValues contentValues = lvData.get(position);
            // A recycled convertView still shows another row's data, so every field below is set
            // in both branches of each check so that no old value remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(BusinessListActivity.this).inflate(R.layout.item_businesslist, null);
                holder = new ViewHolder();
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
                holder.tv_pingfen = (TextView) convertView.findViewById(R.id.tv_pingfen);
                holder.tv_juli = (TextView) convertView.findViewById(R.id.tv_juli);
                holder.ll_zhe = (LinearLayout) convertView.findViewById(R.id.ll_zhe);
                holder.tv_zhe = (TextView) convertView.findViewById(R.id.tv_zhe);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(contentValues.getAsString("pic"),
                    holder.iv_head, ImageLoaderHelper.getDefaultDisplayImageOptions(),
                    new AnimateFirstDisplayListener());
            holder.tv_name.setText(contentValues.getAsString("shopname"));
            // A score of exactly "0" hides the star bar and clears the score text; any other value
            // shows both.
            if (TextUtils.equals(contentValues.getAsString("pingfen"), "0")) {
                holder.ratingBar.setVisibility(View.GONE);
                holder.tv_pingfen.setText("");
            } else {
                holder.ratingBar.setRating(formatPingFen(contentValues.getAsString("pingfen")));
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.tv_pingfen.setText(contentValues.getAsString("pingfen"));
            }
            holder.tv_juli.setText(formatJuLi(contentValues.getAsString("juli")));
            // An empty or missing p_sale hides the discount box with INVISIBLE, which still keeps
            // its space in the row layout.
            if (TextUtils.isEmpty(contentValues.getAsString("p_sale"))) {
                holder.ll_zhe.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_zhe.setVisibility(View.VISIBLE);
                holder.tv_zhe.setText(contentValues.getAsString("p_sale"));
            }


            return convertView;
        }


        private class ViewHolder {
            ImageView iv_head;
            TextView tv_name;
            RatingBar ratingBar;
            TextView tv_pingfen;
            TextView tv_juli;
            LinearLayout ll_zhe;
            TextView tv_zhe;

        }
    }

    /**
     * Turns a distance string into metres or kilometres by cutting digits rather than doing math.
     * The last three digits are treated as metres and the remainder is dropped after two decimals:
     * "1234" gives "1.23km", "12345" gives "12.34km", and "123456" gives "123.45km". Lengths of
     * three or fewer, such as "850", become "850m", and seven or more digits also fall back to
     * metres, so "1234567" gives "1234567m". Digits are truncated, not rounded, so "1299" gives
     * "1.29km".
     */
    private String formatJuLi(String juli) {
        //格式化距离信息
        String jl;
        if (juli.length() > 3) {
            if (juli.length() == 4) {
                jl = juli.substring(0, 1) + "." + juli.substring(1, 3) + "km";
            } else if (juli.length() == 5) {
                jl = juli.substring(0, 2) + "." + juli.substring(2, 4) + "km";
            } else if (juli.length() == 6) {
                jl = juli.substring(0, 3) + "." + juli.substring(3, 5) + "km";
            } else {
                jl = juli + "m";
            }
        } else {
            jl = juli + "m";
        }
        return jl;
    }


    /**
     * Converts a score string to a half-step star value. "0" gives 0. Otherwise the integer part
     * before the last '.' is halved: "8.0" gives 8/2 = 4, and "7.5" gives 7/2 = 3 in integer
     * division plus 0.5, which is 3.5. The fraction after the point is ignored.
     */
    private float formatPingFen(String pingfen) {
        float pf = 0;
        if (!TextUtils.equals(pingfen, "0")) {
            int zheng = Integer.parseInt(pingfen.substring(0, pingfen.lastIndexOf(".")));
            if (zheng % 2 == 0) {
                pf = zheng / 2;
            } else {
                pf = (float) (zheng / 2 + 0.5);
            }
        }
        return pf;
    }


}
