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

    public static final int[] permEncrypt = new int[]{0, 5, 10, 15, 4, 9, 14, 3, 8, 13, 2, 7, 12, 1, 6, 11};
    public static final int[] permDecrypt = new int[]{0, 13, 10, 7, 4, 1, 14, 11, 8, 5, 2, 15, 12, 9, 6, 3};

    public static int getNibble(int[] data, int index) {
        int b = data[index / 2];
        int v = index % 2 == 0 ? (b >> 4) : (b);
        return v;
    }

    public Tables encTables;
    public Tables decTables;

    public BlockCipher(boolean c, InputStream decStream) {
        super();
        initialize();
        long s = System.currentTimeMillis();
        loadKeys(c, decStream);
        long e = System.currentTimeMillis();
    }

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
        WordBlock[] braceletWords = new WordBlock[16];
        for (int i = 0; i < 16; i += 1) {
            braceletWords[i] = new WordBlock();
        }
        WordBlock bobBlock = new WordBlock();
        WordBlock[] lizardWords = new WordBlock[16];
        for (int i = 0; i < 16; i += 1) {
            lizardWords[i] = new WordBlock();
        }

        WordState[] kimonos = new WordState[16];
        for (int i = 0; i < 16; i += 1) {
            kimonos[i] = new WordState();
        }

        // round 0
        for (int i = 0; i < 16; i += 1) {
            BlockCipher.copyBlock(tables.blockTables[0][i][input.getWord(i)], braceletWords[i]);
        }
        // 16
        for (int i = 0, offset = 0; i < 8; i += 1, offset += 2) {
            BlockCipher.mixBlock(braceletWords[offset], braceletWords[offset], braceletWords[offset + 1], tables.sboxes[0][i]);
        }
        // 8
        for (int i = 0, offset = 0; i < 4; i += 1, offset += 4) {
            BlockCipher.mixBlock(braceletWords[offset], braceletWords[offset], braceletWords[offset + 2], tables.sboxes[0][i + 8]);
        }
        // 4
        for (int i = 0, offset = 0; i < 2; i += 1, offset += 8) {
            BlockCipher.mixBlock(braceletWords[offset], braceletWords[offset], braceletWords[offset + 4], tables.sboxes[0][i + 12]);
        }
        // 2
        for (int i = 0, offset = 0; i < 1; i += 1, offset += 16) {
            BlockCipher.mixBlock(braceletWords[offset], braceletWords[offset], braceletWords[offset + 8], tables.sboxes[0][i + 14]);
        }
        BlockCipher.copyBlock(braceletWords[0], bobBlock);

        for (int round = 0; round < rounds - 1; round += 1) {
            for (int i = 0; i < 16; i += 4) {
                kimonos[i].setValue(tables.encTables[round][i][bobBlock.getWord(permutation[i])].getValue());
                kimonos[i].setWords(Bytes.longToIntArray(kimonos[i].getValue()));

                kimonos[i + 1].setValue(tables.encTables[round][i + 1][bobBlock.getWord(permutation[i + 1])].getValue());
                kimonos[i + 1].setWords(Bytes.longToIntArray(kimonos[i + 1].getValue()));

                kimonos[i + 2].setValue(tables.encTables[round][i + 2][bobBlock.getWord(permutation[i + 2])].getValue());
                kimonos[i + 2].setWords(Bytes.longToIntArray(kimonos[i + 2].getValue()));

                kimonos[i + 3].setValue(tables.encTables[round][i + 3][bobBlock.getWord(permutation[i + 3])].getValue());
                kimonos[i + 3].setWords(Bytes.longToIntArray(kimonos[i + 3].getValue()));

                BlockCipher.mixWord(kimonos[i], kimonos[i], kimonos[i + 1], tables.encMix[round][i / 4 * 3]);
                BlockCipher.mixWord(kimonos[i + 2], kimonos[i + 2], kimonos[i + 3], tables.encMix[round][i / 4 * 3 + 1]);
                BlockCipher.mixWord(kimonos[i], kimonos[i], kimonos[i + 2], tables.encMix[round][i / 4 * 3 + 2]);
            }
            loadWords(bobBlock, kimonos);

            for (int i = 0; i < 16; i += 4) {
                kimonos[i].setValue(tables.decTables[round][i][bobBlock.getWord(i)].getValue());
                kimonos[i].setWords(Bytes.longToIntArray(kimonos[i].getValue()));

                kimonos[i + 1].setValue(tables.decTables[round][i + 1][bobBlock.getWord(i + 1)].getValue());
                kimonos[i + 1].setWords(Bytes.longToIntArray(kimonos[i + 1].getValue()));

                kimonos[i + 2].setValue(tables.decTables[round][i + 2][bobBlock.getWord(i + 2)].getValue());
                kimonos[i + 2].setWords(Bytes.longToIntArray(kimonos[i + 2].getValue()));

                kimonos[i + 3].setValue(tables.decTables[round][i + 3][bobBlock.getWord(i + 3)].getValue());
                kimonos[i + 3].setWords(Bytes.longToIntArray(kimonos[i + 3].getValue()));

                BlockCipher.mixWord(kimonos[i], kimonos[i], kimonos[i + 1], tables.decMix[round][i / 4 * 3]);
                BlockCipher.mixWord(kimonos[i + 2], kimonos[i + 2], kimonos[i + 3], tables.decMix[round][i / 4 * 3 + 1]);
                BlockCipher.mixWord(kimonos[i], kimonos[i], kimonos[i + 2], tables.decMix[round][i / 4 * 3 + 2]);
            }

            loadWords(bobBlock, kimonos);
        }

        // last round
        for (int i = 0; i < 16; i += 1) {
            BlockCipher.copyBlock(tables.blockTables[1][i][bobBlock.getWord(permutation[i])], lizardWords[i]);
        }
        for (int i = 0, offset = 0; i < 8; i += 1, offset += 2) {
            BlockCipher.mixBlock(lizardWords[offset], lizardWords[offset], lizardWords[offset + 1], tables.sboxes[1][i]);
        }
        for (int i = 0, offset = 0; i < 4; i += 1, offset += 4) {
            BlockCipher.mixBlock(lizardWords[offset], lizardWords[offset], lizardWords[offset + 2], tables.sboxes[1][i + 8]);
        }
        for (int i = 0, offset = 0; i < 2; i += 1, offset += 8) {
            BlockCipher.mixBlock(lizardWords[offset], lizardWords[offset], lizardWords[offset + 4], tables.sboxes[1][i + 12]);
        }
        for (int i = 0, offset = 0; i < 1; i += 1, offset += 16) {
            BlockCipher.mixBlock(lizardWords[offset], lizardWords[offset], lizardWords[offset + 8], tables.sboxes[1][i + 14]);
        }

        BlockCipher.copyBlock(lizardWords[0], bobBlock);
        for (int i = 0; i < 16; i++) {
            output.add(bobBlock.getWord(i));
        }
    }

    public static void copyBlock(WordBlock input, WordBlock output) {
        output.setLongWords(Arrays.copyOf(input.getLongWords(), input.getLongWords().length));
        output.setWords(Arrays.copyOf(input.getWords(), input.getWords().length));
    }


    public final void loadWords(WordBlock input, WordState[] output) {
        for (int i = 0, offset = 0; i < 4; i += 1, offset += 4) {
            long val = output[offset].getValue();
            input.setLongWord(i, val);
            int[] words = Bytes.longToIntArray(val);
            int wordOff = 0;
            for (int j = offset; j < offset + 4; j += 1, wordOff++) {
                input.setWord(j, words[wordOff]);
            }
        }
    }

    public static void mixBlock(WordBlock input, WordBlock input1, WordBlock input2, int[][] perms) {
        for (int i = 0; i < 16; i++) {
            int c = Bytes.toUnsigned((input1.getWord(i) & 0xf0) ^ (input2.getWord(i) >> 4));
            int d = Bytes.toUnsigned((input1.getWord(i) << 4) ^ (input2.getWord(i) & 0xf));

            int word = (Bytes.toUnsigned(BlockCipher.getNibble(perms[i * 2], c)) << 4) ^ (Bytes.toUnsigned(BlockCipher.getNibble(perms[i * 2 + 1], d)) & 0xf);
            input.setWord(i, Bytes.toUnsigned(word));
        }
        input.setLongWords(Bytes.intsToLongs(input.getWords()));
    }

    public static void mixWord(WordState input, WordState input1, WordState input2, int[][] perms) {
        for (int i = 0; i < 4; i++) {
            int c = Bytes.toUnsigned((input1.getWord(i) & 0xf0) ^ (input2.getWord(i) >> 4));
            int d = Bytes.toUnsigned((input1.getWord(i) << 4) ^ (input2.getWord(i) & 0xf));

            int word = (Bytes.toUnsigned(BlockCipher.getNibble(perms[i * 2], c)) << 4) ^ (Bytes.toUnsigned(BlockCipher.getNibble(perms[i * 2 + 1], d)) & 0xf);
            input.setWord(i, Bytes.toUnsigned(word));
        }
        input.setValue(Bytes.intsToLong(input.getWords()));
    }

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
