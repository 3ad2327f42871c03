package com.zennotec.qdwireless.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the booked registration from the order answer in the "json" extra; "返回首页" goes back to
 * RegistrationActivity.
 */
public class FinishRegistrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_registration);
        setupTitle("预约成功", null, "返回首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinishRegistrationActivity.this, RegistrationActivity.class));
                finish();
            }
        });
        try {
            JSONObject order = new JSONObject(getIntent().getStringExtra("json"));
            ((TextView) findViewById(R.id.patient)).setText(order.optString("patient_name"));
            ((TextView) findViewById(R.id.hospital)).setText(order.optString("hospital"));
            ((TextView) findViewById(R.id.clinic)).setText(order.optString("clinic"));
            ((TextView) findViewById(R.id.doctor)).setText(order.optString("doctor"));
            ((TextView) findViewById(R.id.time)).setText(order.optString("attime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
