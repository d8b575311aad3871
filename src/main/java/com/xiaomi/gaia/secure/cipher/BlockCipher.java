/*
 * Runs a 16-byte block through a chain of lookup tables loaded from a stream, producing 16 output
 * byte values. The constructor reads the whole stream into memory, and TableReader fills one
 * Tables object, which is stored as encTables or decTables depending on the flag. process looks
 * each input byte up in a first-stage block table and folds the 16 results into one block with
 * nibble-table merges. It then runs rounds - 1 word-table rounds over that state and finishes with
 * a second block-table stage. WordBlock carries the 16-byte state and WordState each 4-byte
 * column; both hold a byte-value array and a long view, and every step updates the two together.
 */
package com.xiaomi.gaia.secure.cipher;

import com.lanrelor.reunion.convert.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class BlockCipher extends BaseCipher {

    /**
     * permDecrypt is the inverse of permEncrypt: permEncrypt[1] is 5 and permDecrypt[5] is 1, so a
     * byte index moved by one table is moved back by the other.
     */
    public static final int[] permEncrypt = new int[]{0, 5, 10, 15, 4, 9, 14, 3, 8, 13, 2, 7, 12, 1, 6, 11};
    public static final int[] permDecrypt = new int[]{0, 13, 10, 7, 4, 1, 14, 11, 8, 5, 2, 15, 12, 9, 6, 3};

    /**
     * Reads a nibble from a table that packs two per entry, so a 128-entry table covers all 256
     * byte indices. An even index returns entry index/2 shifted right by 4; an odd index returns
     * that entry unmasked and leaves the masking to callers, so index 5 yields data[2] exactly as
     * stored.
     */
    public static int getNibble(int[] data, int index) {
        int nibbles = data[index / 2];
        return index % 2 == 0 ? (nibbles >> 4) : (nibbles);
    }

    /**
     * Only the field matching the constructor flag is filled, and process with the other flag
     * needs the other field set first.
     */
    public Tables encTables;
    public Tables decTables;

    /**
     * Tables are loaded at construction, so a bad or short stream fails here with a
     * RuntimeException rather than later in process.
     */
    public BlockCipher(boolean isEnc, InputStream decStream) {
        super();
        initialize();
        loadKeys(isEnc, decStream);
    }

    /**
     * Appends 16 byte values to output without clearing it first. The flag picks both the Tables
     * object and the byte permutation. Each middle round always applies that object's encTables
     * and encMix half and then its decTables and decMix half.
     */
    @Override
    public void process(WordBlock input, List<Integer> output, boolean isEnc) {
        Tables tables;
        int[] permutation;
        if (isEnc) {
            tables = encTables;
            permutation = permEncrypt;
        } else {
            tables = decTables;
            permutation = permDecrypt;
        }
        // Scratch blocks are allocated on every call, and process writes no fields, so it only
        // reads the loaded tables.
        WordBlock[] firstRoundWords = new WordBlock[16];
        for (int i = 0; i < 16; i += 1) {
            firstRoundWords[i] = new WordBlock();
        }
        WordBlock state = new WordBlock();
        WordBlock[] lastRoundWords = new WordBlock[16];
        for (int i = 0; i < 16; i += 1) {
            lastRoundWords[i] = new WordBlock();
        }

        WordState[] roundWords = new WordState[16];
        for (int i = 0; i < 16; i += 1) {
            roundWords[i] = new WordState();
        }

        // round 0
        for (int i = 0; i < 16; i += 1) {
            // Each input byte, used as an index from 0 to 255, selects a 16-byte block. copyBlock
            // takes copies because the mixBlock steps below overwrite their left operand, which
            // would otherwise alter the loaded table.
            BlockCipher.copyBlock(tables.blockTables[0][i][input.getWord(i)], firstRoundWords[i]);
        }
        // 16
        for (int i = 0, offset = 0; i < 8; i += 1, offset += 2) {
            BlockCipher.mixBlock(firstRoundWords[offset], firstRoundWords[offset], firstRoundWords[offset + 1], tables.sboxes[0][i]);
        }
        // 8
        for (int i = 0, offset = 0; i < 4; i += 1, offset += 4) {
            BlockCipher.mixBlock(firstRoundWords[offset], firstRoundWords[offset], firstRoundWords[offset + 2], tables.sboxes[0][i + 8]);
        }
        // 4
        for (int i = 0, offset = 0; i < 2; i += 1, offset += 8) {
            BlockCipher.mixBlock(firstRoundWords[offset], firstRoundWords[offset], firstRoundWords[offset + 4], tables.sboxes[0][i + 12]);
        }
        // 2
        for (int i = 0, offset = 0; i < 1; i += 1, offset += 16) {
            BlockCipher.mixBlock(firstRoundWords[offset], firstRoundWords[offset], firstRoundWords[offset + 8], tables.sboxes[0][i + 14]);
        }
        // After the tree, the fully merged block sits in slot 0.
        BlockCipher.copyBlock(firstRoundWords[0], state);

        // rounds - 1 must not exceed 9, the first dimension of the word and mix tables in Tables,
        // or the lookups index past the array.
        for (int round = 0; round < rounds - 1; round += 1) {
            for (int i = 0; i < 16; i += 4) {
                // The state byte at permutation[i] selects entry i of the round table. The words
                // are rebuilt from the entry's long value instead of sharing the entry's own
                // array, so the in-place mixWord calls below do not write into the loaded table.
                roundWords[i].setValue(tables.encTables[round][i][state.getWord(permutation[i])].getValue());
                roundWords[i].setWords(Bytes.longToIntArray(roundWords[i].getValue()));

                roundWords[i + 1].setValue(tables.encTables[round][i + 1][state.getWord(permutation[i + 1])].getValue());
                roundWords[i + 1].setWords(Bytes.longToIntArray(roundWords[i + 1].getValue()));

                roundWords[i + 2].setValue(tables.encTables[round][i + 2][state.getWord(permutation[i + 2])].getValue());
                roundWords[i + 2].setWords(Bytes.longToIntArray(roundWords[i + 2].getValue()));

                roundWords[i + 3].setValue(tables.encTables[round][i + 3][state.getWord(permutation[i + 3])].getValue());
                roundWords[i + 3].setWords(Bytes.longToIntArray(roundWords[i + 3].getValue()));

                // Within each group of four, words 0 and 1 merge into the first and words 2 and 3
                // into the third, then those two merge into the first, using mix tables i/4*3 to
                // i/4*3+2. The group at i = 8 uses tables 6, 7 and 8, which gives 12 tables per
                // round.
                BlockCipher.mixWord(roundWords[i], roundWords[i], roundWords[i + 1], tables.encMix[round][i / 4 * 3]);
                BlockCipher.mixWord(roundWords[i + 2], roundWords[i + 2], roundWords[i + 3], tables.encMix[round][i / 4 * 3 + 1]);
                BlockCipher.mixWord(roundWords[i], roundWords[i], roundWords[i + 2], tables.encMix[round][i / 4 * 3 + 2]);
            }
            // Only group heads 0, 4, 8 and 12 hold merged results, and loadWords reads only those.
            loadWords(state, roundWords);

            // The second half-round repeats the pattern with the state bytes in natural order and
            // the decTables and decMix tables of the same round.
            for (int i = 0; i < 16; i += 4) {
                roundWords[i].setValue(tables.decTables[round][i][state.getWord(i)].getValue());
                roundWords[i].setWords(Bytes.longToIntArray(roundWords[i].getValue()));

                roundWords[i + 1].setValue(tables.decTables[round][i + 1][state.getWord(i + 1)].getValue());
                roundWords[i + 1].setWords(Bytes.longToIntArray(roundWords[i + 1].getValue()));

                roundWords[i + 2].setValue(tables.decTables[round][i + 2][state.getWord(i + 2)].getValue());
                roundWords[i + 2].setWords(Bytes.longToIntArray(roundWords[i + 2].getValue()));

                roundWords[i + 3].setValue(tables.decTables[round][i + 3][state.getWord(i + 3)].getValue());
                roundWords[i + 3].setWords(Bytes.longToIntArray(roundWords[i + 3].getValue()));

                BlockCipher.mixWord(roundWords[i], roundWords[i], roundWords[i + 1], tables.decMix[round][i / 4 * 3]);
                BlockCipher.mixWord(roundWords[i + 2], roundWords[i + 2], roundWords[i + 3], tables.decMix[round][i / 4 * 3 + 1]);
                BlockCipher.mixWord(roundWords[i], roundWords[i], roundWords[i + 2], tables.decMix[round][i / 4 * 3 + 2]);
            }

            loadWords(state, roundWords);
        }

        // last round
        for (int i = 0; i < 16; i += 1) {
            // The final stage mirrors the first one, using block table set 1 and sboxes[1], and
            // again permutes which state byte feeds each slot.
            BlockCipher.copyBlock(tables.blockTables[1][i][state.getWord(permutation[i])], lastRoundWords[i]);
        }
        for (int i = 0, offset = 0; i < 8; i += 1, offset += 2) {
            BlockCipher.mixBlock(lastRoundWords[offset], lastRoundWords[offset], lastRoundWords[offset + 1], tables.sboxes[1][i]);
        }
        for (int i = 0, offset = 0; i < 4; i += 1, offset += 4) {
            BlockCipher.mixBlock(lastRoundWords[offset], lastRoundWords[offset], lastRoundWords[offset + 2], tables.sboxes[1][i + 8]);
        }
        for (int i = 0, offset = 0; i < 2; i += 1, offset += 8) {
            BlockCipher.mixBlock(lastRoundWords[offset], lastRoundWords[offset], lastRoundWords[offset + 4], tables.sboxes[1][i + 12]);
        }
        for (int i = 0, offset = 0; i < 1; i += 1, offset += 16) {
            BlockCipher.mixBlock(lastRoundWords[offset], lastRoundWords[offset], lastRoundWords[offset + 8], tables.sboxes[1][i + 14]);
        }

        // The merged last-stage block becomes the state, whose 16 byte values are appended in
        // index order.
        BlockCipher.copyBlock(lastRoundWords[0], state);
        for (int i = 0; i < 16; i++) {
            output.add(state.getWord(i));
        }
    }

    /**
     * Replaces output's arrays with fresh copies of input's, so later writes to output never reach
     * input; input must have both arrays set.
     */
    public static void copyBlock(WordBlock input, WordBlock output) {
        output.setLongWords(Arrays.copyOf(input.getLongWords(), input.getLongWords().length));
        output.setWords(Arrays.copyOf(input.getWords(), input.getWords().length));
    }


    /**
     * Writes four column results into block: states[offset] for offset 0, 4, 8 and 12 supplies
     * longWord i and bytes offset to offset+3. For example, states[8] fills longWord 2 and bytes 8
     * to 11, and the other entries of states are ignored.
     */
    public final void loadWords(WordBlock block, WordState[] states) {
        for (int i = 0, offset = 0; i < 4; i += 1, offset += 4) {
            long value = states[offset].getValue();
            block.setLongWord(i, value);
            int[] words = Bytes.longToIntArray(value);
            int wordOff = 0;
            for (int j = offset; j < offset + 4; j += 1, wordOff++) {
                block.setWord(j, words[wordOff]);
            }
        }
    }

    /**
     * Merges two blocks byte by byte through 32 nibble tables: perms[2i] maps the high nibbles of
     * byte i of left and right, and perms[2i+1] maps their low nibbles. Output may be the same
     * object as left, since byte i of both inputs is read before byte i is written.
     */
    public static void mixBlock(WordBlock output, WordBlock left, WordBlock right, int[][] perms) {
        for (int i = 0; i < 16; i++) {
            // Left's high nibble lands in bits 4-7 of the index and right's high nibble in bits
            // 0-3, so left 0x3A with right 0x5C gives 0x30 ^ 0x05 = 0x35.
            int high = Bytes.toUnsigned((left.getWord(i) & 0xf0) ^ (right.getWord(i) >> 4));
            int low = Bytes.toUnsigned((left.getWord(i) << 4) ^ (right.getWord(i) & 0xf));

            int word = (Bytes.toUnsigned(BlockCipher.getNibble(perms[i * 2], high)) << 4) ^ (Bytes.toUnsigned(BlockCipher.getNibble(perms[i * 2 + 1], low)) & 0xf);
            output.setWord(i, Bytes.toUnsigned(word));
        }
        // The long view is rebuilt from the finished bytes so that both views agree.
        output.setLongWords(Bytes.intsToLongs(output.getWords()));
    }

    /**
     * Applies the same merge as mixBlock to a 4-byte column, using 8 nibble tables and refreshing
     * the long value afterwards.
     */
    public static void mixWord(WordState output, WordState left, WordState right, int[][] perms) {
        for (int i = 0; i < 4; i++) {
            int high = Bytes.toUnsigned((left.getWord(i) & 0xf0) ^ (right.getWord(i) >> 4));
            int low = Bytes.toUnsigned((left.getWord(i) << 4) ^ (right.getWord(i) & 0xf));

            int word = (Bytes.toUnsigned(BlockCipher.getNibble(perms[i * 2], high)) << 4) ^ (Bytes.toUnsigned(BlockCipher.getNibble(perms[i * 2 + 1], low)) & 0xf);
            output.setWord(i, Bytes.toUnsigned(word));
        }
        output.setValue(Bytes.intsToLong(output.getWords()));
    }

    /**
     * Reads decStream to its end in 512-byte chunks, then parses the buffered bytes. Any failure,
     * including a stream too short for the tables, becomes a RuntimeException whose message names
     * enc_key or dec_key by the flag and carries no cause. The stream is closed here, so callers
     * cannot reuse it.
     */
    public final void loadKeys(boolean isEnc, InputStream decStream) {
        final String encFileName = "enc_key";
        final String decFileName = "dec_key";

        DataInputStream inputStream = null;
        try {
            inputStream = new DataInputStream(decStream);
            ByteArrayOutputStream table = new ByteArrayOutputStream();
            int len;
            byte[] bytes = new byte[512];
            while ((len = inputStream.read(bytes)) != -1) {
                table.write(bytes, 0, len);
            }

            ByteBuffer byteBufferTable = ByteBuffer.wrap(table.toByteArray());
            if (isEnc) {
                loadTables(true, byteBufferTable);
            } else {
                loadTables(false, byteBufferTable);
            }
        } catch (Exception e) {
            // The message says that initialising the encryption or decryption table failed and
            // asks the reader to make sure the named file exists.
            throw new RuntimeException(String.format("初始化%s失败，请确保%s文件存在", isEnc ? "加密表" : "解密表", isEnc ? encFileName : decFileName));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * readAll as shown always returns true, so the matching field is always replaced; only the
     * decryption path sets the inherited loaded flag.
     */
    public final void loadTables(boolean isEnc, ByteBuffer data) {
        TableReader reader = new TableReader();
        Tables tables = new Tables();
        if (isEnc && reader.readAll(tables, data)) {
            encTables = tables;
        } else if (!isEnc && reader.readAll(tables, data)) {
            loaded = true;
            decTables = tables;
        }
    }
}
