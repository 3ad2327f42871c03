/*
 * Stand-in for marshalchen common's BasicUtils (com.marshalchen.common), not served by a
 * registry: the members the project calls.
 */
package com.marshalchen.common.commonUtils.basicUtils;

import android.content.Context;
import android.content.Intent;

import java.util.Collection;

public class BasicUtils {

    /** False for null, an empty text or "null", an empty collection, and the number 0. */
    public static boolean judgeNotNull(Object o) {
        if (o == null) return false;
        if (o instanceof CharSequence) return o.toString().length() > 0 && !"null".equals(o.toString());
        if (o instanceof Collection) return !((Collection<?>) o).isEmpty();
        if (o instanceof Number) return ((Number) o).intValue() != 0;
        return true;
    }

    public static boolean judgeNotNull(String s, String... more) {
        if (!judgeNotNull(s)) return false;
        for (String m : more) if (!judgeNotNull(m)) return false;
        return true;
    }

    public static boolean judgeNotNull(Collection<?> a, Collection<?> b) {
        return judgeNotNull(a) && judgeNotNull(b);
    }

    public static void sendIntent(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void sendIntent(Context context, Class<?> cls, String key, String value) {
        context.startActivity(new Intent(context, cls).putExtra(key, value));
    }
}
