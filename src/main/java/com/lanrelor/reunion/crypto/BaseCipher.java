/*
 * Abstract base for a round-based block cipher: subclasses implement crypt over a BlockState,
 * writing results into an Integer list, with the encrypt flag choosing the direction.
 */
package com.lanrelor.reunion.crypto;

import java.util.List;

/**
 * Base of the table-driven block cipher: the round count and the flag set once the decryption
 * tables are stored. Written only so that the tree compiles: its decryption is hidden data that
 * this build does not carry, so decrypt writes nothing and decrypts nothing (README, "What cannot
 * work here").
 */
public abstract class BaseCipher {

    protected int rounds;
    protected boolean decryptionReady;

    protected void initialize() {
        // initialize resets both fields, so calling it again discards any earlier ready state.
        rounds = 10;
        decryptionReady = false;
    }

    protected abstract void crypt(BlockState block, List<Integer> out, boolean encrypt);

    /** Leaves out untouched: nothing is decrypted. */
    public void decrypt(byte[] in, int[] out, int len) {
    }
}
