/*
 * Holds four permission name strings as constants in a nested permission class, so other code can
 * refer to each one by field instead of repeating its literal text.
 */
package com.zennotec.qdwireless;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zennotec.qdwireless.permission.C2D_MESSAGE";
        public static final String MESSAGE="com.zennotec.qdwireless.push.permission.MESSAGE";
        public static final String push_lib="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zennotec.push_lib";
        public static final String MIPUSH_RECEIVE="com.zennotec.qdwireless.permission.MIPUSH_RECEIVE";
    }
}
