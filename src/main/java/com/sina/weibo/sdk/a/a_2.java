/*
 * Keeps one shared instance that sets up the Weibo SSO SDK and stores a string the SDK later
 * delivers through a callback. c() and b() both first run a(), which builds a new SsoConfig and
 * passes it to WeiboSsoSdk.j. They then register a handler through WeiboSsoSdk.i().n that copies
 * info.a() into field c. Only c() returns c, reading it right after registering.
 */
package com.sina.weibo.sdk.a;

import android.content.Context;

import com.weibo.ssosdk.WeiboSsoSdk;

import sso.SsoConfig;

public final class a_2 {

    /**
     * Written only by the handlers, so it keeps its initializer until a callback delivers a
     * non-null info.
     */
    public String c = "";


    /**
     * Holder-class singleton: the a_3 class, and with it the instance, is initialised on first
     * access.
     */
    public static synchronized a_2 b() {
        return a_3.e;
    }

    private static final class a_3 {
        private static final a_2 e = new a_2();
    }


    /**
     * Passes the application context, not the given one, so the config never refers to an Activity
     * the caller passes in.
     */
    public static void a(Context context, String appId){
        SsoConfig initParam = new SsoConfig();
        initParam.setContext(context.getApplicationContext());
        initParam.setAppId(appId);
        initParam.setSourceId("1478195010");
        initParam.setChannel("1000_0001");
        WeiboSsoSdk.j(initParam);
    }

    /**
     * 返回当前已保存的结果，回调到达后才会更新
     * */
    public final String c(Context context, String appId) {
        a(context, appId);
        try {
            WeiboSsoSdk.i().n(
                    new com.weibo.ssosdk.a_2() {
                        @Override
                        public final void handler(WeiboSsoSdk.e_2 info) {
                            if (info != null) {
                                try {
                                    // A throwing info.a() leaves the previously stored value in
                                    // place.
                                    a_2.this.c = info.a();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * Same setup and registration as c() but returns nothing, and is synchronized on this instance
     * so two calls cannot interleave.
     */
    public final synchronized void b(Context context, String appId) {
        a(context, appId);
        try {
            WeiboSsoSdk.i().n(
                    new com.weibo.ssosdk.a_2() {
                        @Override
                        public final void handler(WeiboSsoSdk.e_2 info) {
                            if (info != null) {
                                try {
                                    a_2.this.c = info.a();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
