package startup;

import android.app.Application;

/**
 * Called last in common.SmartApplication.initAfterPrivacy, after the SDKs, the database and the
 * crash handler are set up. Nothing in the project implies more work at this point, so this is
 * kept minimal on purpose.
 */
public class StartupInitializer {

    public static void init(Application application) {
    }
}
