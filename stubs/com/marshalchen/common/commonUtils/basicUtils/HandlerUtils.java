// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// messages to a Handler, with a Bundle or one string pair.
package com.marshalchen.common.commonUtils.basicUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HandlerUtils {
    public static void sendMessageHandler(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendMessageHandler(Handler handler, int what, Bundle bundle) {
        Message msg = handler.obtainMessage(what);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public static void sendMessageHandler(Handler handler, int what, String key, String value) {
        handler.sendMessage(message(handler, what, key, value));
    }

    public static void sendMessageHandlerDelay(Handler handler, int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public static void sendMessageHandlerDelay(Handler handler, int what, String key, String value, long delay) {
        handler.sendMessageDelayed(message(handler, what, key, value), delay);
    }

    private static Message message(Handler handler, int what, String key, String value) {
        Message msg = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        return msg;
    }
}
