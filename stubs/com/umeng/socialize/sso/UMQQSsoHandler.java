// Stand-in for Umeng Social 4.x's UMQQSsoHandler (not served by any registry).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658);
    }
}
