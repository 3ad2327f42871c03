package boot;

import android.app.Application;

/**
 * Called from common.SmartApplication.attachBaseContext, right after the base context is attached
 * (MultiDexApplication has already installed MultiDex there). Nothing in the project implies more
 * work at this point, so this is kept minimal on purpose.
 */
public class AppBootstrap {

    public static void attach(Application application) {
    }
}
