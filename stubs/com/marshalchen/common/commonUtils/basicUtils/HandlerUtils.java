// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.basicUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HandlerUtils {

    public static void sendMessageHandler(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendMessageHandler(Handler handler, int what, Bundle bundle) {
        Message message = handler.obtainMessage(what);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /** A message whose data holds the one key and value. */
    public static void sendMessageHandler(Handler handler, int what, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        sendMessageHandler(handler, what, bundle);
    }

    public static void sendMessageHandlerDelay(Handler handler, int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public static void sendMessageHandlerDelay(Handler handler, int what, String key, String value, long delayMillis) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        Message message = handler.obtainMessage(what);
        message.setData(bundle);
        handler.sendMessageDelayed(message, delayMillis);
    }
}
