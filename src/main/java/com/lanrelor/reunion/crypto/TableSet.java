/*
 * Holds the arrays TableLoader fills, all sized once in the constructor.
 */
package com.lanrelor.reunion.crypto;

import java.lang.reflect.Array;

public class TableSet
{
    public int[][][][] words;
    public BlockState[][][] blocks;
    public WordState[][][] shortEntries;
    public WordState[][][] longEntries;

    public int[][][][] primaryWordTables;       /* layers * 12 * 8 * 128 */

    public int[][][][] secondaryWordTables;     /* layers * 12 * 8 * 128 */

    private static final int keySize = KeyLength.KEY128.getBits();

    public TableSet()
    {
        words = new int[2][15][32][128];
        blocks = new BlockState[2][16][256];
        
        // TableLoader writes layers 0 to 8, so this must be at least 9; a 128-bit size gives
        // 128/32+5=9.
        int layers = keySize/32 + 5;

        shortEntries = new WordState[layers][16][256];
        longEntries = new WordState[layers][16][256];

        primaryWordTables = new int[layers][12][8][128];
        secondaryWordTables = new int[layers][12][8][128];
    }
}
