// Stand-in for android-app-daemon's com.coolerfall.daemon.Daemon (served by no registry here): the
// native watcher that restarts a service every given number of seconds; it keeps what it was given.
package com.coolerfall.daemon;

import android.content.Context;

public class Daemon {
    public static Class<?> serviceClass;
    public static int interval;

    public static void run(Context context, Class<?> daemonServiceClazz, int interval) {
        serviceClass = daemonServiceClazz;
        Daemon.interval = interval;
    }
}
