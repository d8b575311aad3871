/*
 * RSA-encrypts a UTF-8 string with a Base64 X.509 public key. The input is split into block-size
 * chunks, each chunk is encrypted separately with PKCS#1 padding, and the ciphertexts are
 * concatenated. generatePublicKey builds the key that encryptRsa then uses for one cipher across
 * all chunks.
 */
package com.xiaomi.gaia.hx.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.lanrelor.reunion.utils.ReunionLog;

public class RsaCipher {
    /**
     * Returns null after logging on any failure, such as a bad key, a missing algorithm or an
     * encryption error. An empty string runs no chunks and returns an empty array.
     */
    public static byte[] encryptRsa(String data, String publicKey) {
        byte[] result = null;
        ByteArrayOutputStream outputStream = null;
        try {
            PublicKey key = generatePublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = data.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();
            outputStream = new ByteArrayOutputStream();
            // Encrypt in chunks of the cipher's block size
            for (int offset = 0; offset < bytes.length; offset += blockSize) {
                // The last chunk is shorter: with block size 100 and 250 bytes, the chunks are
                // 100, 100 and 50, and each is a separate doFinal with its own ciphertext.
                outputStream.write(cipher.doFinal(bytes, offset, (bytes.length - offset < blockSize ? bytes.length - offset : blockSize)));
            }
            result = outputStream.toByteArray();
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        } finally {
            // Closing a ByteArrayOutputStream does not affect its data, so this runs after
            // toByteArray without losing the result.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * The string must Base64-decode to a DER SubjectPublicKeyInfo structure. Decoding and key-spec
     * errors propagate to the caller.
     */
    public static PublicKey generatePublicKey(String algorithm, String encodedKey) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64Util.decode(encodedKey);
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(keyBytes));
    }
}
