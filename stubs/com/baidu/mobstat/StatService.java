// Stand-in for Baidu Mobile Statistics' StatService (not served by any registry): page visits are
// counted in memory.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    public static final List<String> pages = new ArrayList<>();

    public static void onPageStart(Context context, String page) {
        pages.add(page);
    }

    public static void onPageEnd(Context context, String page) {
    }

    /** Events as "id:label". */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }
}
