// Stand-in for the older Umeng social SDK's UMSsoHandler (not served by any registry): a platform handler added to the SDK.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public boolean added;

    public void addToSocialSDK() {
        added = true;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
