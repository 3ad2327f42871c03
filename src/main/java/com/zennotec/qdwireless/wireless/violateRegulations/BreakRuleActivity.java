/*
 * Shows the cars saved in the local database in a swipe-to-dismiss list and, on each resume,
 * reloads them and requests each car's violation record over HTTP. lvData and datas are parallel
 * lists kept index-aligned: lvData holds the car rows behind the adapter, and datas holds each
 * car's parsed violations, or null until that car's response is parsed. Each response stores its
 * list at the car's position, writes the count into the car's property and posts a delayed message
 * so the handler refreshes the adapter on the main thread. Tapping a row opens the detail screen
 * with the car, its violation list and totals computed by sum.
 */
package com.zennotec.qdwireless.wireless.violateRegulations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.HandlerUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.uimodule.enhanceListView.EnhancedListView;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCar;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCarDao;
import com.wq.wqutil_lib.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BreakRuleActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Car rows given to the adapter; index i here matches index i in datas.
     */
    List<ViolateRegulationCar> lvData = new ArrayList<>() ;
    BreakRuleAdapter adapter = null;
    EnhancedListView vioRegulatioinListView;
    SwipeRefreshLayout mBreakRuleSwipeRefreshLayout;
    /**
     * Per-car violation lists aligned with lvData; an entry stays null unless that car's response
     * has status 1 and parses.
     */
    ArrayList<ArrayList<ViolateRegDetailEntity>> datas = new ArrayList<>() ;
    /**
     * Totals from the most recently parsed response; each car's callback overwrites them, so they
     * describe whichever answer arrived last.
     */
    String penaltyall = "", breakrulesnum = "", deductScoreall = "";
    /**
     * Lets the add-car screen open automatically at most once per activity instance when no cars
     * are stored.
     */
    boolean isFirstin = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.qdt_break_rule_act_layout);

        vioRegulatioinListView = (EnhancedListView) findViewById(R.id.breakRuleListView);
        adapter = new BreakRuleAdapter(this, lvData);
        vioRegulatioinListView.setAdapter(adapter);
        vioRegulatioinListView.setOnItemClickListener(this);
        // A swipe deletes every stored car with the same CarNum, then removes the row through the
        // adapter and the datas entry at the same index so both lists keep the same positions.
        vioRegulatioinListView.setDismissCallback(new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {
                GreenDaoUtils.deleteByCondition(DefaultApplication.daoSession.getViolateRegulationCarDao(),
                        ViolateRegulationCarDao.Properties.CarNum.eq(lvData.get(position).getCarNum()));
                adapter.remove(position);
                datas.remove(position);
                return null;
            }
        });
        vioRegulatioinListView.setSwipingLayout(R.id.swiping_layout);
        vioRegulatioinListView.setUndoStyle(null);
        vioRegulatioinListView.enableSwipeToDismiss();
        vioRegulatioinListView.setSwipeDirection(EnhancedListView.SwipeDirection.START);
        mBreakRuleSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.breakRuleSwipeRefreshLayout);
        // Pull-to-refresh sends no request; it only hides the spinner after 3000 ms.
        mBreakRuleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBreakRuleSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000L);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "违章");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "违章");
        // Both lists are cleared and rebuilt from the database on every resume, so swipe deletions
        // and cars added on AddCarAct show up when returning.
        lvData.clear();
        datas.clear();
        List<ViolateRegulationCar> violateRegulationsList = DefaultApplication.daoSession.getViolateRegulationCarDao().queryBuilder().list();
        Logs.d(BasicUtils.judgeNotNull(violateRegulationsList) + "     " + violateRegulationsList.size());
        // AddCarAct opens only on the first resume where judgeNotNull rejects the stored list;
        // later resumes stay on this screen.
        if(!BasicUtils.judgeNotNull(violateRegulationsList) && isFirstin == true){
            isFirstin = false;
            BasicUtils.sendIntent(this, AddCarAct.class);
        }
        // position is the index each car gets in both lists and is captured by its request so the
        // async callback writes into the right slot; e.g. the third car gets 2.
        int position = 0;
        for(final ViolateRegulationCar v : violateRegulationsList){
            lvData.add(v);
            // The null placeholder reserves the slot so datas.set(position, ...) in the callback
            // has an index to replace.
            datas.add(null);
            updateCarInfo(v, position);
            position ++;
        }
        // Shows the rebuilt rows at once; counts arrive later through refreshDataHandler.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the query from the plate (given the 鲁 prefix when it lacks it, e.g. B12345 becomes
     * 鲁B12345), the car number and the stored push token, then fetches asynchronously; success and
     * failure both schedule an adapter refresh 800 ms later.
     */
    private void updateCarInfo(final ViolateRegulationCar carEntity, final int position) {
        String pushToken = SPHelper.getSpStringValue(BreakRuleActivity.this, "PUSH_TOKEN", "token");
        String url = "http://violation.example/wzcx/wzcx.php?carnum=" + (carEntity.getPlateNum().startsWith("鲁") ? carEntity.getPlateNum() : "鲁" + carEntity.getPlateNum())
                + "&evin=" + carEntity.getCarNum() + "&from=wuxianqingdao&os=android" + "&token=" + pushToken;
        Logs.d(url);
        HttpUtilsAsync.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String respenseInfo = new String(bytes);
                Logs.d(carEntity.getPlateNum() + "    " + respenseInfo);
                ArrayList<HashMap<String, Object>> arrayListMapFromJson = JsonUtil.getArrayListMapFromJson(respenseInfo);
                try {
                    // Only the first character of the first map's status decides: "1" parses the
                    // wzcx array, any other value leaves this car's slot null; a malformed
                    // response throws into the catch below and also leaves it null.
                    String status = arrayListMapFromJson.get(0).get("status").toString().substring(0, 1);
                    Logs.d("status---" + status);
                    if (status.equals("1")) {
                        JSONObject jsonObject = new JSONObject(respenseInfo);
                        JSONArray jsonArray = jsonObject.getJSONArray("wzcx");
                        Gson gson = new Gson();
                        ArrayList<ViolateRegDetailEntity> data = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ViolateRegDetailEntity>>() {}.getType());
                        // Stores this car's violations at its own index so onItemClick can hand
                        // them to the detail screen.
                        datas.set(position, data);
                        int[] sum = sum(data);

                        penaltyall = "" + sum[0];
                        breakrulesnum = "" + data.size();
                        deductScoreall = "" + sum[1];

                        // The car's property field is set to the violation count as text, e.g. "3"
                        // for three entries.
                        lvData.get(position).setProperty(breakrulesnum);
                        Logs.d(data.size() + "   " + penaltyall + "    " + breakrulesnum + "    " + deductScoreall + "   ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }
                // The refresh goes through the handler with an 800 ms delay, after a parsed
                // response and after a parse failure alike.
                HandlerUtils.sendMessageHandlerDelay(refreshDataHandler, 1, 800);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Logs the body if any plus the throwable's message; the slot stays null, and the
                // row is still refreshed.
                String tag = "";
                if (BasicUtils.judgeNotNull(bytes)) {
                    tag = new String(bytes);
                }
                Logs.d("error---" + tag + (throwable != null ? throwable.getMessage() : "error null"));
                HandlerUtils.sendMessageHandlerDelay(refreshDataHandler, 1, 800);
            }
        });
    }

    /**
     * 更新视图
     */
    Handler refreshDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View arg0) {
        // Back finishes the screen; add car opens AddCarAct directly, without the first-run check
        // used in onResume.
        switch (arg0.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add_car:
                startActivity(new Intent(this,AddCarAct.class));
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The car comes from the clicked view's tag, while the violation list is looked up by
        // position in datas.
        ViolateRegulationCar car = (ViolateRegulationCar) view.getTag();
        Intent intent = new Intent(this, BreakRuleDetialAct.class);
        intent.putExtra("car", car);
        // When the car's slot is still null (no reply yet, failure or a status other than 1), a
        // null list and empty strings are sent, and the null list makes BreakRuleDetialAct fetch
        // the data itself.
        ArrayList<ViolateRegDetailEntity> data = BasicUtils.judgeNotNull(datas) ? datas.get(position) : null;
        if(data != null){
            // Totals are recomputed from this car's own list rather than taken from the shared
            // fields, which may belong to another car.
            int[] sum = sum(data);
            intent.putParcelableArrayListExtra("ViolateRegDetailEntity", data);
            intent.putExtra("penaltyall", "" + sum[0]);
            intent.putExtra("breakrulesnum", "" + data.size());
            intent.putExtra("deductScoreall", "" + sum[1]);
        }else{
            intent.putParcelableArrayListExtra("ViolateRegDetailEntity", null);
            intent.putExtra("penaltyall", "");
            intent.putExtra("breakrulesnum", "");
            intent.putExtra("deductScoreall", "");
        }
        startActivity(intent);
    }

    /**
     * 罚金 and 扣分 of one car's violations; an entry that is not a number is logged and left out.
     */
    private static int[] sum(List<ViolateRegDetailEntity> data) {
        // Index 0 is the penalty total and index 1 the score total; e.g. penalties "200","100" and
        // scores "3","2" give {300, 5}; if an entry's penalty fails to parse, neither of its
        // values is added, but if only its score fails, its penalty stays counted.
        int penalty = 0, deductScore = 0;
        for (ViolateRegDetailEntity violateRegDetailEntity : data) {
            try {
                penalty += Integer.valueOf(violateRegDetailEntity.getPenalty());
                deductScore += Integer.valueOf(violateRegDetailEntity.getDeductScore());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logs.e(e, "");
            }
        }
        return new int[]{penalty, deductScore};
    }
}
