package com.lanrelor.reunion.crypto;

/**
 * One 32-bit word with its four bytes. setWord and setBytes are independent, so callers set both.
 */
public class WordState {
    private int[] bytes = new int[4];
    private long word = 0;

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

    public void setByte(int idx, int value){
        bytes[idx] = value;
    }

    public int getByte(int idx){
        return bytes[idx];
    }

    /**
     * @return the word
     */
    public long getWord() {
        return word;
    }

    /**
     * @param word the word to set
     */
    public void setWord(long word) {
        this.word = word;
    }


}
