// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// 3DES (ECB, PKCS5, Base64) of stored strings with this stand-in's own local key; "" when a
// string does not decrypt.
package com.marshalchen.common.commonUtils.urlUtils;

import android.os.Build;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TripleDES {
    private static final byte[] KEY = "local-stand-in-3des-key!".getBytes();

    public static String encrypts(String s) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(s.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypts(String s) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(s, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static int judgeVerionOfSdk() {
        return Build.VERSION.SDK_INT;
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "DESede"));
        return c;
    }
}
