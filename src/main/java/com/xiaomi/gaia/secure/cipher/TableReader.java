/*
 * Fills a Tables object from one ByteBuffer by reading fixed-size records in a fixed order,
 * advancing the buffer's position as it goes. The order in readAll must match the data layout,
 * since nothing in the data marks where one table ends. A full set needs 770048 bytes; a shorter
 * buffer makes ByteBuffer.get throw BufferUnderflowException, and any extra bytes are left unread.
 */
package com.xiaomi.gaia.secure.cipher;

import com.lanrelor.reunion.convert.Bytes;

import java.nio.ByteBuffer;

public class TableReader {

	/**
	 * Reads 2 x 16 x 256 records of 16 bytes, 131072 bytes in all, storing each as a WordBlock
	 * with matching byte and long views.
	 */
	public final void readBlockTables(ByteBuffer buffer, Tables tables) {
		byte[] tmp = new byte[16];
		for (int i = 0; i < 2; i += 1) {
			for (int j = 0; j < 16; j += 1) {
				for (int k = 0; k < 256; k += 1) {
					buffer.get(tmp, 0, tmp.length);
					final int[] block = Bytes.toIntArray(tmp);
					final long[] blockLong = Bytes.bytesToLongs(tmp);
					WordBlock tmpWordBlock = new WordBlock();
					tmpWordBlock.setWords(block);
					tmpWordBlock.setLongWords(blockLong);
					tables.blockTables[i][j][k] = tmpWordBlock;
					tmp = new byte[16];
				}
			}
		}
	}

	/**
	 * Reads 9 x 16 x 256 records of 4 bytes, 147456 bytes per call; reverse true fills decTables
	 * and false fills encTables.
	 */
	public final void readWordTables(ByteBuffer buffer, Tables tables, boolean reverse) {
		byte[] tmp = new byte[4];
		for (int i = 0; i < 9; i += 1) {
			for (int j = 0; j < 16; j += 1) {
				for (int k = 0; k < 256; k += 1) {
					buffer.get(tmp, 0, tmp.length);
					final int[] block = Bytes.toIntArray(tmp);
					final long blockLong = Bytes.bytesToLong(tmp);

					WordState tmpWordState = new WordState();
					tmpWordState.setWords(block);
					tmpWordState.setValue(blockLong);

					if (reverse) {
						tables.decTables[i][j][k] = tmpWordState;
					} else {
						tables.encTables[i][j][k] = tmpWordState;
					}
					tmp = new byte[4];
				}
			}
		}
	}

	/**
	 * Reads sboxes, block tables, encTables, decTables, encMix and then decMix; the loop body runs
	 * once, for the given tables only.
	 */
	public boolean readAll(Tables tables, ByteBuffer byteBufferTable) {
		Tables[] tablesArr = new Tables[] { tables, new Tables() };
		for (int i = 0; i < 1; i += 1) {
			readSboxTables(byteBufferTable, tablesArr[i]);
			readBlockTables(byteBufferTable, tablesArr[i]);
			readWordTables(byteBufferTable, tablesArr[i], /* reverse */false);
			readWordTables(byteBufferTable, tablesArr[i], /* reverse */true);
			readPermTables(byteBufferTable, tablesArr[i], /* reverse */true);
			readPermTables(byteBufferTable, tablesArr[i], /* reverse */false);
		}
		return true;
	}

	/**
	 * Reads 2 x 15 x 32 records of 128 bytes, 122880 bytes in all.
	 */
	public final void readSboxTables(ByteBuffer buffer, Tables tables) {
		byte[] tmp = new byte[128];
		for (int i = 0; i < 2; i += 1) {
			for (int j = 0; j < 15; j += 1) {
				for (int k = 0; k < 32; k += 1) {
					buffer.get(tmp, 0, tmp.length);
					final int[] sbox = Bytes.toIntArray(tmp);

					tables.sboxes[i][j][k] = sbox;
					tmp = new byte[128];
				}
			}
		}
	}

	/**
	 * Reads 9 x 12 x 8 records of 128 bytes, 110592 bytes per call; here reverse true fills
	 * encMix, the opposite sense from readWordTables.
	 */
	public final void readPermTables(ByteBuffer buffer, Tables tables, boolean reverse) {
		byte[] tmp = new byte[128];
		for (int i = 0; i < 9; i += 1) {
			for (int j = 0; j < 12; j += 1) {
				for (int k = 0; k < 8; k += 1) {
					buffer.get(tmp, 0, tmp.length);
					final int[] block = Bytes.toIntArray(tmp);

					if (reverse) {
						tables.encMix[i][j][k] = block;
					} else {
						tables.decMix[i][j][k] = block;
					}

					tmp = new byte[128];
				}
			}
		}
	}

}
