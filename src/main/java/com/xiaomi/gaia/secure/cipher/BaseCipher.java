/*
 * Abstract base for a cipher whose subclasses implement process, which takes a WordBlock, a list
 * for output ints and an isEnc direction flag. initialize resets rounds to 10 and clears loaded.
 */
package com.xiaomi.gaia.secure.cipher;

import java.util.List;

/**
 * Base of the table-driven block cipher: the round count and the flag set once the decryption
 * tables are loaded. Written only so that the tree compiles: its decryption is hidden data that
 * this build does not carry, so transform writes nothing and decrypts nothing (README, "What
 * cannot work here").
 */
public abstract class BaseCipher {

    public int rounds;
    public boolean loaded;

    protected void initialize() {
        rounds = 10;
        loaded = false;
    }

    public abstract void process(WordBlock input, List<Integer> output, boolean isEnc);

    /** Leaves out untouched: nothing is decrypted. */
    public void transform(byte[] in, int[] out, int len) {
    }
}
