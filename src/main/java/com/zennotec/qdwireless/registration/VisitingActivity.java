package com.zennotec.qdwireless.registration;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.UserModel;

import java.util.ArrayList;

import app.util.HttpHelper;
import app.util.JsonValuesUtil;
import http.ResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the person to be seen (就诊人) for the hospital in the extras ("title", "yy_id"), then opens
 * ChooseKsActivity with that person; "添加就诊人" opens AddVisitingActivity and reloads on RESULT_OK.
 */
public class VisitingActivity extends BaseActivity {
    private static final int REQUEST_ADD = 1;

    private ArrayList<ContentValues> patients = new ArrayList<>();
    private PatientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting);
        setupTitle("选择就诊人", null);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new PatientAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentValues patient = patients.get(position);
                Intent intent = new Intent(VisitingActivity.this, ChooseKsActivity.class);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("yy_id", getIntent().getStringExtra("yy_id"));
                intent.putExtra("patient_name", patient.getAsString("name"));
                intent.putExtra("patient_sex", patient.getAsString("sex"));
                intent.putExtra("identity", patient.getAsString("identity"));
                intent.putExtra("patient_mobile", patient.getAsString("mobile"));
                startActivity(intent);
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(VisitingActivity.this, AddVisitingActivity.class), REQUEST_ADD);
            }
        });
        loadPatients();
    }

    private void loadPatients() {
        HttpHelper.getNoCache("https://app.portal.example/api/guahao/patient?token=" + UserModel.sharedInstance(this).getToken() + "&action=list", null, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject result = new JSONObject(new String(responseBody));
                    if (result.getInt("errcode") != 0) {
                        showToast(result.optString("errmsg"));
                        return;
                    }
                    patients = JsonValuesUtil.toValuesList(result.optJSONArray("data"));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showToast("网络错误，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            loadPatients();
        }
    }

    private class PatientAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return patients.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(VisitingActivity.this).inflate(R.layout.item_visiting, null);
            }
            ContentValues patient = patients.get(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(patient.getAsString("name"));
            ((TextView) convertView.findViewById(R.id.identity)).setText(patient.getAsString("identity"));
            return convertView;
        }
    }
}
