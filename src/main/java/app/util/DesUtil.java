package app.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple-DES signing, as the old util.TripleDES.encrypt(key, data, iv) did.
 * DESede/CBC/PKCS5Padding; the key is the UTF-8 bytes of key, zero-padded or cut to 24 bytes;
 * the IV is the UTF-8 bytes of iv, zero-padded or cut to 8 bytes. The result is the cipher text in
 * Base64 (no line breaks) as ASCII bytes, so callers can turn it into a String.
 */
public class DesUtil {

    public static byte[] desEncrypt(String key, String data, String iv) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 24);
        byte[] ivBytes = Arrays.copyOf(iv.getBytes("UTF-8"), 8);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(keyBytes)),
                new IvParameterSpec(ivBytes));
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encode(encrypted, Base64.NO_WRAP);
    }
}
