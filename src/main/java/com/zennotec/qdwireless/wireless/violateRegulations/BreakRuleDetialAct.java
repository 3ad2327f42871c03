/*
 * Shows one car's violation list and totals, taking list and totals from the Intent when all four
 * are present and otherwise fetching them from the same endpoint BreakRuleActivity uses, with a
 * progress dialog up while it waits. The response status chooses between filling the list, showing
 * the server's message, or showing the no-record image. The add-favorite button writes an IndexFav
 * row keyed by car number plus plate, and its text "已添加" doubles as the already-saved flag checked
 * on open and on click. BreakRuleDetialLvAdapter binds each entry's time, area, content, penalty
 * and score into a recycled row.
 */
package com.zennotec.qdwireless.wireless.violateRegulations;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.dbUtils.GreenDaoUtils;
import com.marshalchen.common.commonUtils.jsonUtils.JsonUtil;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.ui.ToastUtil;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.dao.DaoFactory;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCar;
import com.zennotec.qdwireless.utils.GenerateFavString;
import com.wq.wqutil_lib.SPHelper;

import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 青岛车辆违规查询
 */
public class BreakRuleDetialAct extends Activity implements View.OnClickListener {
    ListView vioRegListview;
    TextView tv_wz, tv_zx, tv_fj, tv_kf;
    ViolateRegulationCar car = null;
    TextView btn_add_fav = null, titleTextView = null;
    ProgressDialog pd;
    /**
     * Violation list from the Intent; null when the list screen had no parsed data for this car.
     */
    ArrayList<ViolateRegDetailEntity> datas = null;
    /**
     * Totals as strings from the Intent; BreakRuleActivity.onItemClick always puts all three, as
     * empty strings when it has no list.
     */
    String penaltyall = "", breakrulesnum = "", deductScoreall = "";
    ImageView noBreakRuleRecordImageView;
    SwipeRefreshLayout mBreakRuleSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qdt_break_rule_detial_act);
        // car must be present: the title, the favorite lookup and the request all dereference it.
        car = (ViolateRegulationCar) getIntent().getParcelableExtra("car");
        datas = getIntent().getParcelableArrayListExtra("ViolateRegDetailEntity");
        penaltyall = getIntent().getExtras().getString("penaltyall");
        breakrulesnum = getIntent().getExtras().getString("breakrulesnum");
        deductScoreall = getIntent().getExtras().getString("deductScoreall");
        vioRegListview = (ListView) findViewById(R.id.vioRegListview);
        tv_wz = (TextView) findViewById(R.id.tv_wz);
        tv_zx = (TextView) findViewById(R.id.tv_zx);
        tv_fj = (TextView) findViewById(R.id.tv_fj);
        tv_kf = (TextView) findViewById(R.id.tv_kf);

        titleTextView = (TextView) findViewById(R.id.tv_title);
        // Title shows the plate with the 鲁 prefix added when absent, e.g. B12345 is shown as
        // 鲁B12345.
        titleTextView.setText(car.getPlateNum().startsWith("鲁") ? car.getPlateNum() : "鲁" + car.getPlateNum());
        btn_add_fav = (TextView) findViewById(R.id.btn_add_fav);
        noBreakRuleRecordImageView = (ImageView) findViewById(R.id.noBreakRuleRecordImageView);
        pd = new ProgressDialog(this);
        // Cancelable, so back can close the wait dialog.
        pd.setCancelable(true);
        //判断是否是已收藏过的车辆
        List<IndexFav> favCar = DaoFactory.getDaoSession().getIndexFavDao().queryBuilder()
                .where(IndexFavDao.Properties.FavName.eq(car.getPlateNum())).list();
        if (favCar.size() > 0) {
            btn_add_fav.setText("已添加");
        }
        pd.setMessage("请稍候...");
        // All four Intent values must pass judgeNotNull to skip the network; a null list from the
        // list screen makes this fall through to updateCarInfo.
        if (BasicUtils.judgeNotNull(datas) && BasicUtils.judgeNotNull(penaltyall) && BasicUtils.judgeNotNull(breakrulesnum)
                && BasicUtils.judgeNotNull(deductScoreall)) {
            BreakRuleDetialLvAdapter breakRuleDetialLvAdapter = new BreakRuleDetialLvAdapter(this, datas);
            vioRegListview.setAdapter(breakRuleDetialLvAdapter);
            // Totals are shown exactly as received; tv_zx is not set anywhere in this class.
            tv_fj.setText("罚金:" + penaltyall);
            tv_wz.setText("违章:" + breakrulesnum);
            tv_kf.setText("扣分:" + deductScoreall);
        } else {
            updateCarInfo();
        }

        mBreakRuleSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.breakRuleSwipeRefreshLayout);
        // Pull-to-refresh does not call updateCarInfo; it only hides the spinner after 3000 ms.
        mBreakRuleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBreakRuleSwipeRefreshLayout.setRefreshing(false);
                    }
                },3000L);
            }
        });
    }

    /**
     * Shows the dialog unless it is already up, sends the same query as BreakRuleActivity and
     * updates views in the callback; both handlers end by dismissing the dialog if it is showing.
     */
    private void updateCarInfo() {
        if (!pd.isShowing()) {
            pd.show();
        }
        String pushToken = SPHelper.getSpStringValue(BreakRuleDetialAct.this, "PUSH_TOKEN", "token");
        String url = "http://violation.example/wzcx/wzcx.php?carnum=" + (car.getPlateNum().startsWith("鲁") ? car.getPlateNum() : "鲁"  + car.getPlateNum())
                + "&evin=" + car.getCarNum() + "&from=wuxianqingdao&os=android" + "&token=" + pushToken;
        HttpUtilsAsync.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String respenseInfo = new String(bytes);
                Logs.d(respenseInfo);

                ArrayList<HashMap<String, Object>> jsonList = JsonUtil.getArrayListMapFromJson(respenseInfo);
                // Only the first character of status matters: "1" parses wzcx, "0" toasts the
                // server's message, "2" shows the no-record image, and any other value changes no
                // views before the dialog closes.
                String status = jsonList.get(0).get("status").toString().substring(0, 1);
                if (status.equals("1")) {
                    try {
                        JSONObject jsonObject = new JSONObject(respenseInfo);
                        JSONArray jsonArray = jsonObject.getJSONArray("wzcx");
                        // Logging reads deductScore from element 0, so an empty wzcx array throws
                        // JSONException here and goes to the catch below.
                        Logs.d(jsonArray.length() + "   " + jsonArray.toString() + "   " + jsonArray.getJSONObject(0).getString("deductScore"));
                        Gson gson = new Gson();
                        // This local list shadows the field of the same name; the field keeps its
                        // Intent value.
                        ArrayList<ViolateRegDetailEntity> datas = gson.fromJson(jsonArray.toString(),
                                new TypeToken<ArrayList<ViolateRegDetailEntity>>() {
                                }.getType());
                        // The adapter is replaced only when judgeNotNull accepts the parsed list.
                        if (BasicUtils.judgeNotNull(datas)) {
                            BreakRuleDetialLvAdapter breakRuleDetialLvAdapter = new BreakRuleDetialLvAdapter(BreakRuleDetialAct.this, datas);
                            vioRegListview.setAdapter(breakRuleDetialLvAdapter);
                        }
                        // Sums the same way as BreakRuleActivity.sum, e.g. penalties "200","50"
                        // and scores "3","0" show 罚金:250, 违章:2, 扣分:3; an entry whose penalty fails
                        // to parse adds nothing, and one whose score alone fails keeps its
                        // penalty.
                        int penalty = 0, deductScore = 0;
                        for (ViolateRegDetailEntity violateRegDetailEntity : datas) {
                            try {
                                penalty += Integer.valueOf(violateRegDetailEntity.getPenalty());
                                deductScore += Integer.valueOf(violateRegDetailEntity.getDeductScore());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Logs.e(e, "");
                            }
                        }

                        tv_fj.setText("罚金:" + penalty);
                        tv_wz.setText("违章:" + datas.size());
                        tv_kf.setText("扣分:" + deductScore);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logs.e(e, "");
                        ToastUtil.show(BreakRuleDetialAct.this, "数据解析失败,请刷新重试", 1000);
                        // On a parse failure the no-record image is hidden, since no valid record
                        // was shown.
                        noBreakRuleRecordImageView.setVisibility(View.GONE);
                    }
                } else if (status.equals("0")) {
                    ToastUtil.show(BreakRuleDetialAct.this, jsonList.get(0).get("message").toString(), 1000);
                } else if (status.equals("2")) {
                    ToastUtil.show(BreakRuleDetialAct.this, "恭喜你，没有违章信息!", 1000);
                    noBreakRuleRecordImageView.setVisibility(View.VISIBLE);
                }
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                String tag = "";
                if (BasicUtils.judgeNotNull(bytes)) {
                    tag = new String(bytes);
                }
                Logs.d("error---" + tag + (throwable != null ? throwable.getMessage() : "error null"));
                // Toasts for 500 ms; the views keep whatever they showed before.
                ToastUtil.show(BreakRuleDetialAct.this, "网路请求失败,请刷新重试", 500);
                if (pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_add_fav://添加收藏
                // The button's text is the saved flag, so a tap after saving does nothing.
                if (!btn_add_fav.getText().toString().equals("已添加")) {
                    // violateRegulation copies four car fields and is only used to build the key
                    // below; it is never inserted.
                    ViolateRegulationCar violateRegulation = new ViolateRegulationCar();
                    violateRegulation.setTypeId(car.getTypeId());
                    violateRegulation.setPlateNum(car.getPlateNum());
                    violateRegulation.setTypeName(car.getTypeName());
                    violateRegulation.setCarNum(car.getCarNum());
                    String getBreakRuleFavString = GenerateFavString.getBreakRuleFavString(this, car);
                    Logs.d(getBreakRuleFavString);
                    IndexFav indexFav = new IndexFav();
                    indexFav.setFavImage("2130837674");
                    // The new FavIndex is the last listed favorite's FavIndex plus one, e.g. 4
                    // gives 5, or 1 when the list is empty; the list is fetched with FavIndex
                    // passed as the property.
                    List<IndexFav> indexFavList = GreenDaoUtils.getList(DaoFactory.getIndexFavDao(), new Property[]{IndexFavDao.Properties.FavIndex});
                    if (BasicUtils.judgeNotNull(indexFavList)) {
                        indexFav.setFavIndex(indexFavList.get(indexFavList.size() - 1).getFavIndex() + 1);
                    } else {
                        indexFav.setFavIndex(1);
                    }
                    indexFav.setProperty(getBreakRuleFavString);
                    // Key is car number followed by plate, e.g. "X1" and "B1" give "X1B1".
                    indexFav.setKeyValue(violateRegulation.getCarNum() + violateRegulation.getPlateNum());
                    indexFav.setFavType("breakrule");
                    indexFav.setFavName(car.getPlateNum());
                    // The row is inserted first and only then is the button relabeled, so the flag
                    // is set after the data is written.
                    DaoFactory.getDaoSession().getIndexFavDao().insert(indexFav);
                    btn_add_fav.setText("已添加");
                }
                break;

            default:
                break;
        }
    }


    /**
     * Adapter over a fixed list; getItem returns the position rather than the entity.
     */
    class BreakRuleDetialLvAdapter extends BaseAdapter {
        private Context context;
        private List<ViolateRegDetailEntity> data = null;

        public BreakRuleDetialLvAdapter(Context c, List<ViolateRegDetailEntity> data) {
            context = c;
            this.data = data;

        }

        @Override
        public int getCount() {

            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * A new row is inflated with its five TextViews cached in a ViewHolder stored as the tag;
         * recycled rows read the holder back, and all five fields are reset on each call so no
         * stale text carries over.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.qdt_break_rule_detial_item, null);
                holder = new ViewHolder();

                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_didian = (TextView) convertView.findViewById(R.id.tv_didian);
                holder.tv_yuanyin = (TextView) convertView.findViewById(R.id.tv_yuanyin);
                holder.tv_fajin = (TextView) convertView.findViewById(R.id.tv_fajin);
                holder.tv_koufen = (TextView) convertView.findViewById(R.id.tv_koufen);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_time.setText(data.get(position).getTimeFormat());
            holder.tv_didian.setText(data.get(position).getArea());
            holder.tv_yuanyin.setText(data.get(position).getContent());
            holder.tv_fajin.setText(data.get(position).getPenalty());
            holder.tv_koufen.setText(data.get(position).getDeductScore());
            return convertView;
        }

        /**
         * Caches the row's five TextViews so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            public TextView tv_didian, tv_time, tv_yuanyin, tv_fajin, tv_koufen;
        }

    }


}
