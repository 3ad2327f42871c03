// Stand-in for Baidu Cloud Push's PushMessageReceiver (not served): hands the push service's
// RECEIVE broadcast (extras "method" and "error_msg") for a bind or an unbind to onBind/onUnbind.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        int errorCode = intent.getIntExtra("error_msg", 0);
        if ("method_bind".equals(intent.getStringExtra("method"))) {
            onBind(context, errorCode, null, null, null, null);
        } else if ("method_unbind".equals(intent.getStringExtra("method"))) {
            onUnbind(context, errorCode, null);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);
}
