// Stand-in for Umeng Social 4.x's SocializeConfig (not served by any registry): the SSO handlers
// added to the SDK, by request code, and the toast switch.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();
    private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();
    public boolean toastClosed;

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public void closeToast() {
        toastClosed = true;
    }

    public void addSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
