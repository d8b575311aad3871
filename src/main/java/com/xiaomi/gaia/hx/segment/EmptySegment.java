/*
 * A segment whose encoding is mode 0 with a zero-length data array.
 */
package com.xiaomi.gaia.hx.segment;

public final class EmptySegment extends Segment {

    @Override
    public void encode() {
        this.mode = 0;
        this.data = new byte[0];
    }

}
