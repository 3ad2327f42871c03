/*
 * Hosts one NewItemFragment showing the news list of the column passed in the intent. The "url"
 * extra is handed to the fragment as its id. The "title" extra sets the action bar title, the
 * fragment's title and the page name sent to the stats service.
 */
package com.zennotec.qdwireless.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.news.NewItemFragment;
import com.zennotec.qdwireless.news.OnFragmentInteractionListener;

/**
 * 显示栏目的新闻列表
 */
public class NewsListActivity extends BaseActivity implements OnFragmentInteractionListener {

    protected NewItemFragment newItemFragment = null;

    protected String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        Bundle extras = this.getIntent().getExtras();
        // Both extras default to an empty string when absent.
        String id = extras.getString("url", "");

        title = extras.getString("title", "");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        getSupportActionBar().setTitle(title);

        newItemFragment = NewItemFragment.newInstance(title, id, false);

        // The fragment is added only here, once per onCreate.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.newsfragment, newItemFragment)
                .show(newItemFragment)
                .commit();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same name built from the
        // title, so each visible stretch is counted once.
        StatService.onPageStart(this, "智慧青岛" + title + "新闻列表");
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(this, "智慧青岛" + title + "新闻列表");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items inflated, so the options menu stays empty.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onFragmentInteraction(Object object) {
        // Any interaction reported by the fragment is forwarded to newItemFragment's onSelected,
        // and the passed object is ignored.
        newItemFragment.onSelected();
    }
}
