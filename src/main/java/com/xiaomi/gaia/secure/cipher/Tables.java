/*
 * Holds every lookup table for one direction, sized from the 128-bit key so that the round
 * dimension is 128 / 32 + 5 = 9.
 */
package com.xiaomi.gaia.secure.cipher;

public class Tables {
	public static final int keyBits = KeySize.KEY128.getBits();
	public int[][][][] sboxes;
	public WordBlock[][][] blockTables;
	public WordState[][][] encTables;
	public WordState[][][] decTables;
	public int[][][][] encMix;
	public int[][][][] decMix;

	public Tables() {
		// The WordBlock and WordState slots stay null until TableReader fills them.
		this.sboxes = new int[2][15][32][128];
		this.blockTables = new WordBlock[2][16][256];
		this.encTables = new WordState[keyBits / 32 + 5][16][256];
		this.decTables = new WordState[keyBits / 32 + 5][16][256];
		this.encMix = new int[keyBits / 32 + 5][12][8][128];
		this.decMix = new int[keyBits / 32 + 5][12][8][128];
	}
}
