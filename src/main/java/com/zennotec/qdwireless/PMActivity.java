/*
 * Shows today's weather, a multi-day forecast and PM2.5 readings for a city picked from a spinner.
 * getData sends the stored city to a weather service, and parseWeatherData fills the text views
 * and rebuilds the forecast and per-area PM2.5 rows from the JSON reply. The spinner index is kept
 * in preferences under TAG and read back by getWeatherCity, both for the first selection and for
 * every request. When a request finishes, the pull-to-refresh view, the progress layout and the
 * progress dialog are all reset. resCode is handed back as the activity result on leaving.
 */
package com.zennotec.qdwireless;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oxzimo.progresslayout.ProgressLayout;
import com.wq.wq_lib.S;
import com.wq.wq_lib.SPHelper;
import com.wq.wqutil_lib.SampleHttpClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PMActivity extends BaseActivity {
    /**
     * Preference file name for the stored city index, used both here and by getWeatherCity.
     */
    public static final String TAG = "WeatherActivity";
    protected ProgressDialog pd;
    protected ProgressLayout progress_layout;
    protected PullRefreshLayout swipeRefreshLayout;
    protected TextView tv_weather,tv_temp,tv_fengli,tv_weather_time,tv_chaoxi_time,tv_pm;
    protected LinearLayout weather_container,chaoxi_container;
    protected Spinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_weather);
        pd=new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipeRefreshLayout= (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        progress_layout= (ProgressLayout) findViewById(R.id.progress_layout);
        // init runs before showProgress. The progress view stays up until the first request
        // reaches onFinish.
        progress_layout.init();
        progress_layout.showProgress(true);
        tv_weather= (TextView) findViewById(R.id.tv_weather);
        spinner= (Spinner) findViewById(R.id.spinner);
        ArrayAdapter adapter=new ArrayAdapter(this,R.layout.simple_list_item1,getResources().getStringArray(R.array.weather_city));
        spinner.setAdapter(adapter);
        int index=SPHelper.getSpIntValue(this,TAG,"city_index");
        // Restores the last chosen city before the selection listener is attached.
        spinner.setSelection(index);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The view passed in is the spinner's displayed item, and it is restyled each time
                // a city is picked.
                TextView tv= (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.weather_act_text_color));
                tv.setTextSize(14);
                // Setting -1 marks that the city changed, so the result returned on leaving
                // differs from the starting 0.
                if(position!=SPHelper.getSpIntValue(PMActivity.this,TAG,"city_index")) resCode=-1;
                // The index must be saved before getData, because getData reads the city through
                // getWeatherCity from preferences and not from the spinner.
                SPHelper.saveSpValue(PMActivity.this,TAG,"city_index",position);
                 getData();
                pd.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_temp= (TextView) findViewById(R.id.tv_temp);
        tv_fengli= (TextView) findViewById(R.id.tv_fengli);
        tv_weather_time= (TextView) findViewById(R.id.tv_weather_time);
        tv_pm= (TextView) findViewById(R.id.tv_pm);
        tv_chaoxi_time= (TextView) findViewById(R.id.tv_chaoxi_time);
        weather_container= (LinearLayout) findViewById(R.id.weather_container);
        chaoxi_container= (LinearLayout) findViewById(R.id.chaoxi_container);
        getData();
    }
    protected void getData() {
        RequestParams p = new RequestParams();
        p.put("more", 0);
        p.put("region", getWeatherCity(this));
        p.put("intv", "today");
        S.i(p.toString());
        // Query parameters: more=0, region set to the city name, intv=today.
        SampleHttpClient.get("http://weather-service.example/weather.php", p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the response body with the platform default charset.
                String res = new String(bytes);
                S.i(res);
                parseWeatherData(res);
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network or HTTP failure, the content is replaced by the progress layout's
                // error view; onFinish still runs afterwards.
                progress_layout.showError();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the refresh indicator and the dialog are
                // always cleared once onSuccess has finished parsing.
                progress_layout.showProgress(false);
                swipeRefreshLayout.setRefreshing(false);
                if(pd.isShowing()) pd.dismiss();
            }
        });
    }
    private int resCode=0;
    protected void parseWeatherData(String res) {
S.i(res);
      try { JSONObject jsonObject=new JSONObject(res);
          // A state other than 1 only shows a toast, and the existing views keep their previous
          // contents.
          if(jsonObject.getInt("state")!=1) Toast.makeText(PMActivity.this, "获取数据失败请重新尝试", Toast.LENGTH_LONG).show();
          else {
          JSONObject weather = jsonObject.getJSONObject("data").getJSONObject("weather");
          tv_temp.setText(weather.getString("wendu"));
          tv_weather.setText(weather.getString("tianqi"));
              tv_fengli.setText(weather.getString("fengli"));
              final String timeStr=weather.getString("pubdate");
              try {
                // Drops the first five characters of pubdate. For a value in the "yyyy-MM-dd
                // HH:mm" pattern parsed below, that removes the year and its dash, leaving month,
                // day and time. A shorter string throws, and only this label is skipped.
                tv_weather_time.setText("["+timeStr.substring(5)+"发布]");
              }catch (Exception e){e.printStackTrace();}

              // Shows the value of the first entry in data.pm25.items, followed by the overall
              // status text sta.
              tv_pm.setText("PM2.5:"+jsonObject.getJSONObject("data").getJSONObject("pm25").getJSONArray("items").getJSONObject(0).getString("value")+" "+
                      jsonObject.getJSONObject("data").getJSONObject("pm25").getString("sta"));
          JSONArray forecast = weather.getJSONArray("forecast");
              // Clearing first stops rows from an earlier city or refresh from piling up.
              weather_container.removeAllViews();
              for(int i=0;i<forecast.length();i++)
              {JSONObject obj = forecast.getJSONObject(i);
                  View itemtView = getLayoutInflater().inflate(R.layout.weather_act_weather_item, null);
                  ImageView iv= (ImageView) itemtView.findViewById(R.id.iv);
                  // Looks up a drawable named icon_weather_ plus the forecast's tushi code, so
                  // every code the service sends needs a matching drawable.
                  final int weather_icon=getResources().getIdentifier("icon_weather_"+obj.getString("tushi"),"drawable",getPackageName());
                  iv.setImageResource(weather_icon);
                  TextView tv1= (TextView) itemtView.findViewById(R.id.tv_1);
                  // The first forecast entry is labeled as today; later entries use their weekday
                  // text.
                  tv1.setText(i==0?"今天":obj.getString("xingqi"));
                  TextView tv2= (TextView) itemtView.findViewById(R.id.tv_2);
                  tv2.setText(obj.getString("tianqi"));
                  TextView tv3= (TextView) itemtView.findViewById(R.id.tv_3);
                  tv3.setText(obj.getString("wendu"));
                  weather_container.addView(itemtView);
              }
              SimpleDateFormat d=new SimpleDateFormat("yyyy-MM-dd HH:mm");
              // pubdate must match "yyyy-MM-dd HH:mm" here. A ParseException lands in the outer
              // catch and shows the error view.
              Date date=d.parse(timeStr);
              Calendar c=Calendar.getInstance();
              c.setTime(date);
              // Calendar.MONTH counts from zero, hence the +1: month index 5 prints as 6月.
              tv_chaoxi_time.setText("[" + (c.get(Calendar.MONTH) + 1) + "月-" + c.get(Calendar.DAY_OF_MONTH) + "日发布]");

              chaoxi_container.removeAllViews();
              JSONArray pms=jsonObject.getJSONObject("data").getJSONArray("pm25_all");

              for(int j=0;j<pms.length();j++)
              {
                  JSONObject obj = pms.getJSONObject(j);
                  View itemtView = getLayoutInflater().inflate(R.layout.weather_act_weather_item, null);
                  TextView tv1= (TextView) itemtView.findViewById(R.id.tv_1);
                  tv1.setText(obj.getString("area"));
                  TextView tv2= (TextView) itemtView.findViewById(R.id.tv_2);
                  tv2.setText("PM2.5 "+obj.getString("value"));
                  ImageView iv= (ImageView) itemtView.findViewById(R.id.iv);
                  // PM2.5 rows reuse the forecast row layout with the icon hidden.
                  iv.setVisibility(View.GONE);
                  TextView tv3= (TextView) itemtView.findViewById(R.id.tv_3);
                  tv3.setText(obj.getString("sta"));
                  chaoxi_container.addView(itemtView);
              }



          }
      } catch( Exception e){e.printStackTrace();progress_layout.showError();
      }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weather, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            setResult(resCode);
            finish();
            return true;}
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back behaves like the up button and returns resCode, so the caller can tell whether a
        // city was picked.
        setResult(resCode);
        finish();
    }
    public static final String getWeatherCity(Context context){
        String[] citys=context.getResources().getStringArray(R.array.weather_city);
        int index=SPHelper.getSpIntValue(context,TAG,"city_index");
        // Indexes the weather_city array with the stored city_index, so the stored index must stay
        // within that array.
        return citys[index];
    }

}
