/*
 * Turns a string into a Data Matrix symbol as a BitMatrix in four steps: high-level encoding of
 * the text into codewords, choosing a symbol size that fits them, appending error-correction
 * codewords, and placing the bits into the data region. buildSymbol then frames each data region
 * with its solid and alternating border modules, and toBitMatrix copies the result into a
 * BitMatrix. The width and height arguments only act as a minimum symbol size. Hints may override
 * the shape, that minimum and an upper bound. No state is kept between calls.
 */
package com.xiaomi.gaia.hx.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Map;

/**
 * This object renders a Data Matrix code as a BitMatrix 2D array.
 *
 */
public final class DataMatrixWriter implements Writer {



  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    // Delegates with null hints, so width and height become the minimum size and the shape is
    // unrestricted.
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                                  BarcodeFormat format,
                                  int width,
                                  int height,
                                  Map<EncodeHintType,?> hints) {

    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    // Zero passes this check, so 0x0 asks for no minimum beyond what the data itself needs.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
    }

    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    // A MIN_SIZE hint replaces this pair entirely, so width and height are ignored whenever that
    // hint is present.
    Dimension minSize = new Dimension(width, height);
    Dimension maxSize = null;
    if (hints != null) {
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }
    }

    //1. step: Data encodation
    String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // The size is chosen from the encoded codeword count, and the final true makes the lookup
    // throw when no symbol within the shape and size bounds can hold the data.
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

    //2. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    //3. step: Module placement in Matrix
    DefaultPlacement placement = new DefaultPlacement(codewords,
                                               symbolInfo.getSymbolDataWidth(),
                                               symbolInfo.getSymbolDataHeight());
    // Must run before buildSymbol, which reads the placed bits back through getBit.
    placement.place();

    //4. step: low-level encoding
    return buildSymbol(placement, symbolInfo);
  }

  /**
   * Builds the BitMatrix to render from the module placement
   *
   * @param  placement The placement instance with the module information
   * @param symbolInfo The symbol info to determine the size
   * @return the built-up BitMatrix
   */
  public static BitMatrix buildSymbol(DefaultPlacement placement,
                                                   SymbolInfo symbolInfo) {
    // Each data region of matrixWidth by matrixHeight modules is framed by a solid left column, a
    // solid bottom row, an alternating top row and an alternating right column; for example a
    // single 8x8 region gives 1+8+1 = 10 columns and 10 rows, which matches the symbol size the
    // ByteMatrix is created with.
    int dataWidth = symbolInfo.getSymbolDataWidth();
    int dataHeight = symbolInfo.getSymbolDataHeight();
    ByteMatrix symbolBytes = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

    // matrixY advances separately from y because each region adds two extra rows, one above and
    // one below its data rows.
    int matrixY = 0;

    for (int y = 0; y < dataHeight; y++) {
      // Fill the top edge with alternate 0 / 1
      int matrixX;
      // The first data row of each region is preceded by a top row that is set at x = 0 and
      // alternates across the whole symbol width.
      if ((y % symbolInfo.matrixHeight) == 0) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          symbolBytes.set(matrixX, matrixY, (x % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      matrixX = 0;
      for (int x = 0; x < dataWidth; x++) {
        // Fill the left edge with full 1
        if ((x % symbolInfo.matrixWidth) == 0) {
          // A solid left column is inserted every matrixWidth data columns, shifting the following
          // data one module to the right.
          symbolBytes.set(matrixX, matrixY, true);
          matrixX++;
        }
        symbolBytes.set(matrixX, matrixY, placement.getBit(x, y));
        matrixX++;
        // Fill the right edge with alternate 0 / 1
        if ((x % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {
          // After the last data column of a region, the right edge alternates by row and is set on
          // even y.
          symbolBytes.set(matrixX, matrixY, (y % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full 1
      if ((y % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          // The last data row of each region is followed by a solid row spanning the full symbol
          // width.
          symbolBytes.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrixY++;
      }
    }
    return toBitMatrix(symbolBytes);
  }

  /**
   * Convert the ByteMatrix to BitMatrix.
   *
   * @param matrix The input matrix.
   * @return The output matrix.
   */
  public static BitMatrix toBitMatrix(ByteMatrix matrix) {
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    BitMatrix output = new BitMatrix(width, height);
    output.clear();
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        // Only cells holding 1 set a bit; every other value leaves the bit clear.
        if (matrix.get(x, y) == 1) {
          output.set(x, y);
        }
      }
    }

    return output;
  }

}
