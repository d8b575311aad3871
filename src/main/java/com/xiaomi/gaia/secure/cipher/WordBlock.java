/*
 * Carries a 16-byte block both as 16 int byte values and as 4 longs; the two views are separate
 * arrays that callers must keep in step.
 */
package com.xiaomi.gaia.secure.cipher;

public class WordBlock {

    public int[] words = new int[16];

    public long[] longWords = new long[4];

    public int getWord(int index) {
        return this.words[index];
    }

    public void setWord(int index, int v) {
        this.words[index] = v;
    }

    public void setLongWord(int index, long v) {
        this.longWords[index] = v;
    }

    /**
     * Stores the given array itself, not a copy.
     */
    public void setWords(int[] nums) {
        this.words = nums;
    }

    public void setLongWords(long[] longNums) {
        this.longWords = longNums;
    }

    public int[] getWords() {
        return words;
    }

    public long[] getLongWords() {
        return longWords;
    }
}
