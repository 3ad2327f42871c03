/*
 * Shows traffic-violation records for one vehicle and lets the user save the vehicle as a
 * shortcut. Data arrives either ready-made as a CarEntity under "data", or is fetched by
 * refreshData from the plate, evin and car type carried in a DataEntity under "odata". Both paths
 * end in setDataToView, which fills lvData and the summary counts and attaches the adapter. The
 * options menu checks the favorites table by the prefixed plate title, and adding a favorite
 * switches resultCode to RESULT_OK, which both the back and home paths return to the caller.
 */
package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotec.qdwireless.model.StatService;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.entity.CarEntity;
import com.zennotec.qdwireless.entity.DataEntity;
import com.zennotec.qdwireless.fragment.LoginFragment;
import com.zennotec.qdwireless.util.DBService;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.wq.db_lib.FavoriteTableDao;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarInfoActivity extends BaseActivity {
    public static final String TAG = CarInfoActivity.class.getName();
    private RecyclerView mRecyclerView;
    private MyAdapter adapter;
    private boolean isFav = false;
    /**
     * Sent back through setResult on back and home; becomes RESULT_OK only after a favorite is
     * added here.
     */
    int resultCode = RESULT_CANCELED;
    /**
     * Violation rows; null until setDataToView, and read by getCount and the adapter.
     */
    private List<ContentValues> lvData = null;
    private String platNum = "", evin = "";
    private int carType = 2;
    private ProgressLayout progress_layout;
    TextView tv_wz, tv_zx, tv_fj, tv_kf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_info);
        progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
        progress_layout.init();
        // Hidden at first because the ready-made data path needs no loading; refreshData turns it
        // on.
        progress_layout.showProgress(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_wz = (TextView) findViewById(R.id.tv_wz);
        tv_zx = (TextView) findViewById(R.id.tv_zx);
        tv_fj = (TextView) findViewById(R.id.tv_fj);
        tv_kf = (TextView) findViewById(R.id.tv_kf);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new MyAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);

        Parcelable p = getIntent().getParcelableExtra("data");
        // A missing extra fails instanceof as well, so refreshData then runs and needs "odata".
        if (p instanceof CarEntity)
            setDataToView((CarEntity) p);
        else
            refreshData();
    }

    /**
     * 获得数据之后的处理
     */
    private void setDataToView(CarEntity ce) {
        lvData = ce.getWzInfo();
        platNum = ce.getPlateNum();
        evin = ce.getEvin();
        carType = ce.getCarType();
        // The same "鲁" plus upper-case plate string is used as the favorite title, so the menu
        // lookup matches rows added here.
        getSupportActionBar().setTitle("鲁"+platNum.toUpperCase());

        tv_wz.setText("违章："+lvData.size());
        // "%02d" pads to two digits: a total of 5 shows "05", 150 shows "150".
        tv_fj.setText("罚款："+String.format("%02d", getCount("penalty")));
        tv_kf.setText("扣分："+getCount("deductScore"));

        // The adapter is attached only here, after lvData is set, so it never reads a null list.
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 通过车牌号重新获取数据
     */
    private void refreshData() {
        progress_layout.showProgress(true);

        DataEntity de = getIntent().getParcelableExtra("odata");
        // The data3 / data1 / data2 mapping matches how onOptionsItemSelected fills a favorite, so
        // a saved shortcut can be reopened here; data2 must be numeric.
        platNum = de.getData3();
        evin = de.getData1();
        carType = Integer.parseInt(de.getData2());
        RequestParams params = new RequestParams();
        params.add("carnum", platNum);
        params.add("evin", evin);
        params.add("from", "wuxianqingdao");
        params.add("os", "android");
        // Car type is sent zero-padded, e.g. 2 becomes "02".
        params.add("cartype", String.format("%02d", carType));
        params.add("guestid", LoginFragment.getGuestureid(this));

        SampleHttpClient.get("http://api.newsportal.example/wzcx/wzcx.php", params,
                new SimpleHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        try {
                            String res = new String(response);
                            // Built from the fields just read, then filled with the "wzcx" array
                            // converted to rows.
                            CarEntity carEntity = new CarEntity(
                                    platNum, evin, carType);
                            JSONObject jobj = new JSONObject(res);
                            JSONArray jarray = jobj.getJSONArray("wzcx");
                            carEntity.setWzInfo(JSONParser
                                    .convertJSONArrayToList(jarray));
                            setDataToView(carEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progress_layout.showError();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either outcome, hiding the spinner.
                        progress_layout.showProgress(false);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, response, throwable);
                        progress_layout.showError();

                    }
                });
    }

    /**
     * Sums one key over all rows; each value must parse as an int, and an empty list gives 0.
     * Penalties "200" and "100" give 300.
     */
    private int getCount(String key) {
        int fj = 0;
        for (ContentValues values : lvData) {
            fj = fj + Integer.parseInt(values.getAsString(key));
        }
        return fj;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "违章查询车辆详情页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "违章查询车辆详情页面");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_car_info, menu);
        S.i(platNum);
        // Counts favorite rows whose title equals the prefixed plate; a match labels the item as
        // already added and blocks a second insert.
        long count = DBService
                .getInstance(this)
                .getSession()
                .getFavoriteTableDao()
                .queryBuilder()
                .where(FavoriteTableDao.Properties.Title.eq("鲁" + platNum.toUpperCase()))
                .count();
        isFav = count > 0;
        if (isFav)
            menu.findItem(R.id.action_add).setTitle("已添加");
        else
            menu.findItem(R.id.action_add).setTitle("添加到常用");

        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the screen.
        setResult(resultCode);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            setResult(resultCode);
            finish();
            return true;
        }

        // Inserts only when the vehicle is not already a favorite, so repeated taps add no
        // duplicates.
        if (id == R.id.action_add && !isFav) {
            // 添加到数据库中
            DataEntity de = new DataEntity(
                    3,
                    "weizhang",
                    "鲁" + platNum.toUpperCase(),
                    null,
                    TAG,
                    "",
                    true,
                    true,
                    "快捷",
                    -1,
                    Color.BLUE);
            de.setData1(evin);
            de.setData2(String.valueOf(carType));
            de.setData3(platNum);

            S.i(de.toString());

            // 更新已有的数据
            DBService
                    .getInstance(this)
                    .getSession()
                    .getDatabase()
                    .execSQL(
                            "update `FAVORITE_TABLE` set `INDEX` = `INDEX` + 1 where `INDEX` > 3");

            // 插入数据
            DBService
                    .getInstance(this)
                    .getSession()
                    .getFavoriteTableDao()
                    .insert(de);

            // Clears the session's cached entities so later queries read the updated rows.
            DBService.getInstance(this).getSession().clear();

            // Updating the title, flag and result here keeps the screen consistent without
            // rebuilding the menu.
            item.setTitle("已添加");
            isFav = true;
            resultCode = RESULT_OK;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per entry of lvData, showing time, place, reason, fine and points deducted.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        // 创建新View，被LayoutManager所调用
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.qdt_break_rule_detial_item, viewGroup, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_time, tv_didian, tv_yuanyin, tv_fajin,
                    tv_koufen;

            public ViewHolder(View v) {
                super(v);
                tv_time = (TextView) v.findViewById(R.id.tv_time);
                tv_didian = (TextView) v.findViewById(R.id.tv_didian);
                tv_yuanyin = (TextView) v.findViewById(R.id.tv_yuanyin);
                tv_fajin = (TextView) v.findViewById(R.id.tv_fajin);
                tv_koufen = (TextView) v.findViewById(R.id.tv_koufen);
            }
        }

        // 将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Column keys must match those produced by JSONParser for the "wzcx" array, or by
            // CarEntity.getWzInfo.
            ContentValues values = lvData.get(position);
            viewHolder.tv_time.setText(values.getAsString("date_format1"));
            viewHolder.tv_didian.setText(values.getAsString("area"));
            viewHolder.tv_fajin.setText(values.getAsString("penalty"));
            viewHolder.tv_koufen.setText(values.getAsString("deductScore"));
            viewHolder.tv_yuanyin.setText(values.getAsString("content"));
        }

        // 获取数据的数量
        @Override
        public int getItemCount() {
            return lvData.size();
        }
    }
}
