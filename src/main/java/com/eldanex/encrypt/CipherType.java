/*
 * Lists the cipher choices, each tied to a one-byte id, and gives each constant its own encrypt,
 * decrypt and veriferLength. NO_CIPHER returns its input unchanged, AES_C and AES_C_LOGIN delegate
 * to CipherKey's AES routines, and RC6_C delegates to Rc6Cipher. getCipherType turns a received id
 * byte back into a constant.
 */
package com.eldanex.encrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public enum CipherType {
    NO_CIPHER(0) {

        /**加密
         * @see CipherType#encrypt(byte[], byte[])
         */
        @Override
        public byte[] encrypt(byte[] aesKey, byte[] data) {
            // Returns the same array, not a copy.
            return data;
        }

        /**解密
         * @see CipherType#decrypt(byte[], byte[])
         */
        @Override
        public byte[] decrypt(byte[] aesKey, byte[] aesEncryptedMsg) {
            return aesEncryptedMsg;
        }

        @Override
        public boolean veriferLength(int dataLength, int offset) {
            // Accepts any length but only offset 0.
            return offset==0;
        }
    },
    AES_C(1) {

        /**加密
         * @see CipherType#encrypt(byte[], byte[])
         */
        @Override
        public byte[] encrypt(byte[] aesKey, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            return CipherKey.encrypt(aesKey, data);
        }

        /**解密
         * @see CipherType#decrypt(byte[], byte[])
         */
        @Override
        public byte[] decrypt(byte[] aesKey, byte[] aesEncryptedMsg) throws InvalidKeyException,
                NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            return CipherKey.decrypt(aesKey, aesEncryptedMsg);

        }

        @Override
        public boolean veriferLength(int dataLength, int offset) {
            // Requires whole 16-byte blocks and an offset below 16: (32, 0) passes, while (30, 0)
            // and (32, 16) fail.
            return dataLength%16==0 && offset< 16;
        }

    },
    RC6_C(2) {
        @Override
        public byte[] encrypt(byte[] aesKey, byte[] data) {
            // Rc6Cipher takes the data first and the key second.
            return Rc6Cipher.encrypt(data, aesKey);
        }

        @Override
        public byte[] decrypt(byte[] aesKey, byte[] aesEncryptedMsg) {
            return Rc6Cipher.decrypt(aesEncryptedMsg,aesKey);
        }

        @Override
        public boolean veriferLength(int dataLength, int offset) {
            return dataLength%16==0 && offset<16;
        }
    },
    /**
     * Its id 255 narrows to the byte -1, so getCipherType must be given (byte) 0xFF to find it.
     */
    AES_C_LOGIN(255) {


        @Override
        public byte[] encrypt(byte[] aesKey, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            // swapBlocks rearranges the caller's array in place before CipherKey pads and encrypts
            // it, so the swap covers the original length only.
            return CipherKey.encrypt(aesKey, CipherKey.swapBlocks(data));
        }

        @Override
        public byte[] decrypt(byte[] aesKey, byte[] aesEncryptedMsg) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            // Here the swap is applied to the ciphertext before AES decryption, and it also
            // modifies the array passed in.
            return CipherKey.decrypt( aesKey, CipherKey.swapBlocks(aesEncryptedMsg));
        }

        @Override
        public boolean veriferLength(int dataLength, int offset) {
            // Rejects every length and offset.
            return false;
        }
    };


    private CipherType(int id) {
        // Stored as a byte, so ids above 127 wrap to negative values.
        this.id = (byte) id;
    }
    /**
     * Linear scan over all constants; returns null for an id no constant has, such as 3, so
     * callers must check the result.
     */
    public static CipherType getCipherType(byte id){
        for (CipherType ciphetType : CipherType.values()) {
            if (ciphetType.id == id) {
                return ciphetType;
            }
        }
        return null;
    }

    public final byte id;






    /**
     * 加密
     *
     * @param aesKey
     *            加密KEY
     * @param data
     *            待加密dara
     * @return 加密后的data
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public abstract byte[] encrypt(final byte[] aesKey, final byte[] data) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * 解密
     *
     * @param aesKey
     *            解密KEY
     * @param aesEncryptedMsg
     *            待解密data
     * @return 解密后的data
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public abstract byte[] decrypt(final byte[] aesKey, final byte[] aesEncryptedMsg) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    public abstract boolean veriferLength(int dataLength,int offset);
}
