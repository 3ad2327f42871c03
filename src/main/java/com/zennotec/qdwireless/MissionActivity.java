/*
 * Shows a static mission page with an up button and a flat action bar. It reports page start and
 * end to Baidu statistics under the same page name on resume and pause, and it closes when the up
 * button is pressed.
 */
package com.zennotec.qdwireless;

import android.os.Bundle;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;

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
        StatService.onPageStart(this,"任务页面");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"任务页面");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id==android.R.id.home){
            finish();return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
