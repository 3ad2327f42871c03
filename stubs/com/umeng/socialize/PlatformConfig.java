// Stand-in for Umeng share's PlatformConfig (not served by any registry): keeps the WeChat keys.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }
}
