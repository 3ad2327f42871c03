/*
 * Shows the violation records of the vehicle passed in the "data" extra. onCreate reads any cached
 * JSON for that vehicle, then calls fetchRecords, which queries the server. On success,
 * fetchRecords replaces the records, refreshes the summary views and overwrites the cache file.
 * refreshViews compares the new record count with the cached list to show how many records are
 * new. Pull-to-refresh calls fetchRecords again. The back and home actions return resultCode to
 * the caller.
 */
package com.zennotec.qdwireless.common;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.ApiClient;
import app.util.FileUtil;
import app.util.JsonValuesUtil;
import app.util.ToastUtil;

import http.ResponseHandler;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.view.MyListView;
import com.zennotec.qdwireless.view.ProgressLayout;

import bean.VehicleItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆详情
 */
public class CarInfoActivity extends BaseActivity {
    private ProgressLayout loadingLayout;
    private MyListView recordList;
    private boolean changed = false;

    /**
     * Reads the outer records field on every call, so reassigning that list and then notifying the
     * adapter is enough to show new rows.
     */
    class RecordAdapter extends BaseAdapter {
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position.
            View view = LayoutInflater.from(CarInfoActivity.this).inflate(R.layout.listitem_car_pay_record, parent, false);

            TextView dateText = (TextView) view.findViewById(R.id.record_date);
            TextView areaText = (TextView) view.findViewById(R.id.record_area);
            TextView actText = (TextView) view.findViewById(R.id.record_act);
            TextView moneyText = (TextView) view.findViewById(R.id.record_money);
            TextView pointText = (TextView) view.findViewById(R.id.record_points);

            ContentValues item = records.get(position);

            dateText.setText(item.getAsString("date"));
            areaText.setText(item.getAsString("area"));
            actText.setText(item.getAsString("act"));
            // Money is shown with the yuan suffix appended to the raw string.
            moneyText.setText(item.getAsString("money") + "元");
            pointText.setText(item.getAsString("fen"));

            return view;
        }
    }

    TextView countText;
    TextView newCountText;
    TextView moneyText;
    TextView pointsText;

    private PullRefreshLayout refreshLayout;

    //查询记录数据
    private List<ContentValues> records = null;
    private RecordAdapter recordAdapter;

    /**
     * Adds up one column across all records; "200" and "100" in the money column give 300, and an
     * empty list gives 0. A missing or non-numeric value throws NumberFormatException. When this
     * runs via onSuccess, that exception reaches its catch and the error view is shown.
     */
    private int sumOf(String colName) {
        int sum = 0;
        for (ContentValues cv : records) {
            int value = Integer.parseInt(cv.getAsString(colName));
            sum += value;
        }
        return sum;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "违章查询车辆详情页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "违章查询车辆详情页面");
    }

    private String plateNumber = "";
    private String vin = "";
    private String engineNo = "";
    private String typeCode = "02";
    /**
     * Built as vin + "_" + engineNo; its hashCode names the cache file.
     */
    private String cacheKey = "";
    private VehicleItem carRecord = null;
    /**
     * Read once in onCreate and not updated after a new response is cached. New-record counts are
     * therefore always measured against the data present when the screen opened.
     */
    private String cachedJson = "";

    /**
     * Reloads the vehicle fields from carRecord on each call, so carRecord must already be set, as
     * onCreate does before the first call.
     */
    private void fetchRecords() {
        loadingLayout.setLoading(true);
        plateNumber = carRecord.getPlateNumber();
        vin = carRecord.getVin();
        engineNo = carRecord.getEngineNo();
        typeCode = carRecord.getTypeCode();

        // The query sends plate, VIN and engine number; typeCode is not passed.
        ApiClient.getInstance(this).queryCar(plateNumber, vin, engineNo, new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loadingLayout.showError();
            }

            // Clears both the loading and the pull-to-refresh indicators; onSuccess also clears
            // them itself.
            @Override
            public void onFinish() {
                super.onFinish();
                loadingLayout.setLoading(false);

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loadingLayout.setLoading(false);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                try {
                    String jsonString = new String(bytes);
                    JSONObject json = new JSONObject(jsonString);
                    int code = json.getInt("errcode");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        // Replaces the list object instead of filling the old one; the adapter
                        // picks it up because it reads the field.
                        records = JsonValuesUtil.toValuesList(list);
                        recordAdapter.notifyDataSetChanged();
                        refreshViews();
                        //缓存数据
                        FileUtil.writeInternalFile(CarInfoActivity.this, cacheKey.hashCode() + ".json", jsonString);
                    } else {
                        String errorMessage = json.getString("errmsg");
                        ToastUtil.showShortToast(CarInfoActivity.this, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers JSON errors and any exception thrown by refreshViews, including from
                    // sumOf.
                    loadingLayout.showError();
                }
            }
        });
    }

    /**
     * 刷新界面数据
     */
    private void refreshViews() {
        getSupportActionBar().setTitle(plateNumber.toUpperCase());
        countText.setText("" + records.size());
        // %02d pads to at least two digits: 5 becomes "05" and 150 stays "150".
        moneyText.setText(String.format("%02d", sumOf("money")) + "元");
        pointsText.setText("" + sumOf("fen"));
        // The null and empty checks cover a missing cache file.
        if (cachedJson != null && !TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedJson);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                // With 7 records now and 5 in the cache, the new-count text shows 2. A zero or
                // negative difference leaves the text unchanged.
                int increment = records.size() - list.length();
                if (increment > 0) {
                    newCountText.setText("" + increment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        recordAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);

        loadingLayout = (ProgressLayout) findViewById(R.id.loading_layout);

        loadingLayout.setup();
        loadingLayout.setLoading(false);

        countText = (TextView) findViewById(R.id.violate_count);
        newCountText = (TextView) findViewById(R.id.violate_new_count);

        moneyText = (TextView) findViewById(R.id.money);
        pointsText = (TextView) findViewById(R.id.pointChange);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pull_refresh);
        recordList = (MyListView) findViewById(R.id.recordList);

        // Starts with an empty list so the adapter can report a count of zero before the first
        // response arrives.
        records = new ArrayList<>();
        recordAdapter = new RecordAdapter();
        recordList.setAdapter(recordAdapter);

        // The "data" extra is required; the calls that follow dereference it directly.
        carRecord = getIntent().getParcelableExtra("data");
        plateNumber = carRecord.getPlateNumber();
        vin = carRecord.getVin();
        typeCode = carRecord.getTypeCode();
        engineNo = carRecord.getEngineNo();
        cacheKey = vin + "_" + engineNo;

        // The cache is read before the first fetch so refreshViews can compare against the
        // previous response.
        cachedJson = FileUtil.readInternalFile(this, cacheKey.hashCode() + ".json");

        fetchRecords();

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchRecords();
            }
        });
    }

    /**
     * Stays RESULT_CANCELED in this code; it is returned from both back and home.
     */
    int resultCode = RESULT_CANCELED;

    @Override
    public void onBackPressed() {
        setResult(resultCode);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            setResult(resultCode);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
