package com.xiaomi.gaia.hx.segment;

/**
 * 带长度的段落基类。
 */
public abstract class DataSegment {

    /** 该段落已编码的模式编码 */
    public byte mode;
    /** 段落编码后的字节数组 */
    public byte[] data;
    /** 编码后数据的字节数 */
    public byte length;

    /**
     * 对段落进行编码，生成mode、data和length
     */
    public abstract void encode() throws Exception;

}
