package com.zennotec.qdwireless.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * Hears the push service's bind and unbind results and tells the push switch
 * (MoreInfoFragment) with "com.fss.push.start" or "com.fss.push.cancel".
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        context.sendBroadcast(new Intent(errorCode == 0 ? "com.fss.push.start" : "com.fss.push.cancel"));
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        context.sendBroadcast(new Intent("com.fss.push.cancel"));
    }
}
