// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.basicUtils;

import com.marshalchen.common.commonUtils.logUtils.Logs;

import java.util.Map;

public class ArrayUtils {
    /** Logs each entry of the map. */
    public static void iteratorHashMap(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Logs.d(entry.getKey() + "=" + entry.getValue());
        }
    }
}
