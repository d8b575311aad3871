package com.xiaomi.gaia.hx.p0;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * String cipher for the stored security values: AES under a 128-bit key made from k, Base64 text.
 * The key source a() is hidden data that this build does not carry, so it gives null, and then
 * a(k, plain) and b(k, enc) give null too.
 */
public final class c {
    public static String a() {
        return null;
    }

    public static String a(String k, String plain) {
        if (k == null || plain == null) {
            return null;
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, k).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String b(String k, String enc) {
        if (k == null || enc == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, k).doFinal(Base64.decode(enc, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String k) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(k.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"));
        return cipher;
    }
}
