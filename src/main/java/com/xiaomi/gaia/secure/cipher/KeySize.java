/*
 * Single key-size constant; Tables reads its 128 bits to size its arrays.
 */
package com.xiaomi.gaia.secure.cipher;

public enum KeySize {
	KEY128(128);

	public int bits;

	private KeySize(int bits) {
		this.bits = bits;
	}

	public int getBits() {
		return this.bits;
	}
}
