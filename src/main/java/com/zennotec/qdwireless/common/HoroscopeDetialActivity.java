/*
 * Shows today's horoscope for the sign saved by PickHoroscopeActivity. loadHoroscope sends the
 * saved sign and city as query parameters; on success it fills the range label and passes the body
 * to parseHoroscope, which writes each field into its TextView and the percentage into the rating
 * bar. onClick opens the picker, and a RESULT_OK reply reloads the data and records RESULT_OK in
 * resultCode. That value is handed to the caller when the user leaves by back or by the home
 * button.
 */
package com.zennotec.qdwireless.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import app.util.HttpHelper;
import app.util.LogUtil;

import http.QueryParams;
import http.ResponseHandler;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

public class HoroscopeDetialActivity extends BaseActivity implements View.OnClickListener{


    protected TextView nameText;
    protected TextView dateText;
    protected TextView summaryText;
    protected TextView loveText;
    protected TextView moneyText;

    protected TextView workText;
    protected TextView healthText;
    protected TextView colorText;
    protected TextView numberText;
    protected TextView friendText;

    protected TextView rangeText;

    protected RatingBar ratingBar;


    protected ProgressLayout progressLayout;
    protected PullRefreshLayout refreshLayout;


    /**
     * Must match the literal 0x01 that onActivityResult checks.
     */
    private final int requestCode = 0x01;

    /**
     * Starts cancelled and becomes RESULT_OK after any successful pick; both exit paths pass it to
     * setResult.
     */
    protected int resultCode = RESULT_CANCELED;

    private void parseHoroscope(String response){

        try {

            JSONObject rootObject = new JSONObject(response);
            // Any state other than 1 shows the error view and leaves the fields as they were.
            if (rootObject.getInt("state")!=1){

                progressLayout.showError();

                return;
            }

            JSONObject horoscopeObject = rootObject.getJSONObject("data").getJSONObject("horoscope");

            nameText.setText(horoscopeObject.getString("name"));

            // Reformats the date from yyyyMMdd to yyyy/MM/dd. An unparsable date throws into the
            // catch after the name has already been set.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = simpleDateFormat.parse(horoscopeObject.getString("date"));
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            dateText.setText(simpleDateFormat.format(date));

            summaryText.setText(horoscopeObject.getString("summary"));

            loveText.setText(horoscopeObject.getString("love"));

            moneyText.setText(horoscopeObject.getString("money"));

            workText.setText(horoscopeObject.getString("work"));

            healthText.setText(horoscopeObject.getString("health"));

            colorText.setText(horoscopeObject.getString("color"));

            numberText.setText(horoscopeObject.getString("number"));

            friendText.setText(horoscopeObject.getString("QFriend"));


            String all = horoscopeObject.getString("all");
            // "all" is a percentage string: "85%" becomes 85, shown on a bar whose maximum is 100.
            // A non-numeric value throws into the catch, and the text fields set above keep their
            // new values.
            int num = Integer.parseInt(all.replace("%", ""));
            LogUtil.logInt(num);
            ratingBar.setMax(100);
            ratingBar.setProgress(num);



        }catch (Exception e){

            // Any missing key or parse failure ends here; fields written before the failure are
            // not cleared.
            e.printStackTrace();

            progressLayout.showError();


        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_detial);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHoroscope();
                // A pull-to-refresh also brings back the loading overlay while the request runs.
                progressLayout.showLoading(true);
            }
        });

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        progressLayout.initialize();
        progressLayout.showLoading(true);

        nameText = (TextView) findViewById(R.id.tv_name);
        rangeText = (TextView) findViewById(R.id.tv_range);

        dateText = (TextView) findViewById(R.id.tv_date);

        summaryText = (TextView) findViewById(R.id.tv_summary);

        loveText = (TextView) findViewById(R.id.tv_love);
        moneyText = (TextView) findViewById(R.id.tv_money);
        workText = (TextView) findViewById(R.id.tv_work);
        healthText = (TextView) findViewById(R.id.tv_health);
        colorText = (TextView) findViewById(R.id.tv_color);
        numberText = (TextView) findViewById(R.id.tv_number);
        friendText = (TextView) findViewById(R.id.tv_friend);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);


        loadHoroscope();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.horoscope_detial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()==android.R.id.home){

            // The home button returns the same result as the back key.
            setResult(resultCode);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {


        Intent intent = new Intent(this, PickHoroscopeActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK reply to this request reloads; anything else goes to the superclass.
        if (requestCode == 0x01 && resultCode == Activity.RESULT_OK) {

            progressLayout.showLoading(true);
            loadHoroscope();
            this.resultCode = Activity.RESULT_OK;

        }else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the result is set before finishing.
        setResult(this.resultCode);
        finish();
    }

    protected void loadHoroscope(){

        QueryParams requestParams = new QueryParams();
        // The sign and the city both come from values saved by other screens.
        requestParams.putString("consname", PickHoroscopeActivity.getSavedHoroscope(this));
        requestParams.putInt("more", 0);
        requestParams.putString("region", PMActivity.getCityName(this));
        requestParams.putString("intv", "today");

        LogUtil.logString(requestParams.toString());

        HttpHelper.getNoCache("https://news-api.example/weather.php", requestParams, new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressLayout.showError();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {

                super.onFinish();

                progressLayout.showLoading(false);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String string = new String(bytes);
                LogUtil.logString(string);

                // The range label is set before parsing, so it updates even if parsing then fails;
                // a fixed default is shown when no range is saved.
                String rangeString = PickHoroscopeActivity.getSavedDate(HoroscopeDetialActivity.this);

                if (TextUtils.isEmpty(rangeString)){

                    rangeText.setText("3.21-4.19");


                }else{

                    rangeText.setText(rangeString);
                }

                parseHoroscope(string);
            }
        });
    }
}
