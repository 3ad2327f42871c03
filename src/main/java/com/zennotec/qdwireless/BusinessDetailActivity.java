package com.zennotec.qdwireless;

import android.os.Bundle;

//商家详情
public class BusinessDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
    }
}
