/*
 * Builds a WeChat pay request from a JSON order and hands it to the WeChat app through the open
 * SDK. Missing order fields become empty strings, except package, which falls back to
 * "Sign=WXPay".
 */
package app.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatPay {

    private String appId;
    private Context context;

    public WeChatPay(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public void pay(JSONObject jsonObject) {
        // A new API object is created and registered with appId on every pay call, and the same
        // appId goes into the request.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = jsonObject.optString("partnerid");
        request.prepayId = jsonObject.optString("prepayid");
        request.packageValue = jsonObject.optString("package", "Sign=WXPay");
        request.nonceStr = jsonObject.optString("noncestr");
        request.timeStamp = jsonObject.optString("timestamp");
        request.sign = jsonObject.optString("sign");
        api.sendReq(request);
    }
}
