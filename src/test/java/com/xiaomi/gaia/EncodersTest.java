/*
 * Checks that the QR and Data Matrix writers produce matrices that ZXing's own readers decode back
 * to the same text. Each test encodes a string, checks size or module layout directly on the
 * BitMatrix, then hands it to read(). read() paints it as a bordered bitmap and decodes it in
 * pure-barcode mode. Plain JUnit objects are used; no Android runtime is involved.
 */
package com.xiaomi.gaia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.xiaomi.gaia.hx.datamatrix.DataMatrixWriter;
import com.xiaomi.gaia.hx.qrcode.QrCodeWriter;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

/** QR and Data Matrix encoding: each code reads back with ZXing's own readers. */
public class EncodersTest {
    /**
     * One text serves both formats, so every read-back compares against the same string.
     */
    private static final String TEXT = "https://127.0.0.1/pay?order=A-42&amount=600";

    @Test
    public void qrCodeFillsRequestedSizeAndReadsBack() throws Exception {
        // With a 200×200 request, the writer pads and scales the code to exactly that size rather
        // than to its module count.
        BitMatrix code = new QrCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 200, 200);
        assertEquals(200, code.getWidth());
        assertEquals(200, code.getHeight());
        assertEquals(TEXT, read(new QRCodeReader(), code));

        // Hints: no quiet zone (a finder pattern in the corner), high error correction.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A size of 0×0 with margin 0 gives the bare code at one cell per module, so cell (0,0) is
        // the finder pattern's top-left corner.
        BitMatrix bare = new QrCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 0, 0, hints);
        // A finder pattern is a 7×7 dark ring, then a light ring, then a 3×3 dark core. Cells
        // (0,0) and (6,6) lie on the outer dark ring and (1,1) on the light ring, which only lines
        // up with no margin and no scaling.
        assertTrue(bare.get(0, 0) && bare.get(6, 6) && !bare.get(1, 1));
        // QR sizes are 21 + 4·(version − 1) modules. Version 4, for example, gives 33, and (33 −
        // 21) % 4 = 0.
        assertEquals(0, (bare.getWidth() - 21) % 4);
        assertEquals(TEXT, read(new QRCodeReader(), bare));
        try {
            // Asking this writer for another format must throw IllegalArgumentException. The
            // fail() call below catches a silent success.
            new QrCodeWriter().encode(TEXT, BarcodeFormat.DATA_MATRIX, 100, 100);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void dataMatrixHasFinderEdgesAndReadsBack() throws Exception {
        // A size of 0×0 gives the default square symbol at one cell per module.
        BitMatrix code = new DataMatrixWriter().encode(TEXT, BarcodeFormat.DATA_MATRIX, 0, 0);
        int w = code.getWidth();
        int h = code.getHeight();
        assertEquals(w, h);
        for (int i = 0; i < w; i++) {
            // solid left and bottom edges, alternating top and right edges
            assertTrue(code.get(0, i) && code.get(i, h - 1));
            // Both checks meet at the top-right corner (w − 1, 0). The top row wants it dark when
            // w − 1 is even, and the right column wants it light, so the loop passes only for even
            // widths.
            assertEquals(i % 2 == 0, code.get(i, 0));
            assertEquals(i % 2 == 1, code.get(w - 1, i));
        }
        assertEquals(TEXT, read(new DataMatrixReader(), code));

        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // FORCE_RECTANGLE yields a rectangular symbol even for four characters, so the width must
        // exceed the height.
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE);
        BitMatrix rectangle = new DataMatrixWriter().encode("A-42", BarcodeFormat.DATA_MATRIX, 0, 0, hints);
        assertTrue(rectangle.getWidth() > rectangle.getHeight());
        assertEquals("A-42", read(new DataMatrixReader(), rectangle));
    }

    /**
     * Rebuilds the matrix as ARGB pixels so that the reader sees an image. Each module becomes a
     * 4×4 block inside a 2-module border, so a 21-module code becomes (21 + 4) × 4 = 100 pixels a
     * side. PURE_BARCODE tells the reader that the image holds only an unrotated code, which this
     * drawing guarantees.
     */
    private static String read(Reader reader, BitMatrix code) throws Exception {
        // Drawn at 4 pixels a module inside a white border, as a camera would see it.
        int scale = 4;
        int w = (code.getWidth() + 4) * scale;
        int h = (code.getHeight() + 4) * scale;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Subtracting 2 maps pixel cells 0 and 1 into the border. There cx or cy falls
                // outside the matrix, so the pixel stays white.
                int cx = x / scale - 2;
                int cy = y / scale - 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Opaque black and opaque white give the luminance source full contrast.
                pixels[y * w + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return reader.decode(bitmap, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
