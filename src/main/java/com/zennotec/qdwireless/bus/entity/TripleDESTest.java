package com.zennotec.qdwireless.bus.entity;

import android.util.Base64;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the bus API's answers: Base64 text of 3DES (ECB, PKCS5) under the key the app and
 * the bus server share, the setting busDesKey of keys.properties on the class path.
 */
public class TripleDESTest {

    public static String decrypt(byte[] bytes) throws Exception {
        Properties keys = new Properties();
        try (InputStream in = TripleDESTest.class.getResourceAsStream("/keys.properties")) {
            keys.load(in);
        }
        byte[] key = Arrays.copyOf(keys.getProperty("busDesKey").getBytes("UTF-8"), 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return new String(cipher.doFinal(Base64.decode(new String(bytes, "UTF-8").trim(), Base64.DEFAULT)), "UTF-8");
    }
}
