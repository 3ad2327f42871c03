/*
 * Shows a card of today's weather, PM2.5 and the stored horoscope sign's daily fortune. When the
 * view is created, it binds the child views and shows the progress state, then calls
 * getaWeatherData. That method first renders any cached JSON reply and then requests a fresh one
 * for the stored city and sign. A successful reply replaces the cache and is rendered again
 * through handleWeatherData, which also passes the icon and temperature to the host when the host
 * is MainTabsActivity. Taps open detail activities, and three of them trigger a full reload when
 * they return RESULT_OK.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.ChaoXiActivity;
import com.zennotec.qdwireless.common.HoroscopeDetialActivity;
import com.zennotec.qdwireless.common.PickHoroscopeActivity;
import com.zennotec.qdwireless.common.PMActivity;
import com.zennotec.qdwireless.MainTabsActivity;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.wq.wq_lib.FileManager;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class WeatherFragment extends Fragment implements View.OnClickListener {
    public static final String TAG="WeatherFragment";

    /**
     * Request codes that onActivityResult matches to decide whether to reload; they must stay
     * distinct from one another.
     */
    private final int REQUEST_CODE_PICK_HOROSCOPE=1;
    private final int REQUEST_CODE_HOROSCOPE=2;
    private final int REQUEST_CODE_WEATHER=3;

    protected TextView tv_area;
    protected TextView tv_xingzuo;
    protected TextView tv_xingzuo_detial;

    protected TextView tv_temp;
    protected TextView tv_date;
    protected TextView tv_weather_info_thumb;
    protected TextView tv_pm;
    protected ImageView iv_weather_icon;

    protected TextView tv_chaoxi_h;
    protected TextView tv_chaoxi_l;

    protected RatingBar ratingBar;
    protected LinearLayout weather_detial_layout;
    /**
     * This is the fragment's root view itself, so the root of fragment_weather must be a
     * ProgressLayout.
     */
    protected ProgressLayout progressLayout;
    protected ViewGroup xingzuo_parent_view;
    protected View chaoxi;

    protected View tv_pick_horoscope;
    protected ImageView iv_close;

    public static WeatherFragment newInstance() {
        WeatherFragment fragment = new WeatherFragment();
        return fragment;
    }

    /**
     * Set in onAttach and cleared in onDetach; the host must implement
     * FragmentInteractionListener, or attaching throws.
     */
    protected FragmentInteractionListener mListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is the inflated root, cast here; init() runs before the first showProgress
        // call on it.
        progressLayout= (ProgressLayout) getView();
        progressLayout.init();
        progressLayout.showProgress(true);

        chaoxi=getView().findViewById(R.id.chaoxi);
        chaoxi.setOnClickListener(this);

        tv_temp= (TextView) getView().findViewById(R.id.tv_temp);
        tv_date= (TextView) getView().findViewById(R.id.tv_date);
        tv_weather_info_thumb= (TextView) getView().findViewById(R.id.tv_weather_info_thumb);
        tv_pm= (TextView) getView().findViewById(R.id.tv_pm);
        tv_pick_horoscope=getView().findViewById(R.id.tv_pick_horoscope);
        tv_pick_horoscope.setOnClickListener(this);
        // The pick-sign prompt is visible only while no sign is stored, since TextUtils.isEmpty
        // treats both null and "" as empty.
        tv_pick_horoscope.setVisibility(TextUtils.isEmpty(PickHoroscopeActivity.getHoroscope(getActivity()))?View.VISIBLE:View.GONE);

        tv_chaoxi_h= (TextView) getView().findViewById(R.id.tv_chaoxi_h);
        tv_chaoxi_l= (TextView) getView().findViewById(R.id.tv_chaoxi_l);

        tv_area= (TextView) getView().findViewById(R.id.tv_area);
        tv_xingzuo= (TextView) getView().findViewById(R.id.tv_xingzuo);
        tv_xingzuo_detial= (TextView) getView().findViewById(R.id.tv_xingzuo_detial);
        iv_weather_icon= (ImageView) getView().findViewById(R.id.iv_weather_icon);

        iv_close= (ImageView) getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        weather_detial_layout= (LinearLayout) getView().findViewById(R.id.weather_detial_layout);
        weather_detial_layout.setOnClickListener(this);

        xingzuo_parent_view= (ViewGroup) getView().findViewById(R.id.xingzuo_parent_view);
        xingzuo_parent_view.setOnClickListener(this);

        ratingBar=(RatingBar)getView().findViewById(R.id.ratingBar);


        // Runs last because handleWeatherData may fill the views synchronously from the cache, so
        // every field above must already be bound.
        getaWeatherData();
    }


    /**
     * Two-phase load that renders the cache first, then the network reply. The cache file is named
     * from the request URL's hashCode plus ".json", so one file serves every region and sign; a
     * reply cached for an earlier city or sign shows until the new reply arrives.
     */
    private void getaWeatherData() {
        final String weatherDataUrl="http://weather-api.example/weather.php";
        String weatherData= FileManager.readFileFromPrivateDir(getContext(), weatherDataUrl.hashCode()+".json");
        // An empty read skips rendering and leaves the views to the network reply.
        if(!weatherData.isEmpty()) {
            handleWeatherData(weatherData);
        }

        String area= PMActivity.getCityName(getActivity());
        tv_area.setText(area);

        RequestParams requestParams=new RequestParams();
        requestParams.put("more",0);
        requestParams.put("region",area);
        // Sends the stored sign, so after picking a sign a reload returns that sign's fortune.
        requestParams.put("consname",PickHoroscopeActivity.getHoroscope(getActivity()));
        requestParams.put("intv","today");
        SampleHttpClient.get(weatherDataUrl, requestParams, new SimpleHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The bytes are decoded with the platform default charset.
                String data = new String(bytes);
                // The cache is written before rendering, so a reply is kept even if parsing it
                // below fails.
                FileManager.saveFileToPrivateDir(getContext(), weatherDataUrl.hashCode()+".json", data);
                handleWeatherData(data);
            }

            @Override
            public void onFinish() {
                // Hides the spinner once the request ends; on failure, onFailure switches the
                // layout to its error state.
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                progressLayout.showError();
            }
        });
    }
    /**
     * Any missing key or malformed value throws, is caught at the end and shows the error state;
     * views filled before the throw keep their new text. A state other than 1 returns with no
     * error shown.
     */
    private void handleWeatherData(String data) {
        try{
            JSONObject weatherObj=new JSONObject(data);
            /*当state为1表示抓取成功*/

            if (weatherObj.getInt("state")!=1)return;

            JSONObject jsondata=weatherObj.getJSONObject("data");

            tv_date.setText(jsondata.getJSONObject("today").getString("date")+" "+jsondata.getJSONObject("today").getString("week"));

            JSONObject weatherToday=jsondata.getJSONObject("weather");
            String temp= weatherToday.getString("wendu");
            // Drops the last character (the unit), e.g. "23℃" becomes "23", while the full string
            // is what goes to the listener.
            tv_temp.setText(temp.substring(0,temp.length()-1));
            // getIdentifier returns 0 when no drawable named icon_weather_ plus the tushi value
            // exists.
            int weatherResId=getResources().getIdentifier("icon_weather_"+weatherToday.getString("tushi"),"drawable",getActivity().getPackageName());
            ContentValues cv=new ContentValues();
            cv.put("imgRes",weatherResId);
            cv.put("tem",weatherToday.getString("wendu"));
            // Only the wq home (MainTabsActivity) shows the temperature and icon; other hosts still
            // implement the listener but are not notified.
            if(getActivity() instanceof MainTabsActivity)
                mListener.onFragmentInteraction(TAG, cv);

            iv_weather_icon.setImageResource(weatherResId);

            // Only the first forecast entry is used for the one-line summary.
            JSONObject weather=weatherToday.getJSONArray("forecast").getJSONObject(0);
            tv_weather_info_thumb.setText(weather.getString("tianqi")+" "+weather.getString("wendu"));

            JSONObject pm25=jsondata.getJSONObject("pm25");
            tv_pm.setText("PM2.5 "+pm25.getString("value")+" "+pm25.getString("sta"));

            JSONObject horoscope= jsondata.getJSONObject("horoscope");
            tv_xingzuo.setText(horoscope.getString("name")+"今日运势");
            S.i(PickHoroscopeActivity.getIcon(getActivity()));

            // The icon name comes from the stored sign; a lookup result of 0 falls back to
            // icon_baiyang.
            int _ic=getResources().getIdentifier(PickHoroscopeActivity.getIcon(getActivity()),"drawable",getActivity().getPackageName());
            S.i(_ic);
            tv_xingzuo.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(_ic==0?R.drawable.icon_baiyang:_ic)
                    ,null,null,null);

            // e.g. "80%" gives 80, and 80/20f gives 4.0 stars; a non-numeric value makes parseInt
            // throw into the catch below.
            int total=Integer.parseInt(horoscope.getString("all").replace("%",""));
            // all为百分比，换算成五星评分
            ratingBar.setRating(total/20f);

            tv_xingzuo_detial.setText(horoscope.getString("summary"));
            }catch (Exception e){e.printStackTrace();progressLayout.showError();}
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chaoxi:startActivity(new Intent(getActivity(), ChaoXiActivity.class));break;
            case R.id.tv_pick_horoscope:
                startActivityForResult(new Intent(getActivity(), PickHoroscopeActivity.class), REQUEST_CODE_PICK_HOROSCOPE);
                break;
            case R.id.xingzuo_parent_view:
                startActivityForResult(new Intent(getActivity(), HoroscopeDetialActivity.class), REQUEST_CODE_HOROSCOPE);
                break;
            case R.id.weather_detial_layout:
                startWeather();
                break;
            case R.id.iv_close:
                // Unlike handleWeatherData, this call checks the listener for null, and it sends
                // no values.
                if(mListener!=null) mListener.onFragmentInteraction("WeatherFragmentOPEN",null);
            break;

        }
    }
    public void startWeather(){
        startActivityForResult(new Intent(getActivity(), PMActivity.class), REQUEST_CODE_WEATHER);
    }
    /**
     * Each of the three request codes reloads only on RESULT_OK, showing progress first. A picked
     * sign also hides the prompt, since one is now stored. Cancelled results and unknown codes go
     * to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==REQUEST_CODE_PICK_HOROSCOPE&&resultCode== Activity.RESULT_OK){
            progressLayout.showProgress(true);

            tv_pick_horoscope.setVisibility(View.GONE);

            getaWeatherData();
        }else if (requestCode==REQUEST_CODE_HOROSCOPE&&resultCode==Activity.RESULT_OK){
            progressLayout.showProgress(true);
            getaWeatherData();
        }else if (requestCode==REQUEST_CODE_WEATHER&&resultCode==Activity.RESULT_OK){
            progressLayout.showProgress(true);
            getaWeatherData();
        }else {
            super.onActivityResult(requestCode, resultCode, data);

        }
    }
}
