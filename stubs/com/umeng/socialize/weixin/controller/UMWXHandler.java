// Stand-in for Umeng Social 4.x's UMWXHandler (not served by any registry): the WeChat chat or,
// with setToCircle, Moments handler.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public boolean toCircle;

    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(5659);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
