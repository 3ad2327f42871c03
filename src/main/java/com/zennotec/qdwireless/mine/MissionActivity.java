/*
 * Shows the task screen from a fixed layout under a flat action bar with an up arrow, which
 * finishes the activity. Between onResume and onPause the page is reported as open under one label
 * through the app's statistics helper.
 */
package com.zennotec.qdwireless.mine;

import android.os.Bundle;
import android.view.MenuItem;

import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;

public class MissionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_ren_wu);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面开始
        StatService.onPageStart(this, "任务页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面结束
        StatService.onPageEnd(this, "任务页面");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
