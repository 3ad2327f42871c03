/*
 * Shows tide times and two lists of wave heights for the user's city, fetched from a weather web
 * service and rebuilt each time data arrives. onCreate finds the views and starts loadData, and
 * the pull-to-refresh gesture calls loadData again. loadData sends the request and hands a
 * successful body to bindData, which parses the JSON, clears the three LinearLayouts and inflates
 * one list_row_chaoxi row per entry. The progress layout, pull-to-refresh spinner and progress
 * dialog are shared by the request callbacks, and both the load request and the share request
 * dismiss the dialog when they finish. Tapping the sea-guide label opens an in-app web page.
 */
package com.zennotec.qdwireless.common;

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

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.view.ProgressLayout;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DisplayUtil;
import app.util.HttpHelper;
import app.util.LogUtil;
import app.util.ShareDialog;

/**
 * Views are held as fields so the asynchronous callbacks in loadData and bindData can reach them
 * after onCreate returns.
 */
public class ChaoXiActivity extends BaseActivity implements View.OnClickListener {
    protected PullRefreshLayout refreshLayout;
    protected ProgressLayout progressLayout;
    protected ProgressDialog progressDialog;
    protected TextView rowTitleView;
    protected TextView rowValueView;
    protected TextView rowTimeView;
    protected TextView tideDateView;
    protected TextView waveAreaDateView;
    protected TextView waveNearDateView;
    protected LinearLayout tideList;
    protected LinearLayout waveAreaList;
    protected LinearLayout waveNearList;
    protected ShareDialog shareHelper;

    @Override
    public void onClick(View v) {
        // Only the sea-guide label registers this listener, so every click opens the same page in
        // CustomerWebAct, titled with the label text, with that screen's share button hidden
        // through the flag extra.
        Intent intent = new Intent(this, CustomerWebAct.class);
        intent.putExtra("actionBarTitle", "垂钓小常识");
        intent.putExtra("dataUri", "http://wap.portal.example/content/2015-09/10/content_11251350.htm");
        intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", true);
        startActivity(intent);
    }

    /**
     * Labels for the tide rows, picked by row index in bindData. A fifth tide entry would index
     * past the array, and the resulting exception is caught there and shows the error view.
     */
    protected String[] tideLabels = {"第一次高潮", "第一次低潮", "第二次高潮", "第二次低潮"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaoxi);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_text));
        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
        // Pulling down reloads the data, and loadData's onFinish turns the spinner off again
        // whether the request succeeded or failed.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
            }
        });

        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        // The loading indicator is shown; loadData's onFinish calls setContentShown(false) once
        // the request ends either way, which shows the content (or keeps a failed request's error).
        progressLayout.showLoading();
        progressLayout.setContentShown(true);

        rowTitleView = (TextView) findViewById(R.id.row_title);
        rowValueView = (TextView) findViewById(R.id.row_value);
        rowTimeView = (TextView) findViewById(R.id.row_time);
        tideDateView = (TextView) findViewById(R.id.tide_date);
        waveAreaDateView = (TextView) findViewById(R.id.wave_area_date);
        waveNearDateView = (TextView) findViewById(R.id.wave_near_date);
        tideList = (LinearLayout) findViewById(R.id.tide_list);
        waveAreaList = (LinearLayout) findViewById(R.id.wave_area_list);
        waveNearList = (LinearLayout) findViewById(R.id.wave_near_list);

        TextView seaGuideLabel = (TextView) findViewById(R.id.label_sea_guide);
        seaGuideLabel.setOnClickListener(this);
        // setFlags replaces the paint's existing flags, which drops anti-aliasing, so the next
        // call switches it back on.
        seaGuideLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        seaGuideLabel.getPaint().setAntiAlias(true);
        seaGuideLabel.setText("垂钓小常识");


        // The request is asynchronous, so the next line runs before any response callback, and the
        // final content or error state is set later in onFinish and bindData.
        loadData();
        progressLayout.setContentShown(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weather, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        final int id = item.getItemId();


        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            // Asks a short-link service to shorten a fixed page URL, then puts the short link into
            // the share text as "潮汐 " plus the link. The dialog is shown on start and dismissed on
            // finish, and a failed request or an unparsable body leaves the share content
            // unchanged.
            case R.id.action_share:
                final RequestParams shareParams = new RequestParams();
                shareParams.put("source", "YOUR_WEIBO_APP_KEY");
                shareParams.put("url_long", "http://tools.portal.example/wap/w/cx/k");
                HttpHelper.sendRequest("https://api.weibo.com/2/short_url/shorten.json",
                        shareParams, new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                progressDialog.show();
                            }

                            @Override
                            public void onFinish() {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String result = new String(responseBody);
                                try {
                                    // Takes url_short from the first element of the urls array. An
                                    // empty array or a missing key throws, and the exception is
                                    // only logged.
                                    String url = new JSONObject(result).getJSONArray("urls").getJSONObject(0).getString("url_short");
                                    shareHelper.setContent("潮汐 " + url);
                                    shareHelper.setUrl(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            }
                        });
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, and both use the same page name so the statistics
        // service can match the start and end of a visit.
        StatService.onPageEnd(this, "潮汐页面");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share item is hidden every time the menu is prepared, so the share action does not
        // appear in the action bar or the overflow menu.
        menu.findItem(R.id.action_share).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "潮汐页面");
    }

    protected void loadData() {
        RequestParams params = new RequestParams();
        // Requests weekly data for the city name returned by PMActivity.getCityName, and the
        // response carries the tide block that bindData reads.
        params.put("more", 0);
        params.add("region", PMActivity.getCityName(this));
        params.add("intv", "week");
        HttpHelper.sendRequest("https://api.cityservice.example/weather.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before it is logged and
                // parsed.
                String result = new String(responseBody);
                LogUtil.logString(result);
                bindData(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Only network or HTTP failures land here; bindData turns a successful response
                // with bad content into the error view instead.
                progressLayout.showError();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
                progressLayout.setContentShown(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    protected void bindData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Any state other than 1 is treated as a failed response and nothing is rebound, so
            // the lists keep whatever rows they had.
            if (json.getInt("state") != 1) {
                progressLayout.showError();
                return;
            }
            JSONObject dataJSON = json.getJSONObject("data");
            /**** 处理潮汐信息 ****/
            JSONObject tideJSON = dataJSON.getJSONObject("tide");
            // Expected shape: data.tide holds three blocks, tide, wave_area and wave_near, each
            // with a pubdate string and a data array of rows.
            JSONArray tideDataJSON = tideJSON.getJSONObject("tide").getJSONArray("data");
            // The publish date is shown in square brackets, so a pubdate of "P" renders as "[P]".
            tideDateView.setText("[" + tideJSON.getJSONObject("tide").getString("pubdate") + "]");
            // 4dp is converted to pixels through DisplayUtil once and reused as the padding of
            // each tide row's direction icon.
            int densityDp = DisplayUtil.dpToPx(ChaoXiActivity.this, 4);
            // Clearing first keeps a refresh from appending a second copy of the rows.
            tideList.removeAllViews();
            for (int i = 0; i < tideDataJSON.length(); i++) {
                JSONObject tideDataRowJSON = tideDataJSON.getJSONObject(i);
                View tideDataView = getLayoutInflater().inflate(R.layout.list_row_chaoxi, null);
                TextView rowTitleView = (TextView) tideDataView.findViewById(R.id.row_title);
                rowTitleView.setText(tideLabels[i]);
                TextView rowValueView = (TextView) tideDataView.findViewById(R.id.row_value);
                // The 高/低 text is still set but hidden, because the up or down icon below carries
                // the same meaning on screen.
                rowValueView.setVisibility(View.GONE);
                rowValueView.setText("up".equals(tideDataRowJSON.getString("type")) ? "高" : "低");

                ImageView directionView = (ImageView) tideDataView.findViewById(R.id.direction);
                directionView.setPadding(densityDp, densityDp, densityDp, densityDp);
                // Type "up" gets the high-tide icon; any other value, including an unexpected one,
                // gets the low-tide icon.
                directionView.setImageResource("up".equals(tideDataRowJSON.getString("type")) ? R.drawable.chaoxi_icon_gao : R.drawable.chaoxi_icon_di);

                TextView rowTimeView = (TextView) tideDataView.findViewById(R.id.row_time);
                rowTimeView.setText(tideDataRowJSON.getString("time"));
                tideList.addView(tideDataView);
            }

            /**** 处理浪高信息 ****/
            waveAreaList.removeAllViews();
            // If an exception is thrown in this section or the next, the sections before it stay
            // rebuilt while the catch shows the error view.
            JSONArray waveAreaDataJSON = tideJSON.getJSONObject("wave_area").getJSONArray("data");
            waveAreaDateView.setText("[" + tideJSON.getJSONObject("wave_area").getString("pubdate") + "]");
            for (int i = 0; i < waveAreaDataJSON.length(); i++) {
                JSONObject waveAreaDataRowJSON = waveAreaDataJSON.getJSONObject(i);
                View waveAreaDataView = getLayoutInflater().inflate(R.layout.list_row_chaoxi, null);
                TextView rowTitleView = (TextView) waveAreaDataView.findViewById(R.id.row_title);
                rowTitleView.setText(waveAreaDataRowJSON.getString("name"));
                TextView rowValueView = (TextView) waveAreaDataView.findViewById(R.id.row_value);
                // Area rows reuse the tide row layout: the name is the title, the wave direction
                // is the value, the icon is hidden, and the height fills the time slot, so a
                // height of "0.5" shows as "浪高0.5米".
                rowValueView.setText(waveAreaDataRowJSON.getString("direction"));

                ImageView directionView = (ImageView) waveAreaDataView.findViewById(R.id.direction);
                directionView.setVisibility(View.GONE);

                TextView rowTimeView = (TextView) waveAreaDataView.findViewById(R.id.row_time);
                rowTimeView.setText("浪高" + waveAreaDataRowJSON.getString("height") + "米");
                waveAreaList.addView(waveAreaDataView);
            }

            /**** 处理浪高信息 ****/
            waveNearList.removeAllViews();
            JSONArray waveNearDataJSON = tideJSON.getJSONObject("wave_near").getJSONArray("data");
            waveNearDateView.setText("[" + tideJSON.getJSONObject("wave_near").getString("pubdate") + "]");
            for (int i = 0; i < waveNearDataJSON.length(); i++) {
                JSONObject waveNearDataRowJSON = waveNearDataJSON.getJSONObject(i);
                View waveNearDataView = getLayoutInflater().inflate(R.layout.list_row_chaoxi, null);
                TextView rowTitleView = (TextView) waveNearDataView.findViewById(R.id.row_title);
                rowTitleView.setText(waveNearDataRowJSON.getString("name"));
                TextView rowValueView = (TextView) waveNearDataView.findViewById(R.id.row_value);
                // Nearshore rows show the water temperature in the value slot, prefixed with 水温,
                // and the height in the same 浪高…米 format as the area rows.
                rowValueView.setText("水温" + waveNearDataRowJSON.getString("temperature"));

                ImageView directionView = (ImageView) waveNearDataView.findViewById(R.id.direction);
                directionView.setVisibility(View.GONE);

                TextView rowTimeView = (TextView) waveNearDataView.findViewById(R.id.row_time);
                rowTimeView.setText("浪高" + waveNearDataRowJSON.getString("height") + "米");
                waveNearList.addView(waveNearDataView);
            }

        } catch (Exception e) {
            e.printStackTrace();
            progressLayout.showError();
        }
    }
}
