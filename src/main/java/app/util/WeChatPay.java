package app.util;

import android.content.Context;

import org.json.JSONObject;

public class WeChatPay {

    private String appId;
    private Context context;

    public WeChatPay(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public void pay(JSONObject jsonObject) {
    }
}
