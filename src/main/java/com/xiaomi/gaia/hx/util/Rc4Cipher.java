/*
 * Implements the RC4 stream cipher. createRc4State runs the key-scheduling pass, which permutes a
 * 256-entry box using the key's characters, and crypt XORs the data with the keystream while
 * advancing the state. Because XOR undoes itself, the same call both encrypts and decrypts. crypt
 * stores its two counters back in the state, so one state continues its keystream across calls,
 * and decrypting needs a fresh state built from the same key. cryptWithDefaultKey builds a new
 * state from the embedded key on every call.
 */
package com.xiaomi.gaia.hx.util;

public class Rc4Cipher {
    public static Rc4State createRc4State(String key) {
        if (key == null) {
            return null;
        }

        int i = 0, j = 0, k;
        Rc4State state = new Rc4State();

        for (k = 0; k < 256; k++) {
            state.sBox[k] = k;
        }
        state.index = 0;
        state.position = 0;
        k = 0;
        try {
            for (i = 0; i < 256; i++) {
                // Key characters are used by char code, and k cycles through the key; an empty key
                // makes charAt throw, so the method returns null.
                j = (key.charAt(k) + state.sBox[i] + j) % 256;
                int temp = state.sBox[i];
                state.sBox[i] = state.sBox[j];
                state.sBox[j] = temp;
                k++;
                k %= key.length();
            }
        } catch (Exception e) {
            return null;
        }

        return state;
    }

    public static byte[] cryptWithDefaultKey(byte[] data) {
        if (data == null) {
            return null;
        }
        final String key = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK";
        Rc4State state = createRc4State(key);
        if (state != null) {
            return crypt(data, state);
        } else {
            return null;
        }
    }

    public static byte[] crypt(byte[] data, Rc4State state) {
        if (data == null || state == null) {
            return null;
        }
        int x = state.index;
        int y = state.position;
        for (int i = 0; i < data.length; i++) {
            x++;
            x %= 256;
            y += state.sBox[x];
            y %= 256;
            int temp = state.sBox[x];
            state.sBox[x] = state.sBox[y];
            state.sBox[y] = temp;
            int k = (state.sBox[x] + state.sBox[y]) % 256;
            // Changes data in place, so the returned array is the same one that was passed in.
            data[i] = (byte) (data[i] ^ state.sBox[k]);
        }
        state.index = x;
        state.position = y;
        return data;
    }

    public static class Rc4State {
        public int index;
        public int position;
        public int[] sBox = new int[256];
    }
}
