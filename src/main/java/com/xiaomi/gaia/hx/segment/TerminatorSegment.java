/*
 * A data segment whose encoding is mode 2 with empty data and a length of 0.
 */
package com.xiaomi.gaia.hx.segment;

public final class TerminatorSegment extends DataSegment {

    public void encode() throws Exception {
        this.mode = 2;
        this.data = new byte[0];
        this.length = 0;
    }

}
