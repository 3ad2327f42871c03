// Stand-in for the older Umeng social SDK's SocializeConfig (not served by any registry): the toast switch and the SSO handlers by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();
    private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();
    public boolean toast = true;

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public void closeToast() {
        toast = false;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
