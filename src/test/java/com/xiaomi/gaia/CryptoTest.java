/*
 * Runs under Robolectric, which supplies android.util.Base64 on the JVM, and checks the crypto
 * helpers against the JDK's own ciphers. RSA output from RsaCipher is cut into 128-byte blocks and
 * decrypted with a JDK cipher. 3DES strings go through a full encrypt and decrypt with the same
 * seed. The IV generator is checked for repeatability, and BlockCipher is fed its table through a
 * chained stream. Each test builds its own keys and data and shares no state with the others.
 */
package com.xiaomi.gaia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.xiaomi.gaia.hx.crypto.IvGenerator;
import com.xiaomi.gaia.hx.crypto.RsaCipher;
import com.xiaomi.gaia.hx.crypto.TripleDes;
import com.xiaomi.gaia.secure.cipher.BlockCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * RSA encryption in blocks (hx.crypto.RsaCipher), the 3DES round trip with its seeded IV (hx.crypto.TripleDes,
 * IvGenerator) and the table cipher's key table (secure.cipher.BlockCipher).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoTest {
    @Test(timeout = 60000)
    public void rsaEncryptsLongTextInBlocksForThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key makes every RSA block exactly 128 bytes, which is why the length check
        // and the decrypt loop below both step by 128.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        char[] chars = new char[300];
        Arrays.fill(chars, 'x');
        // The text is 23 + 300 + 2 = 325 bytes. One PKCS#1 block of a 1024-bit key carries at most
        // 128 - 11 = 117 bytes, so encryptRsa must span at least three blocks.
        String text = "{\"order\":\"A-42\",\"pad\":\"" + new String(chars) + "\"}";

        // The public key is passed as NO_WRAP Base64 of its X.509 encoding.
        byte[] sealed = RsaCipher.encryptRsa(text, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        assertEquals(0, sealed.length % 128);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte slice is a separate PKCS#1 block, so doFinal runs once per slice. The
        // pieces, joined in order, must rebuild the UTF-8 text.
        for (int offset = 0; offset < sealed.length; offset += 128) {
            plain.write(cipher.doFinal(sealed, offset, 128));
        }
        assertArrayEquals(text.getBytes("UTF-8"), plain.toByteArray());
        // For this other key string, encryptRsa returns null instead of throwing.
        assertNull(RsaCipher.encryptRsa(text, "bm90IGEga2V5"));
    }

    @Test
    public void tripleDesRoundTrips() {
        // 24 ASCII characters make 24 bytes, the size of a three-key DESede key. The shorter key
        // "short" below is answered with null.
        String key = "0123456789abcdefGHIJKLMN";
        String plain = "{\"uid\":\"u10001\",\"名\":\"玩家\"}";
        // Decrypting must pass the same seed, because the IV comes from it (see the next test).
        String sealed = TripleDes.encryptString(key, plain, "seed");
        assertNotEquals(plain, sealed);
        assertEquals(plain, TripleDes.decryptString(key, sealed, "seed"));
        // A wrong key must not give the plaintext back. Either garbled text or null passes this
        // check.
        assertNotEquals(plain, TripleDes.decryptString("NMLKJIHGfedcba9876543210", sealed, "seed"));
        assertNull(TripleDes.encryptString("short", plain, "seed"));
    }

    @Test
    public void ivComesFromTheSeedAndIsNotZero() throws Exception {
        Cipher cipher = Cipher.getInstance(TripleDes.transformation);
        byte[] iv = IvGenerator.generateIv(cipher, "seed");
        // Two calls with the same seed must give equal bytes, so encryption and decryption agree
        // on the IV without storing it.
        assertArrayEquals(iv, IvGenerator.generateIv(cipher, "seed"));
        // The comparison is against an array of the same length holding only zeros.
        assertFalse(Arrays.equals(new byte[iv.length], iv));
    }

    @Test
    public void blockCipherReadsAWholeKeyTableFromAChainedStream() {
        // 1 << 20 = 1,048,576 bytes, split into 1,000 and 1,047,576 across the two streams.
        byte[] table = new byte[1 << 20];
        // The first stream's length is all that available() reports.
        SequenceInputStream stream = new SequenceInputStream(new ByteArrayInputStream(table, 0, 1000),
                new ByteArrayInputStream(table, 1000, table.length - 1000));
        // Since available() reports only 1000, this checks that loading does not stop at the end
        // of the first stream.
        assertTrue(new BlockCipher(false, stream).loaded);
    }
}
