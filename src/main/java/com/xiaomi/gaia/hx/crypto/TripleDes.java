/*
 * Encrypts and decrypts with DESede in CBC mode, using the raw bytes of the key string as the key
 * and an IV that IvGenerator derives from a seed. The string variants wrap the byte variants with
 * Base64, and every method returns null on any failure instead of throwing.
 */
package com.xiaomi.gaia.hx.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDes {
    /**
     * Public and mutable, so reassigning it changes both encryption and decryption.
     */
    public static String transformation = "DESede/CBC/PKCS5Padding";

    public static String decryptString(String key, String encoded, String seed) {
        try {
            // A null from decryptBytes makes new String throw, and the catch turns that into null.
            // Text is decoded with the platform default charset.
            return new String(decryptBytes(key, Base64Util.decode(encoded), seed));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decryptBytes(String key, byte[] input, String seed) {
        try {
            // key.getBytes() uses the default charset. The resulting bytes must be a valid DESede
            // key length, otherwise init fails and null is returned.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(transformation);
            // Decryption only recovers the data when given the same non-empty seed as encryption,
            // so that the derived IV matches.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(IvGenerator.generateIv(cipher, seed)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptString(String key, String plain, String seed) {
        try {
            return Base64Util.encode(encryptBytes(key, plain.getBytes(), seed));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptBytes(String key, byte[] input, String seed) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(IvGenerator.generateIv(cipher, seed)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }
}
