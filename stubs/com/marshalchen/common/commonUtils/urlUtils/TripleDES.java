// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.urlUtils;

import android.os.Build;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Triple-DES of short texts kept in preferences, with this stand-in's own key; "" when it fails. */
public class TripleDES {
    private static final byte[] KEY = "stand-in.local.key.24byt".getBytes();

    public static int judgeVerionOfSdk() {
        return Build.VERSION.SDK_INT;
    }

    public static String encrypts(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            return android.util.Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypts(String encrypted) {
        try {
            if (encrypted == null || encrypted.length() == 0) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            return new String(cipher.doFinal(android.util.Base64.decode(encrypted, android.util.Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
