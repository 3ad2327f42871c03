/*
 * Stand-in for marshalchen common's StringUtils (com.marshalchen.common), not served by a
 * registry: the members the project calls.
 */
package com.marshalchen.common.commonUtils.basicUtils;

import java.util.List;

public class StringUtils {

    /** Whether the list holds an element equal to the text. */
    public static boolean ifStringExactlyInList(String s, List<String> list) {
        return list != null && list.contains(s);
    }
}
