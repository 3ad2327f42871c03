// Stand-in for Baidu Frontia's FrontiaApplication (a vendor jar no registry serves): the
// Application base class the older Application classes extend; nothing to start.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {
    /** Frontia's start for an Application that does not extend this class: nothing to do here. */
    public static void initFrontiaApplication(Context context) {
    }
}
