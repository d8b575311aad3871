/*
 * Encodes a non-empty string as a QR code and returns it as a pixel bit matrix. encode checks the
 * arguments and uses error correction level L and a four-module quiet zone unless the hints
 * override them. ZXing's Encoder then builds the module grid, and renderMatrix scales that grid to
 * the requested size.
 */
package com.xiaomi.gaia.hx.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QrCodeWriter implements Writer {
    // Scales the code's modules to fit the requested size, centered, with a quiet zone around them.
    public static BitMatrix renderMatrix(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input != null) {
            int inputWidth = input.getWidth();
            int inputHeight = input.getHeight();
            int doubleQuietZone = quietZone * 2;
            // The output is never smaller than the code plus both quiet zones. For example, width
            // 0 with a 21-module code and quietZone 4 gives outputWidth 29, so the scale multiple
            // is 1.
            int outputWidth = Math.max(width, inputWidth + doubleQuietZone);
            int outputHeight = Math.max(height, doubleQuietZone + inputHeight);
            // This is the whole-pixel scale per module. For example, width 200 with a 21-module
            // code and quietZone 4 gives 200/29 = 6 and leftPadding (200-126)/2 = 37, so the
            // margin is at least quietZone*multiple pixels.
            int multiple = Math.min(outputWidth / (inputWidth + doubleQuietZone), outputHeight / (inputHeight + doubleQuietZone));
            // The leftover space is split evenly on both sides, so this padding already includes
            // the quiet zone.
            int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
            int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
            BitMatrix output = new BitMatrix(outputWidth, outputHeight);
            int inputY = 0;
            while (inputY < inputHeight) {
                int outputX = leftPadding;
                int inputX = 0;
                while (inputX < inputWidth) {
                    if (input.get(inputX, inputY) == 1) {
                        // Each dark module fills a square multiple pixels wide. topPadding serves
                        // as the current output row and moves down by one multiple per input row
                        // at the end of the outer loop.
                        output.setRegion(outputX, topPadding, multiple, multiple);
                    }
                    inputX++;
                    outputX += multiple;
                }
                inputY++;
                topPadding += multiple;
            }
            return output;
        }
        // Reached only when the encoded code carries no module matrix.
        throw new IllegalStateException();
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // Null hints make encode use its default error correction level and quiet zone.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        } else {
            ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
            int quietZone = 4;
            if (hints != null) {
                ErrorCorrectionLevel requestedLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
                if (requestedLevel != null) {
                    errorCorrectionLevel = requestedLevel;
                }
                Integer margin = (Integer) hints.get(EncodeHintType.MARGIN);
                if (margin != null) {
                    quietZone = margin.intValue();
                }
            }
            // The same hints go on to the Encoder, so any other hint types it reads still apply.
            return renderMatrix(Encoder.encode(contents, errorCorrectionLevel, hints), width, height, quietZone);
        }
    }
}
