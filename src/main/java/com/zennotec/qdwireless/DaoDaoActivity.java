/*
 * Hosts a DaoDaoFragment in the container view and lets it handle the back button first. The menu
 * opens MyDaoDaoActivity.
 */
package com.zennotec.qdwireless;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.fragment.DaoDaoFragment;

public class DaoDaoActivity extends BaseActivity {

    public final static String TAG = DaoDaoActivity.class.getName();

    private DaoDaoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dao_dao);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        fragment = DaoDaoFragment.newInstance(true,null,false);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dao_dao, menu);
        return true;
    }

    /**
     * If the fragment returns true, the activity stays open; on false, the default back behaviour
     * runs.
     */
    @Override
    public void onBackPressed() {
        boolean res = fragment.onBackPressed();
        if (!res) {
            super.onBackPressed();
        }
    }

    /**
     * Starts the Baidu page statistics; onPause ends them under the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"叨叨页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"叨叨页面");
    }


    /**
     * Up closes the activity, action_daodao_me opens MyDaoDaoActivity, and other items go to the
     * superclass, whose answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_daodao_me) {
            startActivity(new Intent(this, MyDaoDaoActivity.class));
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
