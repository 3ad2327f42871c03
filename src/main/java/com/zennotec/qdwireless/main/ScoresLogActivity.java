package com.zennotec.qdwireless.main;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.view.CustomExpandableListView;
import com.zennotec.qdwireless.view.MyScrollView;
import com.zennotec.qdwireless.view.PointBar;
import com.umeng.analytics.MobclickAgent;

import com.zennotec.qdwireless.adapter.ScoresGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util.ApiClient;
import app.util.AppConfig;
import app.util.JsonValuesUtil;
import app.util.NavHelper;
import app.util.ToastUtil;

import http.ResponseHandler;
import app.ui.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 用户积分明细 */
public class ScoresLogActivity extends BaseActivity implements View.OnClickListener {
    private PointBar pointBar = null;
    private UserModel userModel = null;
    private TextView tipText = null;
    private com.zennotec.qdwireless.view.CustomExpandableListView expandableList;
    private MyScrollView scrollView;
    private ScoresGroupAdapter adapter;
    private LoadingDialog loadingDialog;

    private ArrayList<ArrayList<ContentValues>> childItems; //分组的详细条目
    private ArrayList<ContentValues> dayItems; //分组的日期

    private int pageNo = 0;
    private boolean noMoreData = false;  //所有内容均已加载结束了吗？
    private boolean loading = false; //正在加载中吗？

    //加载下一页的数据
    private void loadNextPage() {
        // Both guards are needed: the scroll listener fires on every scroll step, so without
        // "loading" one swipe near the bottom would request the same page several times.
        if(noMoreData || loading) return;
        loading = true;
        if(loadingDialog != null){
            loadingDialog.show();
        }
        // The page is advanced before the request so the first call asks for page 1; a failure
        // rolls it back so the same page is asked for again on the next scroll.
        pageNo++;
        ApiClient.getInstance(this).fetchScoreRecord(pageNo, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset; the server's JSON must match it for
                // the Chinese text to read correctly.
                String content = new String(responseBody);
                parseLogs(content);
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // Undo the increment so a failed page is retried rather than skipped; noMoreData
                // stays as it was, so scrolling can trigger the retry.
                pageNo--;
                loading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        //积分规则说明
        if(v.getId() == R.id.btnRule){
            String url = NavHelper.buildUrl("https://city.example/app/doc/point",this,false);
            NavHelper.openWebPage(this,url,false,false,"");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores);
        userModel = new UserModel(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"智慧青岛金币明细");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"智慧青岛金币明细");
    }

    // 解析和显示积分记录

    /**
     * 解析积分明细记录
     *
     * @param content 服务器返回的原始json
     */
    protected void parseLogs(String content) {
        try {
            JSONObject jsObj = new JSONObject(content);
            int errCode = jsObj.getInt("errcode");
            if (errCode == 0) {
                JSONObject jsonData = jsObj.getJSONObject("data");//记录细节
                // An empty "data" object is the server's end-of-list signal; any day found in the
                // loop below clears the flag again.
                if(jsonData.length() <= 0){
                    noMoreData = true;
                }
                // Each key of "data" is one day and its value is that day's array of records; days
                // are appended in the iteration order of the JSON keys, and a day repeated on two
                // pages becomes two groups.
                Iterator<String> dayIt = jsonData.keys();//从key能得到是哪一天的记录
                while (dayIt.hasNext()) {
                    // dayItems and childItems are parallel lists: group i's header is dayItems[i]
                    // and its rows are childItems[i], so both are always added together.
                    String day = "" + dayIt.next();
                    ContentValues tmp = new ContentValues();
                    tmp.put("day", day);
                    dayItems.add(tmp);
                    JSONArray logs = jsonData.getJSONArray(day);//当天的详细记录列表
                    ArrayList<ContentValues> itemsList = JsonValuesUtil.toValuesList(logs);
                    childItems.add(itemsList);
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                    noMoreData = false;
                }
            } else {
                // Any nonzero errcode stops paging for the rest of this screen's life, not just
                // for this request.
                noMoreData = true;
                String errMsg = jsObj.getString("errmsg");
                ToastUtil.showShortToast(this, errMsg);
            }
            // Every group is re-expanded after each page, including earlier ones, so the list
            // always shows all rows with no collapsed days.
            for (int idx = 0; idx < adapter.getGroupCount(); idx++) {
                expandableList.expandGroup(idx);
            }
        } catch (Exception e) {
            // A malformed response also ends paging, so a bad page is never requested again in a
            // loop.
            noMoreData = true;
            MobclickAgent.reportError(this,e);
        }
    }


    protected void initViews() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.common_loading));
        pointBar = findViewById(R.id.point_bar);
        tipText = findViewById(R.id.point_tips);
        /**用户的积分情况*/
        String userJson = userModel.getUserJson();
        try {
            JSONObject jsObj = new JSONObject(userJson);
            JSONObject levelObject = jsObj.getJSONObject("level");
            int point = jsObj.getInt("scores");
            updateLevel(point,levelObject);
            TextView txtGoldCoin = (TextView) findViewById(R.id.txt_money);
            txtGoldCoin.setText(jsObj.getString("money"));
        } catch (Exception e) {
            MobclickAgent.reportError(this,e);
        }

        expandableList = findViewById(R.id.scores_logs);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        // These lists must exist before the adapter is built and before loadNextPage, because the
        // callback appends into them in place.
        childItems = new ArrayList<ArrayList<ContentValues>>();
        dayItems = new ArrayList<ContentValues>();
        adapter = new ScoresGroupAdapter(this, dayItems, childItems);
        expandableList.setAdapter(adapter);
        //去掉ListView自带的分组指示图标
        expandableList.setGroupIndicator(null);

        //第一次加载数据
        loadNextPage();

        //监听滑动条的滑动位置，必要时加载下一页
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int h) {
                // True when the bottom of the scroll content has been reached: content height <=
                // visible height + scroll offset, e.g. 2000 <= 1200 + 800.
                if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getHeight() + h) {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * 更新用户积分等级条显示
     *
     * @param point  用户的积分
     * @param levelObj 用户的积分等级(json)
     */
    protected void updateLevel(int point,JSONObject levelObj) {
        // Order must match the indexes in mapLevels and in AppConfig.LEVEL_POINTS / LEVEL_NAMES:
        // index 0..5 is the lowest to the highest level.
        int[] levelImageIds = {R.drawable.level_flag_qt, R.drawable.level_flag_by, R.drawable.level_flag_hj, R.drawable.level_flag_bj, R.drawable.level_flag_zs, R.drawable.level_flag_hg};
        int[] levels = AppConfig.LEVEL_POINTS; //等级对应的积分值
        String[] levelNames = AppConfig.LEVEL_NAMES;//等级对应的名称

        Map<String, Integer> mapLevels = new HashMap<String, Integer>();
        mapLevels.put("qt", 0);
        mapLevels.put("by", 1);
        mapLevels.put("hj", 2);
        mapLevels.put("bj", 3);
        mapLevels.put("zs", 4);
        mapLevels.put("hg", 5);

        String txtPoint = String.valueOf(point);
        if(levelObj != null) {
            try {
                //levelPinyin为:qt,by等
                String levelPinyin = levelObj.getString("pinyin");
                // An unknown pinyin gives a null that fails unboxing here; the catch below then
                // leaves the bar and labels unchanged.
                int curLevelPos = mapLevels.get(levelPinyin);
                String levelDesc = levelObj.getString("name") + levelObj.getString("level");
                pointBar.setPointProgress(Integer.parseInt(txtPoint));
                TextView levelLabel = (TextView) findViewById(R.id.txt_level);
                levelLabel.setText(levelDesc);
                TextView txtScore = (TextView) findViewById(R.id.txt_score);
                txtScore.setText(String.valueOf(point));
                ImageView pointFlag = (ImageView) findViewById(R.id.iv_pointflag);
                pointFlag.setImageResource(levelImageIds[curLevelPos]);
                if(curLevelPos < 5){
                    int needPoints = 0; //还差多少积分升级为下一个等级的会员
                    // needPoints is the next level's threshold minus the current points, e.g.
                    // threshold 500 with 320 points gives 180; at index 5 it stays 0.
                    if(curLevelPos < 5) {
                        int nextLevelPos = curLevelPos + 1;
                        needPoints = levels[nextLevelPos] - point;
                    }
                    tipText.setText("还差" + needPoints + "积分升级为" + levelNames[curLevelPos + 1] + "会员");
                } else {
                    int needPoints = levels[curLevelPos] - point;
                    tipText.setText("还差" + needPoints + "积分就要满级了");
                }
            }catch (Exception e){
                MobclickAgent.reportError(this,e);
            }
        }
    }
}
