// Stand-in for Umeng Social 4.x's UMSsoHandler (not served by any registry): a platform handler
// added to the SDK under its request code. There is no third-party sign-in here: an authorize
// result is kept as it came.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
    private final int requestCode;
    public int lastResultCode;
    public Intent lastData;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        lastResultCode = resultCode;
        lastData = data;
    }
}
