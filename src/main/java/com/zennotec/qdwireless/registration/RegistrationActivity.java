package com.zennotec.qdwireless.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;

/**
 * Home of hospital registration (挂号): the way in to choosing a hospital. The later screens' "返回首页"
 * come back here.
 */
public class RegistrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setupTitle("预约挂号", null);
        findViewById(R.id.choose_hospital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistrationActivity.this, ChooseHospitalActivity.class));
            }
        });
    }
}
