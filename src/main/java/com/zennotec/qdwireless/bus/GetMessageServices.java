/*
 * Background service that polls a chat feed over HTTP every 8 seconds and broadcasts each raw
 * response under the action "com.fss.qdbus.chatmsg". onStart reads the device id, sets the base
 * URL and starts the timer. Each tick runs only while ChatsFragment.isServicesRefreshStates is 1.
 * It asks for messages newer than the last entry in DefaultApplication.chatList once that list has
 * more than two entries, and otherwise fetches the first page. Failures reach receivers as the
 * JSON value "over_time", and onDestroy cancels the timer.
 */
package com.zennotec.qdwireless.bus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.socialUtils.chat.ChatMsgEntity;
import com.zennotec.qdwireless.socialUtils.chat.GalHttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetMessageServices extends Service{
    /**
     * Base feed URL ending in an empty Com_minid parameter; the timer task appends the last known
     * Com_id to it for incremental fetches.
     */
    String listUrl;
    private Timer timer;
    private TimerTask task;
    private String uid;
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
    private String json_str = "";
    private String TAG = "MsgService";
    /**
     * Reassigned to a fresh list only when a JSON array is parsed, so other input returns whatever
     * the previous parse left here.
     */
    private ArrayList<HashMap<String, String>> temp_list = new ArrayList<HashMap<String, String>>();
    /**
     * Static handle pointed at the application's chat list in onStart.
     */
    public static ArrayList<HashMap<String, String>> tempList;
    private GalHttpRequest request;
    /**
     * Written on the timer thread on every tick, and holds the latest response or the "over_time"
     * marker.
     */
    String jsonString="";
    @Override
    public IBinder onBind(Intent arg0) {
        Log.d("MsgService", "services------onBind");
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MsgService", "services------onStartCommand");
        // The default implementation calls onStart, which is where polling is actually set up.
        return super.onStartCommand(intent, flags, startId);
    }
    // Services销毁时关闭线程
    public void onDestroy() {
        Log.e("MsgService", "services------ondestroy");
        stopTimer();
        super.onDestroy();
    }
    /**
     * Stops this service's own timer whichever service the intent names, then lets Context stop
     * that target.
     */
    public boolean stopService(Intent name) {
        Log.e("MsgService", "services------onstop");
        //关闭服务时关闭定时器
        stopTimer();
        return super.stopService(name);
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        TelephonyManager tm =(TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission.
        uid = tm.getDeviceId();
        listUrl = "http://chat.example/feedbacklist.php?Com_news_id=114452&Com_num=20&Com_minid=";
        Log.d("MsgService", listUrl);
        tempList =((DefaultApplication) getApplicationContext()).chatList;
        // Repeated onStart calls do not add a second schedule, because startTimer schedules only
        // while task is null.
        startTimer();
        Log.d(TAG, "services--get service start...");
    }

    /**
     * Returns the response body with its line breaks removed when the status is 200. A non-200
     * status or any exception, including the 30-second connect and read timeouts, returns
     * "over_time" instead. The client's connections are shut down in every case.
     */
    public String getChatJson(String url){
        StringBuffer sb = new StringBuffer();
        DefaultHttpClient httpclient = null;
        try {
            HttpGet httpRequest = new HttpGet(url);
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 30000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            httpclient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                InputStreamReader is = new InputStreamReader(httpResponse.getEntity().getContent());
                BufferedReader in = new BufferedReader(is);
                String inputLine = "";
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }
                in.close();
                // Length above 2 keeps an empty body or a bare "[]" out of the log.
                if(sb!=null&&sb.length()>2){
                    Log.d(TAG,"Chat json JSON数据为：" + sb);
                }
            }else {
                return "over_time";
            }
        }catch (Exception e){
            Logs.e(e,"e1 finish");
            return "over_time";
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return sb.toString();
    }
    /**
     * Turns each array element into a map with keys Com_id, text, user, Com_news_id and time. For
     * example, {"Com_id":7,"Com_text":"hi",...} becomes {Com_id="7", text="hi", ...}. If an
     * element lacks a key, parsing stops and the maps built so far are returned.
     */
    public ArrayList<HashMap<String,String>> getChatDataFromJson(String jsonString){
        // Input such as "over_time" does not start with "[" and skips parsing entirely.
        if(jsonString.toString().startsWith("[")){
            try {
                JSONArray rootArray = new JSONArray(jsonString.toString());
                temp_list = new ArrayList<HashMap<String, String>>();

                for (int index = 0; rootArray != null
                        && index < rootArray.length(); index++) {
                    JSONObject jobj = rootArray.getJSONObject(index);
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("Com_id", jobj.get("Com_id").toString());
                    map.put("text", jobj.get("Com_text").toString());
                    map.put("user", jobj.get("Com_user").toString());
                    map.put("Com_news_id", jobj.get("Com_news_id").toString());
                    map.put("time", jobj.get("Com_news_time").toString());

                    temp_list.add(map);
                }
            }catch (Exception e){
                Logs.e(e,"");
            }
        }
        return temp_list;
    }
    private void getMessageThread(){
    }
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timer != null && task == null) {

            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public synchronized void run() {
                        try {
                            // Any other flag value makes the tick a no-op, which pauses polling
                            // without cancelling the timer.
                            if(ChatsFragment.isServicesRefreshStates==1) {
                                // Three or more entries switch to incremental mode. For example,
                                // if the last entry's Com_id is "120", the request ends in
                                // Com_minid=120.
                                if (DefaultApplication.chatList!=null&& DefaultApplication.chatList.size()>2) {
                                    jsonString = "";
                                    Log.d("MsgService", "getChatJson else");
                                    jsonString = getChatJson(listUrl+DefaultApplication.chatList.get(DefaultApplication.chatList.size()-1).get("Com_id"));
                                    if (jsonString.equals("over_time")) {
                                        // The timeout broadcast carries no "state" extra, unlike
                                        // the other two.
                                        Intent ints = new Intent("com.fss.qdbus.chatmsg");
                                        ints.putExtra("JSON", "over_time");
                                        sendBroadcast(ints);
                                    } else if (!jsonString.equals("[]")) {
                                        Intent ints = new Intent("com.fss.qdbus.chatmsg");
                                        ints.putExtra("JSON", jsonString);
                                        ints.putExtra("state", "maintain");
                                        sendBroadcast(ints);
                                    } else {// 无输入得时候
                                        Intent ints = new Intent("com.fss.qdbus.chatmsg");
                                        ints.putExtra("JSON", "[]");
                                        ints.putExtra("state", "refresh");
                                        sendBroadcast(ints);
                                    }
                                } else {
                                    jsonString="";
                                    Log.d("MsgService","getChatJson if");
                                    jsonString = getChatJson(listUrl);
                                    Random rand;
                                    rand = new Random(System.currentTimeMillis());
                                    // In first-page mode an empty "[]" reply sends no broadcast at
                                    // all.
                                    if (!jsonString.equals("[]")&& !jsonString.equals("over_time")) {
                                        Intent ints= new Intent("com.fss.qdbus.chatmsg");
                                        ints.putExtra("JSON",jsonString);
                                        ints.putExtra("state","init");
                                        sendBroadcast(ints);
                                    } else if(jsonString.equals("over_time")){
                                        Intent ints= new Intent("com.fss.qdbus.chatmsg");
                                        ints.putExtra("JSON","over_time");
                                        sendBroadcast(ints);
                                    }
                                }
                            }
                        }catch (Exception e){
                            Logs.e(e,"");
                        }
                    }
                };
            }
            // The first run comes after 500 ms, then one every 8000 ms; at a fixed rate, delayed
            // runs are fired back-to-back to catch up.
            timer.scheduleAtFixedRate(task, 500, 8000);
        }
    }
    /**
     * Both fields are nulled because a cancelled Timer or TimerTask cannot be scheduled again, so
     * the next startTimer builds fresh ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

}
