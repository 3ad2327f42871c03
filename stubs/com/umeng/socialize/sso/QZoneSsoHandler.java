// Stand-in for Umeng Social 4.x's QZoneSsoHandler (not served by any registry).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5657);
    }
}
