/*
 * Shows the user's coin balance, score level and progress toward the next level, followed by a
 * day-grouped log of coin entries that loads one page at a time. initActivity reads the level
 * summary from the stored user JSON, builds the expandable list over two parallel lists that the
 * adapter holds, and requests the first page. Scrolling the outer scroll view to its bottom
 * requests the next page. getData checks isLoading and isEnd, so only one request runs at a time
 * and none are sent after the last page. detailData appends each day as a group, adds that day's
 * entries as the matching child list, and then expands every group.
 */
package com.zennotec.qdwireless.mine;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.adapter.ScoresGroupAdapter;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.util.Constants;
import com.zennotec.qdwireless.util.RequestUtils;
import com.zennotec.qdwireless.util.ToastUtil;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.zennotec.qdwireless.view.CustomExpandableListView;
import com.zennotec.qdwireless.view.MyScrollView;
import com.zennotec.qdwireless.view.PointBar;
import com.umeng.analytics.MobclickAgent;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScoresLogActivity extends BaseActivity implements View.OnClickListener{

    private ScoresGroupAdapter adapter;
    private ProgressDialog pd;
    private CustomExpandableListView exlist;
    private MyScrollView scrollView;
    /**
     * Group rows, one ContentValues per day under the key "day". Index i here matches the entry
     * list at index i in allChildList.
     */
    private ArrayList<ContentValues> allGroupList;
    /**
     * One entry list per day, kept aligned index for index with allGroupList. Both are the lists
     * the adapter was built with, so appending to them changes what the adapter shows.
     */
    private ArrayList<ArrayList<ContentValues>> allChildList;
    private PointBar pointBar = null;
    private UserModel userModel = null;
    private TextView pointTip = null;
    /**
     * Last page requested. 0 means none has been requested yet, so the first request asks for page
     * 1.
     */
    private int page = 0;
    /**
     * Set once a reply has no days, returns an error, or cannot be parsed. After that getData
     * sends no more requests.
     */
    private boolean isEnd = false;
    /**
     * True while a page request is in flight, so repeated scroll events at the bottom do not start
     * parallel requests.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores_log);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle("金币明细");

        userModel = new UserModel(this);

        initActivity();
    }

    protected void initActivity() {
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));

        pointBar = (PointBar) findViewById(R.id.pointbar);
        pointTip = (TextView) findViewById(R.id.pointtip);

        // Reads scores, money and the level object from the stored user JSON. If a key is missing
        // or the text is not JSON, the error is reported and the list below is still set up.
        String userStr = userModel.getUserJson();
        try {
            JSONObject jobj = new JSONObject(userStr);
            JSONObject level = jobj.getJSONObject("level");
            setUserLevelNextTip(jobj.getInt("scores"), level);
            ((TextView) findViewById(R.id.money)).setText(jobj.getString("money"));
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
        }


        exlist = (CustomExpandableListView) findViewById(R.id.exlist);
        scrollView = (MyScrollView) findViewById(R.id.scroll_bar);
        allChildList = new ArrayList<ArrayList<ContentValues>>();
        allGroupList = new ArrayList<ContentValues>();

        // The adapter is attached before getData so that detailData has an adapter to notify.
        adapter = new ScoresGroupAdapter(this, allGroupList, allChildList);
        exlist.setAdapter(adapter);
        // A null indicator removes the default expand arrow from group rows.
        exlist.setGroupIndicator(null);

        getData();

        // Load the next page once the scroll view reaches its bottom
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The scroll view's single child holds all the content. The bottom is reached when
                // the child's height is no more than the visible height plus the scroll offset.
                // For example, content 2000 px tall in an 800 px view triggers at a scrollY of
                // 1200 or more.
                if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getHeight() + scrollY) {
                    getData();
                }
            }
        });

    }

    /**
     * Requests the next page of the coin log unless the last page has been seen or a request is
     * already running. page is advanced before sending, and the failure callback rolls it back.
     * isLoading is cleared in both callbacks; on success this happens after detailData has
     * appended the page.
     */
    private void getData() {
        if (this.isEnd || this.isLoading) {
            return;
        }
        this.isLoading = true;

        if (pd != null && !pd.isShowing()) {
            pd.show();
        }
        this.page += 1;

        RequestUtils.SharedInstance(this).getGoldLog(this.page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                // detailData catches its own exceptions, so the dismiss and the isLoading reset
                // below still run.
                detailData(str);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // The failed page was not delivered, so the next request asks for it again.
                page -= 1;
                isLoading = false;
            }
        });
    }

    /**
     * Appends one page of the log. The reply's data object maps day keys to arrays of entries.
     * Each key becomes a group row, and its array becomes the child list at the same index, in the
     * order keys() yields them. For example, {"errcode":0,"data":{"d1":[a,b],"d2":[c]}} adds two
     * groups with two entries and one entry. A page with no keys, a non-zero errcode, or any parse
     * error sets isEnd, which ends paging.
     */
    protected void detailData (String str) {
        try {
            JSONObject jobj = new JSONObject(str);
            int errcode = jobj.getInt("errcode");
            if (errcode == 0) {
                JSONObject data = jobj.getJSONObject("data");
                boolean hasData = false;
                if(data.length()<=0) {
                    this.isEnd=true;
                }
                for (Iterator iter = data.keys(); iter.hasNext();) {
                    hasData = true;
                    String key = (String) iter.next();
                    ContentValues cv = new ContentValues();
                    cv.put("day", key);
                    this.allGroupList.add(cv);

                    JSONArray data2 = data.getJSONArray(key);
                    ArrayList<ContentValues> clist = JSONParser.convertJSONArrayToList(data2);
                    this.allChildList.add(clist);
                    this.adapter.notifyDataSetChanged();
                    this.adapter.notifyDataSetInvalidated();
                }
                // isEnd depends on this page alone: if it holds any day, paging stays open.
                this.isEnd = hasData ? false : true;
            } else {
                this.isEnd = true;
                ToastUtil.show(this, jobj.getString("errmsg"));
            }
            // Expands every group, including those from earlier pages, because groups appended by
            // this page start collapsed.
            for (int i = 0; i < this.adapter.getGroupCount(); i++) {
                this.exlist.expandGroup(i);
            }
        } catch (Exception e) {
            this.isEnd = true;
            MobclickAgent.reportError(this, e);
        }
    }

    /**
     * Shows the level name, icon, score and progress bar, plus how many points remain until the
     * next level. The level's pinyin code picks an index from 0 to 5, which selects both the icon
     * and the threshold in Constants.userPointArr. Below the top level the tip uses the next
     * threshold: at index 1, with 320 points and a threshold of 500 at index 2, it reads 180
     * points to the title at index 2. At index 5 it compares against that level's own threshold.
     * An unknown code has no map entry, so unboxing it throws and the catch reports the error. A
     * null orgLevel leaves every level view unchanged.
     */
    protected void setUserLevelNextTip(int scores, JSONObject orgLevel) {
        int[] levelIcons = {R.mipmap.level_bronze_icon, R.mipmap.level_silver_icon, R.mipmap.level_gold_icon, R.mipmap.level_platinum_icon, R.mipmap.level_diamon_icon, R.mipmap.level_crown_icon};
        int[] userPointArr = Constants.userPointArr;
        String[] titlesArr = Constants.titlesArr;
        Map<String,Integer> levels = new HashMap<String,Integer>();
        levels.put("qt", 0);
        levels.put("by", 1);
        levels.put("hj", 2);
        levels.put("bj", 3);
        levels.put("zs", 4);
        levels.put("hg", 5);

        String levelStr = String.valueOf(scores);

        if(orgLevel!=null) {
            try {
                int levelIndex = levels.get(orgLevel.getString("pinyin"));
                // The display name is the level's name followed by its level value, with no
                // separator.
                String levelName = orgLevel.getString("name") + orgLevel.getString("level");

                pointBar.setPointProgress(Integer.parseInt(levelStr));
                ((TextView)findViewById(R.id.level_name)).setText(levelName);
                ((TextView)findViewById(R.id.scores)).setText(String.valueOf(scores));
                ((ImageView)findViewById(R.id.level_icon)).setImageResource(levelIcons[levelIndex]);

                int diff = 0;
                if (levelIndex < 5) {
                    if (levelIndex < 5) {
                        diff = userPointArr[levelIndex + 1] - scores;
                    }
                    pointTip.setText("还差" + diff + "积分升级为" + titlesArr[levelIndex + 1] + "会员");
                } else {
                    diff = userPointArr[levelIndex] - scores;
                    pointTip.setText("还差" + diff + "积分就要满级了");
                }
            } catch (Exception e) {
                MobclickAgent.reportError(this, e);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_me, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens settings, then continues to the checks below and the superclass call instead of
        // returning.
        if (id == R.id.action_setting) {
            Intent goSettings = new Intent(this, SettingActivity.class);
            startActivity(goSettings);
        }

        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面开始
        StatService.onPageStart(this, "智慧青岛金币明细");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面结束
        StatService.onPageEnd(this, "智慧青岛金币明细");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pointhelp:
                // Opens the points explanation page in the in-app web view, using a URL built by
                // ToolsUtil.buildUrl and an empty title.
                ToolsUtil.startWebAct(this, ToolsUtil.buildUrl("http://portal.example/app/doc/point", this,false), false, false, "");
                break;
        }
    }
}
