/*
 * Compresses a whole byte array in memory with java.util.zip.Deflater at the default level.
 */
package com.lanrelor.sdk.core.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * zlib (RFC 1950) compression of request bodies.
 */
public class CompressUtil {

    public static byte[] zlibCompress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        // The buffer starts at half the input size, at least 64 bytes, and grows if the output is
        // larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            int len = deflater.deflate(buf);
            out.write(buf, 0, len);
        }
        // end frees the deflater's native memory at once.
        deflater.end();
        return out.toByteArray();
    }
}
