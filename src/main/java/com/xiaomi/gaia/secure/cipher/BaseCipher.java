package com.xiaomi.gaia.secure.cipher;

import com.lanrelor.reunion.convert.Bytes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the table-driven block cipher: the round count, the flag set once the decryption
 * tables are loaded, and decryption of a buffer 16 bytes at a time.
 */
public abstract class BaseCipher {

    public int rounds;
    public boolean loaded;

    protected void initialize() {
        rounds = 10;
        loaded = false;
    }

    public abstract void process(WordBlock input, List<Integer> output, boolean isEnc);

    /**
     * Decrypts the first len bytes of in into out, one 16-byte block after another. Nothing is
     * written until the decryption tables are loaded.
     */
    public void transform(byte[] in, int[] out, int len) {
        if (!loaded) {
            return;
        }
        List<Integer> output = new ArrayList<>(16);
        for (int offset = 0; offset + 16 <= len; offset += 16) {
            byte[] block = Arrays.copyOfRange(in, offset, offset + 16);
            WordBlock input = new WordBlock();
            input.setWords(Bytes.toIntArray(block));
            input.setLongWords(Bytes.bytesToLongs(block));
            output.clear();
            process(input, output, false);
            for (int i = 0; i < 16; i++) {
                out[offset + i] = output.get(i);
            }
        }
    }
}
