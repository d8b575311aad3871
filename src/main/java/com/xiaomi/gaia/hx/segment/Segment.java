package com.xiaomi.gaia.hx.segment;

/**
 * 段落基类。
 */
public abstract class Segment {

    /** 该段落已编码的模式编码 */
    public byte mode;
    /** 段落编码后的字节数组；空段落为长度为0的字节数组 */
    public byte[] data;

    /**
     * 对段落进行编码，生成mode和data
     */
    public abstract void encode();

}
