// Stand-in for Baidu Frontia's FrontiaApplication (not served by any registry): an Application
// whose static init only records that it ran.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {
    public static boolean initialized;

    public static void initFrontiaApplication(Context context) {
        initialized = true;
    }
}
