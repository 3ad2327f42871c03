package com.zennotec.qdwireless.model;

import android.content.Context;

/**
 * Page statistics hooks called by the screens' onResume/onPause. No statistics service is part of
 * this build, so nothing is recorded.
 */
public class StatService {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
