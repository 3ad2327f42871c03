/*
 * Handles a tap on a push notification from the Umeng vendor channel. The message body is parsed
 * as JSON. If it has an extra object, that object's url and title open a web page screen on top of
 * its declared parent stack. Otherwise, or when parsing or lookup fails, the root screen starts.
 * The activity then closes itself.
 */
package com.zennotec.qdwireless.ummfr;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.main.RootActivity;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

public class MfrMessageActivity extends UmengNotifyClickActivity {
    //通知点击回调方法
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        //获取通知内容
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d("MfrMessageActivity", "bundle: " + bundle);
        }
        String body = intent.getStringExtra("body");
        Log.d("MfrMessageActivity", "body: " + body);
        try {
            // A body that is null or not valid JSON throws here and falls to the root screen.
            JSONObject bodyJsonObject = new JSONObject(body);
            if (!bodyJsonObject.has("extra")) {
                launchRootActivity();
            } else {
                JSONObject extra_object = bodyJsonObject.getJSONObject("extra");
                Intent sIntent = new Intent(this, CustomerWebAct.class);
                sIntent.putExtra("dataUri", extra_object.getString("url"));
                sIntent.putExtra("actionBarTitle", extra_object.getString("title"));
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                // Adds the parent activities declared for CustomerWebAct, so Back leaves the web
                // page through them.
                stackBuilder.addParentStack(CustomerWebAct.class);
                stackBuilder.addNextIntent(sIntent);
                stackBuilder.startActivities();
            }
        } catch (Exception e) {
            launchRootActivity();
        }
        // Reached on every path, because the catch takes any exception.
        finish();
    }

    private void launchRootActivity() {
        Intent rootIntent = new Intent(this, RootActivity.class);
        startActivity(rootIntent);
    }
}
