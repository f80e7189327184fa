/*
 * Encrypts and decrypts byte arrays with AES in ECB mode without padding, reusing initialised
 * Cipher objects. encrypt and decrypt each build a CipherSpec from key, transformation and mode,
 * borrow a Cipher through getCipher, run doFinal, then hand it back through releaseCipher on the
 * same spec. The static cacheEnabled flag decides whether ciphers come from cipherCache or are
 * built per call. swapBlocks is a byte permutation that CipherType applies before some AES calls.
 */
package com.eldanex.encrypt;

import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.eldanex.base.ObjectPool;
import com.eldanex.base.supplier.Supplier;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypt  utility class
 */
public class CipherKey {
    public static final CipherKey EMPTY = new CipherKey(CipherType.NO_CIPHER, "");
	final byte[] key;
    public final CipherType type;
	/**
	 * Read by both getCipher and releaseCipher; when false, every call builds and initialises a
	 * new Cipher and release does nothing.
	 */
	private static boolean cacheEnabled = true;

	/**
	 * Returns a Cipher already initialised for the spec's key and mode, either borrowed from that
	 * spec's pool or built on the spot.
	 */
	private static Cipher getCipher(CipherSpec cipherSpec) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		if (cacheEnabled) {
			return cipherCache.getUnchecked(cipherSpec).acquire();
		}
		SecretKeySpec key = new SecretKeySpec(cipherSpec.key, cipherSpec.algorithm);
		Cipher cipher = Cipher.getInstance(cipherSpec.transformation);
		cipher.init(cipherSpec.mode, key);
		return cipher;
	}

	private static void releaseCipher(CipherSpec cipherSpec, Cipher cipher) {
		if (cacheEnabled) {
			cipherCache.getUnchecked(cipherSpec).release(cipher);
		}
	}

	// One pool of up to 10 initialised ciphers per key/algorithm/mode combination
	static final LoadingCache<CipherSpec, ObjectPool<Cipher>> cipherCache = CacheBuilder.newBuilder()
		.build(CacheLoader.from(new Function<CipherSpec, ObjectPool<Cipher>>() {
			// Runs the first time a spec is looked up; the Supplier closes over that spec, so
			// every Cipher the pool creates uses the same key, algorithm and mode.
			@Override
			public ObjectPool<Cipher> apply(final CipherSpec spec) {
				return new ObjectPool<Cipher>(10, new Supplier<Cipher>() {
					@Override
					public Cipher create() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
						SecretKeySpec key = new SecretKeySpec(spec.key, spec.algorithm);
						Cipher cipher = Cipher.getInstance(spec.transformation);
						cipher.init(spec.mode, key);
						return cipher;
					}
				});
			}
		}));
    /**
     * The key string is turned into bytes with the platform default charset.
     */
    private CipherKey(CipherType type, String key) {
        this.type = type;
        this.key = key.getBytes();
    }

    private static void swapBytes(byte[] bb, int x, int y) {
        byte b=bb[x];
        bb[x]=bb[y];
        bb[y]=b;
    }
    /**
     * Swaps, in place, the byte at each even index x below half the length with the byte at x +
     * half, and returns the same array. For 8 bytes, half is 4, so 0↔4 and 2↔6 swap while odd
     * positions stay. The pairs are disjoint, so a second call restores the input.
     */
    static byte[] swapBlocks(byte[] bb) {
        int length=bb.length/2;
        for (int x=0;x<length;x+=2){
            swapBytes(bb, x, x + length);
        }
        return bb;
    }

    /**
     * Input must be a whole number of 16-byte blocks; the output has the same length.
     */
    static byte[] decrypt(final byte[] aesKey, final byte[] aesEncryptedMsg) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		CipherSpec cipherSpec = new CipherSpec(aesKey, "AES", "AES/ECB/NoPadding", Cipher.DECRYPT_MODE);
		Cipher cipher = getCipher(cipherSpec);
		byte[] data = cipher.doFinal(aesEncryptedMsg);
		releaseCipher(cipherSpec, cipher);
		return data;
    }
    /**
     * Zero-fills data up to the next multiple of 16, since NoPadding takes only whole blocks: 20
     * bytes become (20+15)/16*16 = 32 with 12 zeros appended, while 16 bytes pass unchanged;
     * decrypt does not strip these zeros.
     */
    static byte[] encrypt(final byte[] aesKey, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		CipherSpec cipherSpec = new CipherSpec(aesKey, "AES", "AES/ECB/NoPadding", Cipher.ENCRYPT_MODE);
		Cipher cipher = getCipher(cipherSpec);
		if (data.length%16!=0){
            byte[] copyData=new byte[(data.length+15)/16*16];
            System.arraycopy(data, 0, copyData, 0, data.length);
            data=copyData;
        }
        byte[] result= cipher.doFinal(data);

		releaseCipher(cipherSpec, cipher);
		return result;
    }


	/**
	 * Cache key for cipherCache; equals and hashCode compare key bytes by content, so equal keys
	 * in separate arrays share one pool. The array is held by reference, so it must not change
	 * after being used as a key.
	 */
	static class CipherSpec {
		final byte[] key;
		final String algorithm;
		final String transformation;
		final int mode;

		public CipherSpec(byte[] key, String algorithm, String transformation, int mode) {
			this.key = key;
			this.algorithm = algorithm;
			this.transformation = transformation;
			this.mode = mode;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CipherSpec other = (CipherSpec) obj;
			if (algorithm == null) {
				if (other.algorithm != null)
					return false;
			} else if (!algorithm.equals(other.algorithm))
				return false;
			if (mode != other.mode)
				return false;
			if (!Arrays.equals(key, other.key))
				return false;
			if (transformation == null) {
				if (other.transformation != null)
					return false;
			} else if (!transformation.equals(other.transformation))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((algorithm == null) ? 0 : algorithm.hashCode());
			result = prime * result + mode;
			result = prime * result + Arrays.hashCode(key);
			result = prime * result + ((transformation == null) ? 0 : transformation.hashCode());
			return result;
		}
	}
}
