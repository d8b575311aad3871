/*
 * Fills a TableSet from a ByteBuffer that is read strictly in sequence, so the order of calls in
 * load is the data format. Each loader reads fixed-size chunks with relative gets and turns them
 * into int arrays. For two kinds of table it also makes long values and wraps both in BlockState
 * or WordState objects. A full load consumes 770048 bytes: 122880 for word tables, 131072 for
 * block tables, 294912 for both entry tables and 221184 for both small tables. A shorter buffer
 * makes a get throw BufferUnderflowException part way through, leaving the tables partly filled.
 */
package com.lanrelor.reunion.crypto;

import com.lanrelor.reunion.convert.Bytes;

import java.nio.ByteBuffer;

public class TableLoader
{
    /**
     * The loop body runs once, for i = 0, so only the caller's tables is filled, and load returns
     * true whenever it returns without throwing.
     */
    boolean load(TableSet tables, ByteBuffer data) {
        TableSet[] tablearray = {tables, new TableSet()};
        
        for(int i = 0; i < 1; i++) {
            loadWordTables(data, tablearray[i]);
            loadBlockTables(data, tablearray[i]);
        
            /* tables are read from the buffer in this fixed order */
            loadEntryTables(data, tablearray[i], false);
            // Short entries (false) come before long ones (true), and primary small tables come
            // before secondary ones; swapping any pair shifts every later read by that table's
            // size.
            loadEntryTables(data, tablearray[i], true);
            loadSmallTables(data, tablearray[i], true);
            loadSmallTables(data, tablearray[i], false);
        }
        
        return true;
    }

    private void loadWordTables(ByteBuffer data, TableSet tables)
    {
        /**
         * 2 * 15 * 32 entries
         */
        int length = 128;                     /* each entry is read from 128 bytes into an int[] */        
        // 960 reads of 128 bytes, 122880 bytes in all; each read replaces the preallocated
        // innermost array in tables.words with the array Bytes.toIntArray returns.
        byte[] wordBytes = new byte[length];

        for (int k = 0; k < 2; k++) {
            for (int j = 0; j < 15; j++) {
                for (int i = 0; i < 32; i++) {
                    data.get(wordBytes, 0, wordBytes.length);
                    int[] intFromBytes = Bytes.toIntArray(wordBytes);
                    tables.words[k][j][i] = intFromBytes;
                    wordBytes = new byte[length];   /* re-allocate */
                }
            }
        }
    }

    private void loadBlockTables(ByteBuffer data, TableSet tables)
    {
        /**
         * 2 * 16 * 256 entries of 16 bytes
         */
        int length = 16;                      /* each entry is a BlockState object */
        byte[] wordBytes = new byte[length];

        for (int k = 0; k < 2; k++) {
            for (int j = 0; j < 16; j++) {
                for (int i = 0; i < 256; i++) {
                    data.get(wordBytes, 0, wordBytes.length);
                    int[] intFromBytes = Bytes.toIntArray(wordBytes);
                    // The same 16 bytes give both the int view and the long view stored in one
                    // BlockState; 8192 entries take 131072 bytes.
                    long[] longFromBytes = Bytes.bytesToLongs(wordBytes);
                    
                    BlockState blockState = new BlockState();
                    blockState.setBytes(intFromBytes);
                    blockState.setWords(longFromBytes);
                    
                    tables.blocks[k][j][i] = blockState;
                    wordBytes = new byte[length];   /* re-allocate */
                }
            }
        }
    }

    /**
     * @param data
     * @param tables
     * @param large true fills longEntries, false fills shortEntries
     */
    private void loadEntryTables(ByteBuffer data, TableSet tables, boolean large)
    {
        /**
         * 9 * 16 * 256 entries of 4 bytes
         */
        int length = 4;                       /* each entry is a WordState object */
        byte[] wordBytes = new byte[length];

        for (int j = 0; j < 9; j++) {
            for (int i = 0; i < 16; i++) {
                for (int k = 0; k < 256; k++) {
                    data.get(wordBytes, 0, wordBytes.length);
                    int[] intFromBytes = Bytes.toIntArray(wordBytes);
                    // Each 4-byte chunk yields both an int array and a single long for its
                    // WordState; one call reads 9*16*256=36864 entries, which is 147456 bytes.
                    long word = Bytes.bytesToLong(wordBytes);
                    
                    WordState wordState = new WordState();
                    wordState.setBytes(intFromBytes);
                    wordState.setWord(word);
                    
                    if(large) {
                        tables.longEntries[j][i][k] = wordState;
                    } else {
                        tables.shortEntries[j][i][k] = wordState;
                    }
                    
                    wordBytes = new byte[length];   /* re-allocate */
                }
            }
        }
    }


    /**
     * @param data
     * @param tables
     * @param primary true fills primaryWordTables, false fills secondaryWordTables
     */
    private void loadSmallTables(ByteBuffer data, TableSet tables, boolean primary)
    {
        /**
         * 9 * 12 * 8 entries
         */
        int length = 128;                     /* each entry is read from 128 bytes into an int[] */
        byte[] wordBytes = new byte[length];

        for (int j = 0; j < 9; j++) {
            for (int i = 0; i < 12; i++) {
                for (int k = 0; k < 8; k++) {
                    // One call reads 9*12*8=864 chunks of 128 bytes, 110592 bytes; the first index
                    // reaches 8, so TableSet needs at least 9 layers.
                    data.get(wordBytes, 0, wordBytes.length);
                    int[] intFromBytes = Bytes.toIntArray(wordBytes);
                    
                    if(primary) {
                        tables.primaryWordTables[j][i][k] = intFromBytes;
                    } else {
                        tables.secondaryWordTables[j][i][k] = intFromBytes;
                    }
                    
                    wordBytes = new byte[length];   /* re-allocate */
                }
            }
        }
    }
    
}
