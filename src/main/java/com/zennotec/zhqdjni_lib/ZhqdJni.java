/*
 * Loads the native library zhqdndk when the class is first used and exposes three static native
 * methods that return strings.
 */
package com.zennotec.zhqdjni_lib;

/**@ClassName: ZhqdJni
 * @Description: ndk接口
 *
 */
public class ZhqdJni {
    static {
        System.loadLibrary("zhqdndk");
    }

    public static native String getApiSignKey();

    public static native String getJiarunSignKey();

    public static native String getTaoSignKey();


}
