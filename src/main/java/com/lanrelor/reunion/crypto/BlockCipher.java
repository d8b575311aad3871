/*
 * Table-driven transform of a 16-value block, using lookup tables read from a key stream. The
 * constructor reads the whole stream into a buffer, has TableLoader parse it into a TableSet, and
 * keeps that set as either the encryption or the decryption tables, so crypt must be called with
 * the direction the instance was built for. crypt runs three stages and then appends the 16
 * results to out: an initial stage of per-byte block lookups folded into one state, rounds - 1
 * middle stages of per-byte word lookups folded in groups of four, and a final stage that mirrors
 * the first. Every fold goes through mixBytes or mixWords, which index packed 4-bit tables via
 * pickNibble.
 */
package com.lanrelor.reunion.crypto;

import com.lanrelor.reunion.convert.Bytes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class BlockCipher extends BaseCipher {

    /** The TableSet to be used for encryption */
    private TableSet encKey;
    /** The TableSet to be used for decryption */
    private TableSet decKey;

    /**
     * Reorders state bytes when the short tables and the final blocks are indexed, with
     * decPermutation as the inverse of encPermutation: encryption slot 1 reads byte 5, while
     * decryption slot 5 reads byte 1.
     */
    private static final int[] encPermutation = {0, 5, 10, 15, 4, 9, 14, 3, 8, 13, 2, 7, 12, 1, 6, 11};
    private static final int[] decPermutation = {0, 13, 10, 7, 4, 1, 14, 11, 8, 5, 2, 15, 12, 9, 6, 3};

    /**
     * Loads the tables for one direction only, and the constructor fails with a RuntimeException
     * if loading throws.
     */
    BlockCipher(boolean encryption, InputStream inputStream){
        initialize();
        System.currentTimeMillis();
        loadKeys(encryption, inputStream);
        System.currentTimeMillis();
    }

    /** Load and initialize a Cipher from a key file */
    private void loadKeys(boolean encryption, InputStream inputStream){
        DataInputStream ds = null;
        byte[] buffer = new byte[512];
        ByteBuffer loadBuffer = null;
        int bytesRead;
        try {
            ds = new DataInputStream(inputStream);
            // Sized once from available(), so the read loop must fit in that size; ByteBuffer.put
            // throws past capacity, and the catch turns that into the load error.
            loadBuffer = ByteBuffer.allocate(inputStream.available());
            // read returns -1 only at end of stream, and each chunk of up to 512 bytes is appended
            // in order.
            while ((bytesRead = ds.read(buffer)) != -1){
                loadBuffer.put(buffer, 0, bytesRead);
            }
            // flip sets the limit to the bytes written and the position to zero, so TableLoader
            // reads from the start.
            loadBuffer.flip();
            if (encryption) {
                storeKeys(true, loadBuffer);
            } else {
                storeKeys(false, loadBuffer);
            }
        } catch (Exception e) {
            // Any exception in the try, from reading or from storeKeys, is rethrown as a
            // RuntimeException whose message names the enc_key or dec_key file.
            String tips = encryption?"加密表":"解密表";
            throw new RuntimeException(String.format("初始化%s失败，请确保%s文件存在", tips, encryption ? "enc_key" : "dec_key"));
        }finally {
            if (ds != null) {
                try {
                    // Closing the DataInputStream also closes the caller's inputStream.
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Checks a TableSet's validity and stores it. */
    private void storeKeys(boolean encryption, ByteBuffer loadBuffer){
        // A fresh loader and TableSet per call, so a failed parse never touches the stored tables.
        TableLoader tableLoader = new TableLoader();
        TableSet table = new TableSet();
        boolean tableSuccess = false;
        if (encryption) {
            tableSuccess = tableLoader.load(table, loadBuffer);
        } else {
            tableSuccess = tableLoader.load(table, loadBuffer);
        }
        // When load returns false nothing is stored; decryptionReady is set only when decryption
        // tables load.
        if ((encryption) && (tableSuccess)){
            encKey = table;
        } else if ((!encryption) && (tableSuccess)){
            decryptionReady = true;
            decKey = table;
        }
    }

    /** Encrypt or decrypt a block */
    @Override
    protected void crypt(BlockState block, List<Integer> out, boolean encrypt) {
        // Determine table set and permutation set here
        TableSet tableSet = encrypt ? encKey : decKey;
        int[] permutation = encrypt ? encPermutation : decPermutation;

        // intermediate carries the 16-byte state between stages. These arrays are new on each
        // call, so crypt keeps no state from one block to the next.
        BlockState intermediate = new BlockState();
        BlockState[] internalState = new BlockState[16];
        for (int i = 0; i < 16; ++i){
            internalState[i] = new BlockState();
        }
        BlockState[] postWordState = new BlockState[16];
        for (int i = 0; i < 16; ++i){
            postWordState[i] = new BlockState();
        }
        // Sixteen 32-bit words, reused as scratch by every middle stage for both the short and the
        // long lookups.
        WordState[] shortWordState = new WordState[16];
        for (int i = 0; i < 16; ++i){
            shortWordState[i] = new WordState();
        }

        // Initial Stage =====================================
        // Initial stage: each input byte selects a whole block from its own table, then
        // words[0][0..14] fold the 16 blocks pairwise in a tree into internalState[0].
        BlockState[][] initialBlocks = tableSet.blocks[0];
        BlockState[] initialTable;
        BlockState outerBlock;
        BlockState write;
        for (int i = 0; i < 16; ++i){
            initialTable = initialBlocks[i];
            // The input value is used directly as an index, so each one must be 0–255.
            outerBlock = initialTable[block.getByte(i)];
            write = internalState[i];
            // Copying matters here: mixBytes writes into internalState entries, and an aliased
            // entry would overwrite the loaded table.
            copyState(outerBlock, write);
        }


        int[][] current;
        BlockState first, second;
        // Pairs are (0,1), (2,3) … then (0,2), (4,6), (8,10), (12,14), then (0,4), (8,12), then
        // (0,8). Each result lands in the lower index, so internalState[0] ends up depending on
        // all 16 input bytes.
        for (int i = 0; i < 8; ++i) {
            current = tableSet.words[0][i];
            first = internalState[2*i];
            second = internalState[2*i + 1];
            mixBytes(/*result=*/first, first, second, current);
        }
        for (int i = 0; i < 4; ++i){
            current = tableSet.words[0][8 + i];
            first = internalState[4*i];
            second = internalState[4*i + 2];
            mixBytes(first, first, second, current);
        }
        for (int i = 0; i < 2; ++i){
            current = tableSet.words[0][12 + i];
            first = internalState[8*i];
            second = internalState[8*i+4];
            mixBytes(first, first, second, current);
        }


        current = tableSet.words[0][14];
        first=internalState[0];
        second = internalState[8];
        mixBytes(/*result=*/ first, first, second, current);
        // Copied so that intermediate owns its arrays apart from internalState[0].
        copyState(internalState[0], intermediate);


        WordState[][] shortState;
        WordState[][] longState;
        int[][][] shortWordTable;
        int[][][] longWordTable;
        long longTemp, shortTemp;
        // =============================================
        // Middle Stages
        for (int i = 0; i < rounds - 1; ++i){
            // Apply the short-byte tables
            shortState = tableSet.shortEntries[i];
            // Slot k looks up a 32-bit word in round i's table k, using state byte permutation[k].
            // The word is stored both as a long and as four little-endian bytes, because mixWords
            // reads the bytes and fromWords reads the long.
            shortWordState[0].setWord(shortTemp =
                    shortState[0][intermediate.getByte(permutation[0])].getWord());
            // longToIntArray builds a fresh array, so mixWords cannot write into the table's own
            // WordState.
            shortWordState[0].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[1].setWord(shortTemp =
                    shortState[1][intermediate.getByte(permutation[1])].getWord());
            shortWordState[1].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[2].setWord(shortTemp =
                    shortState[2][intermediate.getByte(permutation[2])].getWord());
            shortWordState[2].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[3].setWord(shortTemp =
                    shortState[3][intermediate.getByte(permutation[3])].getWord());
            shortWordState[3].setBytes(Bytes.longToIntArray(shortTemp));


            shortState = tableSet.shortEntries[i];
            shortWordState[4].setWord(shortTemp =
                    shortState[4][intermediate.getByte(permutation[4])].getWord());
            shortWordState[4].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[5].setWord(shortTemp =
                    shortState[5][intermediate.getByte(permutation[5])].getWord());
            shortWordState[5].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[6].setWord(shortTemp =
                    shortState[6][intermediate.getByte(permutation[6])].getWord());
            shortWordState[6].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[7].setWord(shortTemp =
                    shortState[7][intermediate.getByte(permutation[7])].getWord());
            shortWordState[7].setBytes(Bytes.longToIntArray(shortTemp));


            shortState = tableSet.shortEntries[i];
            shortWordState[8].setWord(shortTemp =
                    shortState[8][intermediate.getByte(permutation[8])].getWord());
            shortWordState[8].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[9].setWord(shortTemp =
                    shortState[9][intermediate.getByte(permutation[9])].getWord());
            shortWordState[9].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[10].setWord(shortTemp =
                    shortState[10][intermediate.getByte(permutation[10])].getWord());
            shortWordState[10].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[11].setWord(shortTemp =
                    shortState[11][intermediate.getByte(permutation[11])].getWord());
            shortWordState[11].setBytes(Bytes.longToIntArray(shortTemp));


            shortState = tableSet.shortEntries[i];
            shortWordState[12].setWord(shortTemp =
                    shortState[12][intermediate.getByte(permutation[12])].getWord());
            shortWordState[12].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[13].setWord(shortTemp =
                    shortState[13][intermediate.getByte(permutation[13])].getWord());
            shortWordState[13].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[14].setWord(shortTemp =
                    shortState[14][intermediate.getByte(permutation[14])].getWord());
            shortWordState[14].setBytes(Bytes.longToIntArray(shortTemp));

            shortState = tableSet.shortEntries[i];
            shortWordState[15].setWord(shortTemp =
                    shortState[15][intermediate.getByte(permutation[15])].getWord());
            shortWordState[15].setBytes(Bytes.longToIntArray(shortTemp));

            // Each group j..j+3 folds as (j,j+1)→j, then (j+2,j+3)→j+2, then (j,j+2)→j, using
            // round tables 3*(j/4), +1 and +2; for j = 8 those are tables 6, 7 and 8.
            for (int j = 0; j < 16; j+=4){
                shortWordTable = tableSet.primaryWordTables[i];
                WordState firstWord = shortWordState[j];

                WordState secondWord = shortWordState[j + 1];

                mixWords(/*result=*/firstWord, firstWord, secondWord, shortWordTable[j/4*3]);

                shortWordTable = tableSet.primaryWordTables[i];
                secondWord = shortWordState[j + 2];
                WordState thirdWord = shortWordState[j + 3];
                mixWords(secondWord, secondWord, thirdWord, shortWordTable[j / 4 * 3 + 1]);

                shortWordTable = tableSet.primaryWordTables[i];
                firstWord = shortWordState[j];
                secondWord = shortWordState[j + 2];
                mixWords(firstWord, firstWord, secondWord, shortWordTable[j / 4 * 3 + 2]);
            }
            // Convert word array to byte array
            fromWords(intermediate, shortWordState);

            // Apply long tables
            longState = tableSet.longEntries[i];
            // Long tables are indexed by the state bytes in natural order, with no permutation,
            // after fromWords has rebuilt intermediate from words 0, 4, 8 and 12.
            shortWordState[0].setWord(longTemp =
                    longState[0][intermediate.getByte(0)].getWord());
            shortWordState[0].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[1].setWord(longTemp =
                    longState[1][intermediate.getByte(1)].getWord());
            shortWordState[1].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[2].setWord(longTemp =
                    longState[2][intermediate.getByte(2)].getWord());
            shortWordState[2].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[3].setWord(longTemp =
                    longState[3][intermediate.getByte(3)].getWord());
            shortWordState[3].setBytes(Bytes.longToIntArray(longTemp));


            longState = tableSet.longEntries[i];
            shortWordState[4].setWord(longTemp =
                    longState[4][intermediate.getByte(4)].getWord());
            shortWordState[4].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[5].setWord(longTemp =
                    longState[5][intermediate.getByte(5)].getWord());
            shortWordState[5].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[6].setWord(longTemp =
                    longState[6][intermediate.getByte(6)].getWord());
            shortWordState[6].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[7].setWord(longTemp =
                    longState[7][intermediate.getByte(7)].getWord());
            shortWordState[7].setBytes(Bytes.longToIntArray(longTemp));


            longState = tableSet.longEntries[i];
            shortWordState[8].setWord(longTemp =
                    longState[8][intermediate.getByte(8)].getWord());
            shortWordState[8].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[9].setWord(longTemp =
                    longState[9][intermediate.getByte(9)].getWord());
            shortWordState[9].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[10].setWord(longTemp =
                    longState[10][intermediate.getByte(10)].getWord());
            shortWordState[10].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[11].setWord(longTemp =
                    longState[11][intermediate.getByte(11)].getWord());
            shortWordState[11].setBytes(Bytes.longToIntArray(longTemp));


            longState = tableSet.longEntries[i];
            shortWordState[12].setWord(longTemp =
                    longState[12][intermediate.getByte(12)].getWord());
            shortWordState[12].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[13].setWord(longTemp =
                    longState[13][intermediate.getByte(13)].getWord());
            shortWordState[13].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[14].setWord(longTemp =
                    longState[14][intermediate.getByte(14)].getWord());
            shortWordState[14].setBytes(Bytes.longToIntArray(longTemp));

            longState = tableSet.longEntries[i];
            shortWordState[15].setWord(longTemp =
                    longState[15][intermediate.getByte(15)].getWord());
            shortWordState[15].setBytes(Bytes.longToIntArray(longTemp));

            // Same group fold as above, using the round's secondaryWordTables.
            for (int j = 0; j < 16; j += 4){
                longWordTable = tableSet.secondaryWordTables[i];
                WordState firstWord = shortWordState[j];

                WordState secondWord = shortWordState[j + 1];

                mixWords(/*result=*/firstWord, firstWord, secondWord, longWordTable[j/4*3]);

                longWordTable = tableSet.secondaryWordTables[i];
                secondWord = shortWordState[j + 2];
                WordState thirdWord = shortWordState[j + 3];
                mixWords(secondWord, secondWord, thirdWord, longWordTable[j / 4 * 3 + 1]);

                longWordTable = tableSet.secondaryWordTables[i];
                firstWord = shortWordState[j];
                secondWord = shortWordState[j + 2];
                mixWords(firstWord, firstWord, secondWord, longWordTable[j / 4 * 3 + 2]);
            }
            // The rebuilt state feeds the next round's short lookups, or the final stage after the
            // last round.
            fromWords(intermediate, shortWordState);
        }


        // Final Stage ======================================
        for (int i = 0; i < 16; ++i){
            // Mirrors the initial stage with blocks[1] and words[1], but selects entries by
            // permuted state bytes instead of raw input bytes.
            initialTable = tableSet.blocks[1][i];
            outerBlock = initialTable[intermediate.getByte(permutation[i])];
            copyState(outerBlock, postWordState[i]);
        }


        for (int i = 0; i < 8; ++i){
            current = tableSet.words[1][i];
            first = postWordState[2*i];
            second = postWordState[2*i + 1];
            mixBytes(/*result=*/first, first, second, current);
        }
        for (int i = 0; i < 4; ++i){
            current = tableSet.words[1][8 + i];
            first = postWordState[4*i];
            second = postWordState[4*i + 2];
            mixBytes(first, first, second, current);
        }
        for (int i = 0; i < 2; ++i){
            current = tableSet.words[1][12 + i];
            first = postWordState[8*i];
            second = postWordState[8*i + 4];
            mixBytes(first, first, second, current);
        }
        current = tableSet.words[1][14];
        first = postWordState[0];
        second = postWordState[8];
        mixBytes(first, first, second, current);


        // postWordState[0] holds the fold of all 16 lookups, and its bytes, each 0–255, are
        // appended to out in order.
        copyState(postWordState[0], intermediate);
        for (int i = 0; i < 16; ++i){
            out.add(intermediate.getByte(i));
        }

    }

    /**
     * Copies both arrays so the two states share no storage, and a later setByte on one leaves the
     * other untouched.
     */
    private static void copyState(BlockState from, BlockState to){
        to.setWords(Arrays.copyOf(from.getWords(), from.getWords().length));
        to.setBytes(Arrays.copyOf(from.getBytes(), from.getBytes().length));
    }

    /**
     * At each of 16 positions, forms one 8-bit index from a's and b's high nibbles and another
     * from their low nibbles. It maps each index through its own 4-bit table (2i and 2i+1) and
     * packs the two outputs into one byte. Example: a = 0x3A and b = 0xC5 give indexes 0x3C and
     * 0xA5. The words are then rebuilt from the bytes as four little-endian 32-bit values.
     */
    private static void mixBytes(BlockState result, BlockState a, BlockState b, int[][] wordTable){
        int op1, op2, op3, op1High, op1Low, op2High, op2Low;
        for (int i = 0; i < 16; i++){
            op1High = Bytes.toUnsigned(a.getByte(i) & 0xF0);
            op1Low = Bytes.toUnsigned(a.getByte(i) << 4);
            op2High = Bytes.toUnsigned(b.getByte(i) >> 4);
            op2Low = Bytes.toUnsigned(b.getByte(i) & 0xF);
            // The operands share no bits, so XOR acts as OR: 0x30 ^ 0x0C = 0x3C.
            op1 = Bytes.toUnsigned(op1High ^ op2High);
            op2 = Bytes.toUnsigned(op1Low ^ op2Low);
            op1 = Bytes.toUnsigned(pickNibble(wordTable[2*i], op1));
            op2 = Bytes.toUnsigned(pickNibble(wordTable[2*i + 1], op2));
            // op1 << 4 can carry bits above 0xFF; toUnsigned drops them and keeps the 4-bit output
            // in the high nibble.
            op3 = Bytes.toUnsigned((op1 << 4) ^ (op2 & 0xF));
            // Callers pass result == a, which works because position i reads only a[i] and b[i]
            // before result[i] is written.
            result.setByte(i, op3);
        }
        result.setWords(Bytes.intsToLongs(result.getBytes()));
    }

    /**
     * Applies the same nibble scheme as mixBytes to the four bytes of a word, using tables 0–7.
     * The word is then repacked little-endian from the new bytes, so getWord and getBytes stay in
     * step.
     */
    private static void mixWords(WordState result, WordState a, WordState b, int[][] wordTable){
        int op1, op2, op3, op1High, op1Low, op2High, op2Low;
        for (int i = 0; i < 4; i++){
            op1High = Bytes.toUnsigned(a.getByte(i) & 0xF0);
            // Bits above 0xFF are kept here, but toUnsigned on the XOR below removes them.
            op1Low = a.getByte(i) << 4;
            op2High = b.getByte(i) >> 4;
            op2Low = b.getByte(i) & 0xF;
            op1 = Bytes.toUnsigned(op1High ^ op2High);
            op2 = Bytes.toUnsigned(op1Low ^ op2Low);
            op1 = Bytes.toUnsigned(pickNibble(wordTable[2*i], op1));
            op2 = Bytes.toUnsigned(pickNibble(wordTable[2*i + 1], op2));
            op3 = Bytes.toUnsigned((op1 << 4) ^ (op2 & 0xF));
            result.setByte(i, op3);
        }
        result.setWord(Bytes.intsToLong(result.getBytes()));
    }

    /**
     * Each table entry packs two 4-bit outputs: an even index takes the high nibble of entry
     * index/2, and an odd index returns that entry whole for the caller to mask. Index 60 reads
     * entry 30 shifted right by 4, and index 165 reads entry 82.
     */
    private static int pickNibble(int[] wordLinks, int index){
        int curWordLink = wordLinks[index/2];
        if (index % 2 == 0){
            return curWordLink >> 4;
        } else {
            return curWordLink;
        }
    }

    /**
     * Rebuilds the 16-byte state from the group results: word 4*k becomes state word k and,
     * unpacked little-endian, bytes 4k to 4k+3. The other twelve words hold partial fold values
     * and are ignored.
     */
    private void fromWords(BlockState blockState, WordState[] wordState){
        long shortLongTemp;
        int[] shortIntTemp;
        int i;
        int outer;
        int inner;
        for (outer = 0; outer < 4; ++outer){
            inner = 0;
            shortLongTemp = wordState[4 * outer].getWord();
            blockState.setWord(outer, shortLongTemp);
            shortIntTemp = Bytes.longToIntArray(shortLongTemp);
            for (i = outer * 4; i < outer * 4 + 4; ++i){
                blockState.setByte(i, shortIntTemp[inner]);
                inner++;
            }
        }
    }


}
