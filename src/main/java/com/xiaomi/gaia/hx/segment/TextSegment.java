/*
 * Encodes its text as a mode 1 segment, storing the text's UTF-8 bytes as data and their count,
 * cast to a byte, as the length.
 */
package com.xiaomi.gaia.hx.segment;

public final class TextSegment extends DataSegment {

    public final String text;

    public TextSegment(String text) {
        super();
        this.text = text;
    }

    public void encode() throws Exception {
        this.mode = 1;
        this.data = text.getBytes("UTF-8");
        this.length = (byte) data.length;
    }

}
