/*
 * Lists the signed-in user's registrations and lets the user cancel a booked one. Both actions
 * post the user token to the same orders endpoint and are told apart by the action parameter:
 * "list" in loadRegistrations, and "cancel" plus p_id in cancelRegistration. A load runs on create
 * and on each pull-to-refresh, and a successful cancel triggers another load so the list shows the
 * new status. RegistrationAdapter draws one row per entry of registrations and reads that field
 * each time, so new data reaches the screen by replacing the list and calling
 * notifyDataSetChanged.
 */
package com.zennotec.qdwireless.registration;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import app.util.HttpHelper;
import app.util.JsonValuesUtil;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.view.ProgressLayout;

import java.util.ArrayList;

import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRegistrationActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener {
    /**
     * Replaced by a fresh list on each successful load that has entries, and cleared when the
     * server returns an empty array.
     */
    private ArrayList<ContentValues> registrations;

    private RegistrationAdapter adapter;

    private ProgressLayout loadingLayout;
    private PullRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * A modal, non-cancelable dialog shown while a cancel request is in flight.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_registration);

        //初始化数据
        registrations = new ArrayList<>();

        //界面绑定
        loadingLayout = (ProgressLayout) findViewById(R.id.loading);
        loadingLayout.reset();
        loadingLayout.setLoading(true);
        // Bound before loadRegistrations runs, because that method sets this view's refreshing
        // state.
        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.registration_list);

        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);

        adapter = new RegistrationAdapter();
        listView.setAdapter(adapter);

        //加载挂号信息
        loadRegistrations();

        //初始化进度提示框
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("正在提交中，请稍后…");
        progressDialog.setCancelable(false);

        // The listener is set last; onRefresh reloads through loadRegistrations.
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadRegistrations() {
        // Shows the pull spinner even for the first load; onFinish hides it after success or
        // failure.
        refreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams();
        params.put("token", UserModel.sharedInstance(this).getToken());
        params.put("action", "list");
        HttpHelper.sendRequest("https://app.portal.example/api/guahao/orders", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(result);
                    // getInt throws if errcode is missing or not a number, which leads to the
                    // catch and the error view. A nonzero errcode leaves the list as it was and
                    // only clears the loading flag.
                    int errcode = json.getInt("errcode");
                    if (errcode == 0) {
                        registrations.clear();
                        JSONArray data = json.optJSONArray("data");
                        // An empty array leaves the list cleared and shows a dialog saying there
                        // are no records. Every refresh that finds none shows the dialog again.
                        if (data.length() > 0) {
                            JsonValuesUtil jvet = new JsonValuesUtil();
                            ArrayList<ContentValues> objs = jvet.toValuesList(data);
                            registrations = new ArrayList<>(objs);
                        } else {
                            new AlertDialog.Builder(MyRegistrationActivity.this).setMessage("暂无挂号记录").setPositiveButton("确定", null).create().show();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingLayout.showError();
                }
                // Reached after success, a nonzero errcode and a parse error alike.
                loadingLayout.setLoading(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingLayout.showError();
            }

            @Override
            public void onFinish() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void cancelRegistration(String id) {
        // The dialog blocks further taps until onFinish dismisses it.
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("token", UserModel.sharedInstance(this).getToken());
        params.put("action", "cancel");
        params.put("p_id", id);
        HttpHelper.sendRequest("https://app.portal.example/api/guahao/orders", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(result);
                    int errcode = json.getInt("errcode");
                    // On success the list is reloaded from the server, not edited locally, so the
                    // row's status and cancel button come from the server's new data. Any nonzero
                    // errcode gives the same failure toast.
                    if (errcode == 0) {
                        Toast.makeText(MyRegistrationActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        loadRegistrations();
                    } else {
                        Toast.makeText(MyRegistrationActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(MyRegistrationActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the dialog is dismissed even when onSuccess
                // took the error-code path.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_registration, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen, and the call still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    private class RegistrationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per registration with no header rows, so positions index registrations
            // directly.
            return registrations.size();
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
            // Final so the cancel click handler below captures this row's entry, including its
            // p_id.
            final ContentValues values = registrations.get(position);

            RegistrationViewHolder holder;
            if (convertView == null) {
                // The holder is stored in the tag so recycled rows skip the findViewById lookups;
                // there is only one row layout.
                convertView = LayoutInflater.from(MyRegistrationActivity.this).inflate(R.layout.item_registration, null);
                holder = new RegistrationViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.inTime = (TextView) convertView.findViewById(R.id.intime);
                holder.cancelButton = (TextView) convertView.findViewById(R.id.delete);
                holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
                holder.department = (TextView) convertView.findViewById(R.id.clinic);
                holder.doctor = (TextView) convertView.findViewById(R.id.doctor);
                convertView.setTag(holder);
            } else {
                holder = (RegistrationViewHolder) convertView.getTag();
            }

            holder.name.setText(values.getAsString("p_name"));
            String status = values.getAsString("p_stats");
            holder.status.setText(status);
            // Only booked entries get the cancel button and a click handler; cancelled ones hide
            // it. Other status values also hide it, and leave the colour as the recycled view had it.
            if (TextUtils.equals("已预约", status)) {
                holder.status.setTextColor(Color.parseColor("#0E458B"));
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRegistration(values.getAsString("p_id"));
                    }
                });
            } else if (TextUtils.equals("已取消", status)) {
                holder.status.setTextColor(Color.parseColor("#858585"));
                holder.cancelButton.setVisibility(View.GONE);
            } else {
                holder.cancelButton.setVisibility(View.GONE);
            }
            // p_attime must have at least 10 characters, or insert throws. The date part ends at
            // index 10, so "日 " goes after it. substring(2) then drops the first two year digits,
            // and the two replaceFirst calls turn the dashes into 年 and 月, so a "yyyy-MM-dd hh:mm"
            // value becomes "yy年MM月dd日 hh:mm".
            StringBuilder tipTime = new StringBuilder(values.getAsString("p_attime"));
            tipTime.insert(10, "日 ");
            holder.time.setText(tipTime.toString().substring(2).replaceFirst("-", "年").replaceFirst("-", "月"));
            holder.inTime.setText(values.getAsString("p_intime"));

            holder.hospital.setText(values.getAsString("p_hospital"));
            holder.department.setText(values.getAsString("p_cname"));
            holder.doctor.setText(values.getAsString("p_doctor"));
            return convertView;
        }

        private class RegistrationViewHolder {
            TextView name, status, time, inTime, cancelButton;
            TextView hospital, department, doctor;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page label.
        StatService.onPageEnd(this, "我的挂号");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我的挂号");
    }

    @Override
    public void onRefresh() {
        // Called by the pull gesture; loadRegistrations sets and clears the spinner itself.
        loadRegistrations();
    }
}
