/*
 * Stand-in for marshalchen common's HandlerUtils (com.marshalchen.common), not served by a
 * registry: the members the project calls.
 */
package com.marshalchen.common.commonUtils.basicUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HandlerUtils {

    public static void sendMessageHandler(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendMessageHandler(Handler handler, int what, String key, String value) {
        Message message = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public static void sendMessageHandlerDelay(Handler handler, int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }
}
