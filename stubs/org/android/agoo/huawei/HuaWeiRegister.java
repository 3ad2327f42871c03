// Stand-in for the Huawei channel of Umeng/agoo push, HuaWeiRegister (not served by any registry):
// records the registration; no vendor push service is reached.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    private static Application registered;

    public static void register(Application application) {
        registered = application;
    }
}
