/*
 * Enum of key sizes, each holding its bit count; only a 128-bit entry exists.
 */
package com.lanrelor.reunion.crypto;

public enum KeyLength {
    KEY128(128);

    private int bits;
    KeyLength(int bits){
        this.bits = bits;
    }

    /**
     * @return the bits
     */
    public int getBits() {
        return bits;
    }
}
