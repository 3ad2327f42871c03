// Stand-in for Umeng push's PushAgent (not served by any registry): one agent per process that
// records that the app reported its start; no push channel is opened.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private boolean appStarted;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void onAppStart() {
        appStarted = true;
    }

    /** No push service is reached here: registration fails with the reason. */
    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service is not available");
    }
}
