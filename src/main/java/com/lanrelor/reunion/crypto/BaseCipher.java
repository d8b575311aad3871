package com.lanrelor.reunion.crypto;

import com.lanrelor.reunion.convert.Bytes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the table-driven block cipher: the round count, the flag set once the decryption
 * tables are stored, and decryption of a buffer 16 bytes at a time.
 */
public abstract class BaseCipher {

    protected int rounds;
    protected boolean decryptionReady;

    protected void initialize() {
        rounds = 10;
        decryptionReady = false;
    }

    protected abstract void crypt(BlockState block, List<Integer> out, boolean encrypt);

    /**
     * Decrypts the first len bytes of in into out, one 16-byte block after another. Nothing is
     * written until the decryption tables are stored.
     */
    public void decrypt(byte[] in, int[] out, int len) {
        if (!decryptionReady) {
            return;
        }
        List<Integer> output = new ArrayList<>(16);
        for (int offset = 0; offset + 16 <= len; offset += 16) {
            byte[] block = Arrays.copyOfRange(in, offset, offset + 16);
            BlockState input = new BlockState();
            input.setBytes(Bytes.toIntArray(block));
            input.setWords(Bytes.bytesToLongs(block));
            output.clear();
            crypt(input, output, false);
            for (int i = 0; i < 16; i++) {
                out[offset + i] = output.get(i);
            }
        }
    }
}
