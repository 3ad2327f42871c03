/*
 * Shows a week of tide and wave data for the user's weather city, and lets the user share a short
 * link to the tide page. onCreate sets up the views and calls getData, which posts the query; the
 * response text goes to handleData, which rebuilds three containers from the tide, wave_area and
 * wave_near sections. Pull-to-refresh runs getData again, and the request's onFinish always clears
 * the refresh spinner and the progress state. Sharing needs mShareHelper, which
 * onPrepareOptionsMenu builds before the menu can be used. The share item then shortens the page
 * link and opens the share dialog.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oxzimo.progresslayout.ProgressLayout;
import com.zennotec.qdwireless.util.MissionHelper;
import com.zennotec.qdwireless.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.wq.wq_lib.DisplayHelper;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChaoXiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Modal loading dialog, shown only while the share link is being shortened; both request
     * handlers dismiss it in onFinish if it is showing.
     */
    protected ProgressDialog pd;
    protected PullRefreshLayout swipeRefreshLayout;

    protected ProgressLayout progress_layout;

    protected TextView tv1;
    protected TextView tv2;
    protected TextView tv3;

    protected TextView tv_time1;
    protected TextView tv_time2;
    protected TextView tv_time3;

    protected LinearLayout container1;
    protected LinearLayout container2;
    protected LinearLayout container3;

    /**
     * Labels for the tide rows, picked by position: the tide entry at index i is shown under
     * ties[i], so the feed's order decides which label each row gets.
     */
    protected String[] ties = new String[]{"第一次高潮", "第一次低潮","第二次高潮", "第二次低潮"};

    /**
     * Rebuilt in onPrepareOptionsMenu each time the menu is prepared; the share request's success
     * callback reads it.
     */
    protected ShareHelper mShareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chao_xi);

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pulling down repeats the same request; handleData empties each container first, so a
        // refresh replaces rows instead of adding to them.
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
        progress_layout.init();
        progress_layout.showProgress(true);

        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);

        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time3 = (TextView) findViewById(R.id.tv_time3);

        container1 = (LinearLayout) findViewById(R.id.container1);
        container2 = (LinearLayout) findViewById(R.id.container2);
        container3 = (LinearLayout) findViewById(R.id.container3);

        TextView tv_chuidiao = (TextView) findViewById(R.id.tv_chuidiao);
        tv_chuidiao.setOnClickListener(this);
        tv_chuidiao.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_chuidiao.getPaint().setAntiAlias(true);//抗锯齿
        tv_chuidiao.setText("垂钓小常识");

        // First load; the progress layout keeps showing progress until the request's onFinish
        // hides it.
        getData();

        progress_layout.showProgress(true);
    }

    /**
     * Posts more=0, the region from WeatherActivity and intv=week. Success hands the body to
     * handleData, failure shows the error view, and onFinish runs after either one to reset the
     * refresh spinner, the progress layout and pd.
     */
    protected void getData() {
        RequestParams params = new RequestParams();
        params.put("more",0);
        params.put("region", WeatherActivity.getWeatherCity(this));
        params.put("intv", "week");
        SampleHttpClient.post("http://data.example/weather.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // No charset is given, so the bytes are decoded with the platform default.
                String res = new String(bytes);
                S.i(res);
                handleData(res);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progress_layout.showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefreshLayout.setRefreshing(false);
                progress_layout.showProgress(false);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });

    }

    /**
     * Expects state 1 and data.tide holding three objects, tide, wave_area and wave_near, each
     * with a pubdate string and a data array. A missing key or wrong type makes the getters throw,
     * which lands in the catch and shows the error view; a state other than 1 shows it too. Rows
     * added before a throw stay on screen.
     */
    protected void handleData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int state = jsonObject.getInt("state");
            if (state == 1) {
                JSONObject jO_data = jsonObject.getJSONObject("data");
                JSONObject tide = jO_data.getJSONObject("tide");

                JSONArray tides = tide.getJSONObject("tide").getJSONArray("data");
                // The publication time is wrapped in square brackets, so a pubdate of "12:00" is
                // shown as "[12:00]".
                tv_time1.setText("["+tide.getJSONObject("tide").getString("pubdate")+"]");

                // 4 dp converted to pixels once, used as padding around each tide arrow icon.
                int padding = DisplayHelper.dp2px(this,4);
                container1.removeAllViews();
                for (int i = 0; i < tides.length(); i++) {
                    JSONObject value = tides.getJSONObject(i);
                    // All three sections reuse the same row layout and hide whichever child they
                    // do not need.
                    View itemtView = getLayoutInflater().inflate(R.layout.weather_act_weather_item, null);
                    TextView tv1 = (TextView) itemtView.findViewById(R.id.tv_1);
                    tv1.setText(ties[i]);
                    TextView tv2 = (TextView) itemtView.findViewById(R.id.tv_2);
                    tv2.setVisibility(TextView.GONE);
                    // A type of "up" picks the high label and the up-arrow icon; any other value,
                    // including an empty one, falls to low.
                    tv2.setText("up".equals(value.getString("type")) ? "高" : "低");
                    ImageView iv = (ImageView) itemtView.findViewById(R.id.iv);
                    iv.setPadding(padding, padding, padding, padding);
                    iv.setImageResource("up".equals(value.getString("type")) ? R.drawable.icon_chaoxi_up : R.drawable.icon_chaoxi_down);
                    TextView tv3 = (TextView) itemtView.findViewById(R.id.tv_3);
                    tv3.setText(value.getString("time"));
                    container1.addView(itemtView);
                }

                container2.removeAllViews();
                // Rows from wave_area show name, direction and wave height, with the icon hidden.
                JSONArray wave_area = tide.getJSONObject("wave_area").getJSONArray("data");
                tv_time2.setText("["+tide.getJSONObject("wave_area").getString("pubdate")+"]");
                for (int i = 0; i < wave_area.length(); i++) {
                    JSONObject value = wave_area.getJSONObject(i);
                    View itemtView = getLayoutInflater().inflate(R.layout.weather_act_weather_item, null);
                    TextView tv1 = (TextView) itemtView.findViewById(R.id.tv_1);
                    tv1.setText(value.getString("name"));
                    TextView tv2 = (TextView) itemtView.findViewById(R.id.tv_2);
                    tv2.setText(value.getString("direction"));
                    ImageView iv = (ImageView) itemtView.findViewById(R.id.iv);
                    iv.setVisibility(View.GONE);

                    TextView tv3 = (TextView) itemtView.findViewById(R.id.tv_3);
                    // The height is used as text, not parsed, so "1.5" is shown as 浪高1.5米.
                    tv3.setText("浪高" + value.getString("height") + "米");
                    container2.addView(itemtView);
                }

                container3.removeAllViews();
                // Rows from wave_near show name, 水温 followed by the temperature text, and wave
                // height, with the icon hidden.
                JSONArray wave_near = tide.getJSONObject("wave_near").getJSONArray("data");
                tv_time3.setText("["+tide.getJSONObject("wave_near").getString("pubdate")+"]");
                for (int i = 0; i < wave_near.length(); i++) {
                    JSONObject value = wave_near.getJSONObject(i);
                    View itemtView = getLayoutInflater().inflate(R.layout.weather_act_weather_item, null);
                    TextView tv1 = (TextView) itemtView.findViewById(R.id.tv_1);
                    tv1.setText(value.getString("name"));
                    TextView tv2 = (TextView) itemtView.findViewById(R.id.tv_2);
                    tv2.setText("水温" + value.getString("temperature"));
                    ImageView iv = (ImageView) itemtView.findViewById(R.id.iv);
                    iv.setVisibility(View.GONE);
                    TextView tv3 = (TextView) itemtView.findViewById(R.id.tv_3);
                    tv3.setText("浪高" + value.getString("height") + "米");
                    container3.addView(itemtView);
                }

            } else {
                progress_layout.showError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progress_layout.showError();
        }
    }


    /**
     * Runs before the menu is shown, so mShareHelper exists by the time the share item can be
     * chosen. Title and image resource are looked up by the key 潮汐, and the image URL is set to
     * null.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //显示分享菜单
        menu.findItem(R.id.action_share).setVisible(true);

        mShareHelper = new ShareHelper(this);
        mShareHelper.setSocialTitle(mShareHelper.getShareTitleByKey("潮汐"));
        mShareHelper.setSocialImageUrl(null);
        mShareHelper.setSocialImageRes(mShareHelper.getShareImgByKey("潮汐"));
        mShareHelper.setListener(new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Toast.makeText(ChaoXiActivity.this, "分享中……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                // Only code 200 counts as success; only then is mission mis_14 reported through
                // MissionHelper. Any other code just shows the failure toast.
                if (eCode == 200) {
                    Toast.makeText(ChaoXiActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
                    MissionHelper.doMission(ChaoXiActivity.this, "mis_14", null);
                } else {
                    Toast.makeText(ChaoXiActivity.this, "分享失败.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chao_xi, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items handled here return true; any other item gets the superclass's answer.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:

                // Shortens the page link through Weibo's short-URL API before sharing; the share
                // dialog opens only after a short link comes back.
                final RequestParams params = new RequestParams();
                params.add("source", "YOUR_WEIBO_APP_KEY");//        申请应用时分配的AppKey
                final String  qdUrl_long = "http://tools.example/wap/w/cx/k";
                params.add("url_long",qdUrl_long);//需要转换的长链接
                com.wangqiang.libs.labelviewlib.S.i(params.toString());
                SampleHttpClient.post("https://api.weibo.com/2/short_url/shorten.json", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        pd.show();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // Takes url_short from the first element of urls and uses it as the target
                        // link and as the share text, after 潮汐 and a space, then opens the dialog.
                        // A malformed reply is only logged, so no dialog appears.
                        String res = new String(bytes);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            JSONArray jsonArray_urls = jsonObject.getJSONArray("urls");
                            JSONObject jsonObject_userUrls = jsonArray_urls.getJSONObject(0);
                            String the_url_short = jsonObject_userUrls.getString("url_short");
                            mShareHelper.setSocialContent("潮汐 " + the_url_short);
                            mShareHelper.setSocialTargetUrl(the_url_short);
                            mShareHelper.showShareDia();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // On failure nothing is shown beyond onFinish dismissing pd: no dialog and no
                    // message.
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    }

                    @Override
                    public void onFinish() {
                        if (pd.isShowing())
                            pd.dismiss();
                    }
                });

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Starts the Baidu page timer; onPause ends it under the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"潮汐页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"潮汐页面");

    }

    /**
     * Only tv_chuidiao registers this listener, so every click opens the 垂钓小常识 page in
     * CustomerWebAct with that title and the share button turned off.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, CustomerWebAct.class);
        intent.putExtra("actionBarTitle", "垂钓小常识");
        intent.putExtra("dataUri", "http://wap.example/content/2015-09/10/content_11251350.htm");
        intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
        startActivity(intent);
    }
}
