/*
 * Lets the user pick exactly six places from a grouped list and returns them to the caller.
 * getLuKuangList fetches groups with their roads and flattens them into lvData: a group header
 * row, then its road rows. MyAdapter draws headers and roads as two view types. onItemClick
 * toggles a road's isCheck flag while keeping ids and count in step, and the title shows count out
 * of 6. Saving is allowed only at exactly six and sends ids back as the result.
 */
package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLuKuangActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Flat row list: a header holds only group; a road holds name, id (the cam_id) and isCheck.
     * Whether group is present decides the row type everywhere.
     */
    private ArrayList<ContentValues> lvData;
    private MyAdapter adapter;
    private ListView lv_chooselukuang;
    /**
     * One entry per checked road, written as name part, comma, id; every add or remove changes
     * count too, so its size always equals count.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Starts at 0, so the first title reads (0/6); checking stops at 6, so it never goes higher.
     */
    private int count;

    private ProgressLayout progress_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooselukuang);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        setTitle("选择地点(" + count + "/6)");

        lvData = new ArrayList<>();

        progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
        progress_layout.init();
        progress_layout.showProgress(true);

        lv_chooselukuang = (ListView) findViewById(R.id.lv_chooselukuang);
        adapter = new MyAdapter();
        lv_chooselukuang.setAdapter(adapter);
        lv_chooselukuang.setOnItemClickListener(this);

        getLuKuangList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"选择地点");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"选择地点");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chooselukuang, menu);
        return true;
    }

    /**
     * Save succeeds only with exactly six checked places, and the result intent carries ids under
     * the key id as a serializable list. Every path still calls the superclass handler and returns
     * its answer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                if (count == 6) {
                    Intent intent = new Intent();
                    intent.putExtra("id", ids);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, "请选择6个地点", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentValues contentValues = lvData.get(position);
        if (!contentValues.containsKey("group")) {
            // Every road row is created with isCheck false, so the key is always there to unbox.
            boolean isCheck = contentValues.getAsBoolean("isCheck");
            if (isCheck) {

                //取消勾选
                for (int i = 0; i < ids.size(); i++) {
                    // Entries look like "B,42"; the text after the last comma is compared with
                    // the row's id, and the first match is removed together with the flag and one
                    // count.
                    String cam_id = ids.get(i).substring(ids.get(i).lastIndexOf(",") + 1);
                    if (TextUtils.equals(cam_id, contentValues.getAsString("id"))) {
                        contentValues.put("isCheck", false);
                        ids.remove(i);
                        count--;
                        break;
                    }
                }

                setTitle("选择地点(" + count + "/6)");
                adapter.notifyDataSetChanged();

            } else {

                //勾选
                if (count < 6) {
                    contentValues.put("isCheck", true);
                    String name = contentValues.getAsString("name");
                    // Keeps the text between the first "(" and the last ")": a name "A(B)" gives
                    // "B", and with id "42" the stored entry is "B,42". A name without such a part
                    // is kept whole.
                    int open = name.indexOf("("), close = name.lastIndexOf(")");
                    String lukuang_name = open >= 0 && close > open ? name.substring(open + 1, close) : name;
                    ids.add(lukuang_name + "," + contentValues.getAsString("id"));

                    count++;
                    setTitle("选择地点(" + count + "/6)");
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ChooseLuKuangActivity.this, "只能选择6个地点", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * getItem and getItemId return null and 0, so getView and getItemViewType read lvData directly
     * by position.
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

            // getViewTypeCount reports two types, so a recycled convertView always has the same
            // type as the row, and its tag can be cast to the matching holder.
            ContentValues contentValues = lvData.get(position);
            int viewType = getItemViewType(position);
            ViewHolderName viewHolderName = null;
            ViewHolderGroup viewHolderGroup = null;
            if (null == convertView) {
                if (viewType == 0) {
                    convertView = LayoutInflater.from(ChooseLuKuangActivity.this).inflate(R.layout.item_chooselukuang_group, null);
                    viewHolderGroup = new ViewHolderGroup();
                    viewHolderGroup.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
                    convertView.setTag(viewHolderGroup);
                } else if (viewType == 1) {
                    convertView = LayoutInflater.from(ChooseLuKuangActivity.this).inflate(R.layout.item_chooselukuang_name, null);
                    viewHolderName = new ViewHolderName();
                    viewHolderName.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolderName.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
                    convertView.setTag(viewHolderName);
                }
            } else {
                if (viewType == 0) {
                    viewHolderGroup = (ViewHolderGroup) convertView.getTag();
                } else if (viewType == 1) {
                    viewHolderName = (ViewHolderName) convertView.getTag();
                }
            }

            if (viewType == 0) {
                viewHolderGroup.tv_group.setText(contentValues.getAsString("group"));
            } else if (viewType == 1) {
                viewHolderName.tv_name.setText(contentValues.getAsString("name"));
                // A checked road shows the choose icon; an unchecked one shows the unchoose icon.
                if (contentValues.getAsBoolean("isCheck")) {
                    viewHolderName.iv_choose.setImageResource(R.mipmap.ic_visiting_choose);
                } else {
                    viewHolderName.iv_choose.setImageResource(R.mipmap.ic_visiting_unchoose);
                }
            }

            return convertView;
        }

        /**
         * 0 for headers, 1 for roads; the value has to stay below getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            ContentValues contentValues = lvData.get(position);
            int type = 1;//name
            if (contentValues.containsKey("group")) {
                type = 0;//group
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        private class ViewHolderGroup {
            TextView tv_group;
        }

        private class ViewHolderName {
            TextView tv_name;
            ImageView iv_choose;
        }
    }

    /**
     * GETs every group with area_id=-1. lvData is cleared first, then each group adds a header row
     * followed by one road row per road, all unchecked. ids and count are left as they are.
     */
    private void getLuKuangList() {
        SampleHttpClient.get("http://data.example/api/lk.php?area_id=-1", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                try {
                    lvData.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    // state is compared as text, so both a numeric 1 and the string "1" pass. Any
                    // other state leaves the list empty and shows no error.
                    if (TextUtils.equals(jsonObject.optString("state"), "1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.optJSONObject(j);
                            ContentValues contentValuesGroup = new ContentValues();
                            contentValuesGroup.put("group", object.optString("name"));
                            lvData.add(contentValuesGroup);

                            // getJSONArray throws if roads is missing, which reaches the catch and
                            // shows the error view; the optString fields fall back to empty
                            // strings instead.
                            JSONArray roads = object.getJSONArray("roads");
                            for (int k = 0; k < roads.length(); k++) {
                                JSONObject road = roads.getJSONObject(k);
                                ContentValues contentValuesLukuang = new ContentValues();
                                contentValuesLukuang.put("name", road.optString("name"));
                                contentValuesLukuang.put("id", road.optString("cam_id"));
                                contentValuesLukuang.put("isCheck", false);
                                lvData.add(contentValuesLukuang);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress_layout.showError();
                }
                // Runs after both the parsed path and the catch.
                progress_layout.showProgress(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progress_layout.showError();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
