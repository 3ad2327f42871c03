// Stand-in for Baidu Cloud Push's PushConstants (not served): the login type startWork is given.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
