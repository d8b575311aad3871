package com.lanrelor.reunion.crypto;

/**
 * A 16-byte block kept both as bytes and as four words. The setters store the given array itself,
 * and nothing keeps the two views in step.
 */
public class BlockState {

    private int[] bytes = new int[16];
    private long[] words = new long[4];

    /**
     * @param bytes the bytes to set
     */
    public void setBytes(int[] bytes) {
        this.bytes = bytes;
    }

    /**
     * @return the bytes
     */
    public int[] getBytes() {
        return bytes;
    }

    /**
     * @param words the words to set
     */
    public void setWords(long[] words) {
        this.words = words;
    }

    /**
     * @return the words
     */
    public long[] getWords() {
        return words;
    }

    public void setByte(int idx, int value){
        bytes[idx] = value;
    }

    public int getByte(int idx){
        return bytes[idx];
    }

    public void setWord(int idx, long value){
        words[idx] = value;
    }

}
