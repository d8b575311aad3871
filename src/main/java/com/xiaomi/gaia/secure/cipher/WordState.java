/*
 * Carries a 4-byte column as 4 int byte values and as one long; the setters do not sync the two,
 * so callers update both.
 */
package com.xiaomi.gaia.secure.cipher;

public class WordState {

    public int[] words = new int[4];

    public long value = 0;


    public int getWord(int index) {
        return this.words[index];
    }

    public void setWord(int index, int v) {
        this.words[index] = v;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Keeps the caller's array, not a copy.
     */
    public void setWords(int[] nums) {
        this.words = nums;
    }

    public int[] getWords() {
        return words;
    }

    public long getValue() {
        return value;
    }
}
