/*
 * Implements a 20-round block cipher on 16-byte blocks with a 44-word key schedule built by
 * expandKey. encrypt appends padding and passes each block through decryptBlock, while decrypt
 * passes each block through encryptBlock. The two block routines undo each other, so
 * decrypt(encrypt(x)) yields x followed by its padding. Words are read and written little-endian.
 */
package com.eldanex.encrypt;

public class Rc6Cipher {
	/**
	 * Java masks shift counts to their low five bits, so any y acts as y mod 32 and y = 0 returns
	 * x unchanged.
	 */
	private static int rotl(int x, int y) {
		return ((x >>> (32 - y)) | (x << y));
	}

	private static int rotr(int x, int y) {
		return ((x << (32 - y)) | (x >>> y));
	}

	public static byte[] encrypt(byte[] data, byte[] keys) {

		byte[] chunk = new byte[16];
		int[] iv_key = expandKey(keys);

		// Always adds 1 to 16 bytes, 0x80 then zeros: 20 bytes gain 12 and yield 32, and 16 bytes
		// gain a whole block and also yield 32.
		byte[] padding = new byte[16 - (data.length % 16)];
		padding[0] = (byte) 0x80;
		for (int n = 1; n < padding.length; n++) {
			padding[n] = 0;
		}
		byte[] result = new byte[data.length + padding.length];
		int n = 0, m = 0;
		for (; n < data.length + padding.length; n++) {
			if (n > 0 && n % 16 == 0) {
				chunk = decryptBlock(chunk, iv_key);
				System.arraycopy(chunk, 0, result, n - 16, chunk.length);
			}
			if (n < data.length) {
				chunk[n % 16] = data[n];
			} else {
				chunk[n % 16] = padding[m];
				m++;
				if (m > padding.length - 1) {
					m = 1;
				}
			}
		}
		chunk = decryptBlock(chunk, iv_key);
		System.arraycopy(chunk, 0, result, n - 16, chunk.length);
		return result;
	}

	/**
	 * Expects a multiple of 16 bytes and returns the same length, with the padding still present.
	 */
	public static byte[] decrypt(byte[] data, byte[] keys) {
		byte[] result = new byte[data.length];
		byte[] chunk = new byte[16];
		int[] iv_key = expandKey(keys);
		int n;
		for (n = 0; n < data.length; n++) {
			if (n > 0 && n % 16 == 0) {
				chunk = encryptBlock(chunk, iv_key);
				System.arraycopy(chunk, 0, result, n - 16, chunk.length);
			}
			if (n < data.length) {
				chunk[n % 16] = data[n];
			}
		}
		chunk = encryptBlock(chunk, iv_key);
		System.arraycopy(chunk, 0, result, n - 16, chunk.length);
		return result;
	}

	private static int[] expandKey(byte[] keys) {
		// Only whole 4-byte groups of the key are used; a key under 4 bytes leaves L empty, and
		// the modulo by L.length then throws ArithmeticException.
		int i, j, k, Slen = 44, c = (keys.length / 4);
		int[] L = bytesToWords(keys, 4, c);
		int[] S = new int[Slen];
		S[0] = 0xB7E15163; // 幻数0xB7e15163 etc.
		for (i = 1; i < Slen; i++)
			S[i] = S[i - 1] - 0x61C88647; // + 0x9E3779B9
		// Mixing runs three times the larger of the word count and 44: a 16-byte key gives 4 words
		// and 132 passes.
		c = Math.max(c, Slen) * 3;
		int A = 0, B = 0;
		for (i = j = k = 0; k < c; k++) {
			A = S[i] = rotl(S[i] + A + B, 3);
			B = L[j] = rotl(L[j] + A + B, A + B);
			i = (i + 1) % Slen;
			j = (j + 1) % L.length;
		}
		return S;
	}

	private static int[] bytesToWords(byte[] keys, int i, int c) {
		int[] L = new int[c];
		for (int j = 0; j < L.length; j++) {
			L[j] = 0;
		}
		for (int m = 0, n = 0; m < c; m++) {
			// Little-endian: bytes 01 02 03 04 form 0x04030201.
			L[m] = (keys[n++] & 0xff) | ((keys[n++] & 0xff) << 8) | ((keys[n++] & 0xff) << 16) | ((keys[n++] & 0xff) << 24);
		}
		return L;
	}

	private static byte[] encryptBlock(byte[] chunk, int[] iv_key) {
		byte[] result = new byte[chunk.length];
		int[] tmp = new int[chunk.length / 4];
		for (int j = 0; j < tmp.length; j++) {
			tmp[j] = 0;
		}
		for (int n = 0, m = 0; n < tmp.length; n++) {
			tmp[n] = (chunk[m++] & 0xff) | ((chunk[m++] & 0xff) << 8) | ((chunk[m++] & 0xff) << 16) | ((chunk[m++] & 0xff) << 24);
		}

		int a = tmp[0], b = tmp[1], c = tmp[2], d = tmp[3];
		int t, u;
		// Undoes decryptBlock step by step: first it subtracts the final additions, then it runs
		// the rounds from 20 down to 1 with the register rotation reversed.
		c -= iv_key[43];
		a -= iv_key[42];
		for (int i = 20; i >= 1; i--) {
			t = rotl((2 * c + 1) * c, 5);
			u = rotl((2 * a + 1) * a, 5);
			int nextC = rotr(b - iv_key[2 * i + 1], u) ^ t;
			int nextA = rotr(d - iv_key[2 * i], t) ^ u;

			b = a;
			a = nextA;
			d = c;
			c = nextC;
		}
		d -= iv_key[1];
		b -= iv_key[0];
		tmp[0] = a;
		tmp[1] = b;
		tmp[2] = c;
		tmp[3] = d;

		for (int n = 0; n < result.length; n++) {
			result[n] = (byte) ((tmp[n / 4] >>> (n % 4) * 8) & 0xff);
		}
		return result;
	}

	private static byte[] decryptBlock(byte[] chunk, int[] iv_key) {
		byte[] result = new byte[chunk.length];
		int[] tmp = new int[chunk.length / 4];
		for (int j = 0; j < tmp.length; j++) {
			tmp[j] = 0;
		}
		for (int n = 0, m = 0; n < tmp.length; n++) {
			tmp[n] = (chunk[m++] & 0xff) | ((chunk[m++] & 0xff) << 8) | ((chunk[m++] & 0xff) << 16) | ((chunk[m++] & 0xff) << 24);
		}
		int a = tmp[0], b = tmp[1], c = tmp[2], d = tmp[3];
		int t, u;
		// Each of the 20 rounds uses schedule words 2i and 2i+1, so round 20 reaches index 41 and
		// the final additions use 42 and 43.
		b += iv_key[0];
		d += iv_key[1];
		for (int i = 1; i <= 20; i++) {
			t = rotl((2 * b + 1) * b, 5);
			u = rotl((2 * d + 1) * d, 5);
			a = rotl(a ^ t, u) + iv_key[2 * i];
			c = rotl(c ^ u, t) + iv_key[2 * i + 1];

			t = a;
			a = b;
			b = c;
			c = d;
			d = t; // rotate (a, b, c, d) left
		}
		a += iv_key[42];
		c += iv_key[43];
		tmp[0] = a;
		tmp[1] = b;
		tmp[2] = c;
		tmp[3] = d;
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) ((tmp[i / 4] >>> (i % 4) * 8) & 0xff);
		}
		return result;
	}

}
