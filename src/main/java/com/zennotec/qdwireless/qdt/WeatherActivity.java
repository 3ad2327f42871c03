/*
 * Shows the current weather and a multi-day forecast for a city kept in the "weather" preferences,
 * which defaults to 青岛. onCreate binds the views and sets up two ways to pick a city: an in-page
 * list or a separate selection screen. It then calls getWeatherData, whose GET response reaches
 * handler as a string. The handler runs parserData to fill weatherValue and forecast, then
 * dataView to copy them into the views, and finally dismisses the progress dialog that every
 * request path shows before asking. Each city change writes the preference, shows the dialog and
 * requests again.
 */
package com.zennotec.qdwireless.qdt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.WebViewActivity;
import com.zennotec.qdwireless.qdt.entity.JSONParser;
import com.zennotec.qdwireless.qdt.entity.MyScrollLayout;
import com.zennotec.qdwireless.qdt.entity.OnViewChangeListener;
import com.zennotec.qdwireless.qdt.entity.ServerRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 天气相关
 */
public class WeatherActivity extends Activity implements View.OnClickListener {
    private static final int WEATHER_MESSAGE = 0;
    private static final int WU_RAN_MESSAGE = 1;
    TextView tv_tem, tv_city, tv_weather_detial1, tv_weather_detial2, tv_weather_detial3, tv_weather_detial4;
    RadioButton rb_weather_indicator1, rb_weather_indicator2;
    ImageView iv_weather_icon;
    ImageView weatherMoreImageView;
    View weatherMainLayout;
    /**
     * Holds the current reading as strings under the JSON key names. parserData may swap it for a
     * copy taken before parsing, so other code should read the field each time rather than keep a
     * reference to the object.
     */
    ContentValues weatherValue = new ContentValues();
    ListView weatherChooseList;
    String city = null;
    /**
     * Stays null until the first successful parse. dataView loops over it, so a first response
     * that fails makes dataView throw, and the handler catches that.
     */
    List<ContentValues> forecast = null;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String, so the sender must post the response body as a String
            // with what set to WEATHER_MESSAGE.
            switch (msg.what) {
                case WEATHER_MESSAGE:
                    parserData((String) msg.obj);
                    // Rendering is wrapped so that pd.dismiss still runs when dataView throws;
                    // without the catch the loading dialog would stay on screen.
                    try {
                        dataView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pd.dismiss();
                    break;
            }
        }
    };
    ProgressDialog pd = null;
    SharedPreferences sp = null;
    MyScrollLayout myScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qdt_weather_layout_o);

        // The private "weather" file is the only place the chosen city persists, and both city
        // pickers write the same "city" key.
        sp = WeatherActivity.this.getSharedPreferences("weather", Context.MODE_PRIVATE);
        city = sp.getString("city", "青岛");


        // The dialog is shown before the first request and dismissed only by the handler.
        pd = new ProgressDialog(WeatherActivity.this);
        pd.setMessage("加载中");
        pd.show();
        tv_tem = (TextView) findViewById(R.id.tv_temp);

        iv_weather_icon = (ImageView) findViewById(R.id.iv_weather_icon);

        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_weather_detial1 = (TextView) findViewById(R.id.tv_weather);
        tv_weather_detial2 = (TextView) findViewById(R.id.tv_fengli);
        tv_weather_detial3 = (TextView) findViewById(R.id.tv_update);
        tv_weather_detial4 = (TextView) findViewById(R.id.tv_info);

        rb_weather_indicator1 = (RadioButton) findViewById(R.id.rb_weather_indicator1);
        rb_weather_indicator2 = (RadioButton) findViewById(R.id.rb_weather_indicator2);

        weatherMoreImageView = (ImageView) findViewById(R.id.weatherMoreImageView);
        weatherMainLayout = findViewById(R.id.weatherMainLayout);
        weatherChooseList = (ListView) findViewById(R.id.weatherChooseList);

        // The list entries come from the weather_city array. The click handler reads the same
        // array by position, so the label shown and the city requested always match.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.weather_city, R.layout.qdt_weather_item);
        weatherChooseList.setAdapter(adapter);
        weatherChooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the list once a pick is made, the same way a tap on the main layout does.
                if (weatherChooseList.getVisibility() == View.VISIBLE) {
                    weatherChooseList.setVisibility(View.GONE);
                }
                city = getResources().getStringArray(R.array.weather_city)[position];
                // commit writes the new city before the request, so it survives even if the
                // response never arrives.
                sp.edit().putString("city", city).commit();

                pd.show();
                getWeatherData();
            }
        });

        weatherMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherChooseList.getVisibility() == View.VISIBLE) {
                    weatherChooseList.setVisibility(View.GONE);
                }
            }
        });
        weatherMoreImageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Request code 0 is the value onActivityResult
                                                        // checks before it reads the chosen city.
                                                        startActivityForResult(new Intent(WeatherActivity.this, SelectCityActivity.class), 0);
                                                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                                                    }
                                                }
        );


        myScrollLayout = (MyScrollLayout) findViewById(R.id.weilaisantian);
        myScrollLayout.SetOnViewChangeListener(new OnViewChangeListener() {

            @Override
            public void setSlidingMenuModel(int model) {
            }

            @Override
            public void OnViewChange(int page) {
                // With two indicators, page 0 checks the first one and any other page checks the
                // second.
                if (page == 0) {
                    rb_weather_indicator1.setChecked(true);
                } else {
                    rb_weather_indicator2.setChecked(true);
                }
            }
        });

        getWeatherData();


    }

    /**
     * Reads weatherValue and forecast as parserData left them, so it must run after parsing. After
     * a failed parse it shows the previous city's values again.
     */
    private void dataView() {
        tv_tem.setText(weatherValue.getAsString("wendu"));
        iv_weather_icon.setImageResource(getWeatherIcon(weatherValue.getAsString("tushi")));
        tv_city.setText(weatherValue.getAsString("location"));
        tv_weather_detial1.setText(weatherValue.getAsString("tianqi"));
        tv_weather_detial2.setText(weatherValue.getAsString("fengli"));
        tv_weather_detial3.setText(weatherValue.getAsString("pubdate"));
        tv_weather_detial4.setText("空气污染指数：" + weatherValue.getAsString("pm_value") + " 【" + weatherValue.getAsString("pm_brief") + "】");

        Logs.d("info---" + weatherValue.getAsString("pubdate"));
        for (int i = 0; i < forecast.size(); i++) {
            ContentValues fvalue = forecast.get(i);
            // 各天预报的视图 id 依次相连
            View temView = findViewById(R.id.rl_weather + i);
            // Each day view holds children with the same ids, so they are looked up inside temView
            // rather than in the whole activity.
            TextView tv_date1 = (TextView) temView.findViewById(R.id.tv_date1);
            TextView tv_tempL1 = (TextView) temView.findViewById(R.id.tv_tempL1);
            TextView tv_weather1 = (TextView) temView.findViewById(R.id.tv_weather1);
            ImageView iv_weather_icon1 = (ImageView) temView.findViewById(R.id.iv_weather_icon1);
            TextView tv_tempH1 = (TextView) temView.findViewById(R.id.tv_tempH1);

            tv_date1.setText(fvalue.getAsString("xingqi"));
            String wenduTem = fvalue.getAsString("wendu");
            // A value such as "25/18" splits into high "25" and low "18". A value with no slash,
            // such as "20", goes into both the high and the low fields.
            String[] w = wenduTem.split("/");
            if(w.length > 1) {
                String wendu_H = w[0];
                String wendu_L = w[1];
                tv_tempH1.setText(wendu_H);
                tv_tempL1.setText(wendu_L);
            } else {
                tv_tempH1.setText(wenduTem);
                tv_tempL1.setText(wenduTem);
            }
            tv_weather1.setText(fvalue.getAsString("tianqi"));
            iv_weather_icon1.setImageResource(getWeatherIcon(fvalue.getAsString("tushi")));
        }

    }

    /**
     * Parsing stops at the first missing key. On failure the previous response's values are kept
     * whole and a failure message is shown, so a partial response does not mix two cities.
     */
    private void parserData(String data) {
        // The copy is taken before any put, because keys are written one at a time and a missing
        // key partway through would leave weatherValue half replaced.
        ContentValues previous = new ContentValues(weatherValue);
        try {
            JSONObject json = new JSONObject(data);
            weatherValue.put("pubdate", json.getString("pubdate"));
            weatherValue.put("location", json.getString("location"));
            weatherValue.put("tianqi", json.getString("tianqi"));
            weatherValue.put("wendu", json.getString("wendu"));
            weatherValue.put("fengli", json.getString("fengli"));
            weatherValue.put("tushi", json.getString("tushi"));
            weatherValue.put("pm_value", json.getString("pm_value"));
            weatherValue.put("pm_brief", json.getString("pm_brief"));

            // forecast is assigned only after every current-weather key has been read. A failure
            // anywhere therefore leaves the previous list in place, matching the restored
            // weatherValue.
            JSONArray jarray = json.getJSONArray("forecast");
            JSONParser parser = new JSONParser();
            forecast = parser.convertJSONArrayToList(jarray);


        } catch (Exception e) {
            e.printStackTrace();
            // Restores by replacing the field with the copy, so the object that was partly
            // overwritten is dropped.
            weatherValue = previous;
            Toast.makeText(WeatherActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }

    }

    /*
     向服务器请求当前城市的天气数据
      */
    private void getWeatherData() {
        // Sends with 0, the same value as WEATHER_MESSAGE, and with this activity's handler. The
        // reply is then parsed and rendered on the thread that created the handler.
        ServerRequest.sendGetRequest(0, handler, "http://app.portal.example/shoujikehuduan/api_tianqi.php?city=" + city);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the city screen started with request code 0 and ended with RESULT_OK
        // is handled. Choosing the current city again is ignored, so no dialog or request follows.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String resData = data.getStringExtra("city");
            if (!resData.equals(city)) {
                // The preference and the field are both updated before the request, so the URL
                // built in getWeatherData uses the new city.
                sp.edit().putString("city", resData).commit();
                city = resData;
                pd.show();
                getWeatherData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // The slide-right animation is set right after finish, so leaving by this button
                // mirrors the slide-left entry used for the city screen.
                WeatherActivity.this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
                break;
            case R.id.btn_head_right:
                // Extras are passed as key/value pairs: "title" then "url".
                BasicUtils.sendIntent(WeatherActivity.this, WebViewActivity.class, "title", "空气污染指数", "url", "http://tools.portal.example/wap/pm25/api");
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity, and the key event is still passed on to the superclass
            // afterwards.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps the "tushi" code from the response to a drawable. A null or unknown code falls back to
     * qdtw_qing, so an image is always set.
     */
    private int getWeatherIcon(String icon) {
        int iconRes = R.drawable.qdtw_qing;
        if (icon != null) {
            if ("dongyu".equals(icon)) {
                iconRes = R.drawable.qdtw_dongyu;
            } else if ("duoyun".equals(icon)) {
                iconRes = R.drawable.qdtw_duoyun;
            } else if ("feng".equals(icon)) {
                iconRes = R.drawable.qdtw_feng;
            } else if ("fuchen".equals(icon)) {
                iconRes = R.drawable.qdtw_fuchen;
            } else if ("leiyu".equals(icon)) {
                iconRes = R.drawable.qdtw_leiyu;
            } else if ("leizhen_jubuzhenyu".equals(icon)) {
                iconRes = R.drawable.qdtw_leizhen_jubuzhenyu;
            } else if ("qing".equals(icon)) {
                iconRes = R.drawable.qdtw_qing;
            } else if ("wu".equals(icon)) {
                iconRes = R.drawable.qdtw_wu;
            } else if ("xiaoxue".equals(icon)) {
                iconRes = R.drawable.qdtw_xiaoxue;
            } else if ("xiaoyu".equals(icon)) {
                iconRes = R.drawable.qdtw_xiaoyu;
            } else if ("yejianduoyun".equals(icon)) {
                iconRes = R.drawable.qdtw_yejianduoyun;
            } else if ("yejianqing".equals(icon)) {
                iconRes = R.drawable.qdtw_yejianqing;
            } else if ("yejianshaoyun".equals(icon)) {
                iconRes = R.drawable.qdtw_yejianshaoyun;
            } else if ("yin".equals(icon)) {
                iconRes = R.drawable.qdtw_yin;
            } else if ("yujiabingbao".equals(icon)) {
                iconRes = R.drawable.qdtw_yujiabingbao;
            } else if ("yujiaxue".equals(icon)) {
                iconRes = R.drawable.qdtw_yujiaxue;
            } else if ("zhenyu".equals(icon)) {
                iconRes = R.drawable.qdtw_zhenyu;
            } else if ("zhong_daxue".equals(icon)) {
                iconRes = R.drawable.qdtw_zhong_daxue;
            } else if ("zhong_dayu".equals(icon)) {
                iconRes = R.drawable.qdtw_zhong_dayu;
            }
        }
        return iconRes;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page timing under "天气". onPause ends it under the same name, so each visible
        // period counts as one page view.
        StatService.onPageStart(this, "天气");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "天气");
    }

}
