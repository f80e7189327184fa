/*
 * Frames one message for the TCP stream: the body is encrypted with the chosen cipher and key,
 * then placed between a fixed 3-byte header and a 3-byte trailer, with protocol version, sequence,
 * cipher id, content length and padding length in front. TcpSocketClient's reader parses the same
 * 11-byte prefix.
 */
package com.eldanex.live.lib.net.tcp;

import com.eldanex.encrypt.CipherType;
import com.eldanex.encrypt.ProtocolsType;
import com.eldanex.live.lib.net.utils.BytesUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PacketEncoder {

    private static final byte[] HEADER = new byte[]{0x03, 0x02, 0x01};    // 包头
    private static final byte[] TRAILER = new byte[]{0x06, 0x05, 0x04};   // 包尾

    private short sequence;   // 2byte
    public byte[] key;
    private CipherType cipherType;
    private final ProtocolsType protocolsType;

    private PacketEncoder(byte[] key, CipherType cipherType, ProtocolsType protocolsType) {
        // The first sequence is random in 0 to 1999; it rises by one per packet and, being a
        // short, wraps from 32767 to -32768.
        sequence = (short) (Math.random() * 2000);
        this.key = key;
        this.cipherType = cipherType;
        this.protocolsType = protocolsType;

    }


    public static PacketEncoder newInstance(byte[] key, CipherType cipherType) {
        return newInstanceWithProtocol(key, cipherType, ProtocolsType.CV1);
    }

    public static PacketEncoder newInstanceWithProtocol(byte[] key, CipherType cipherType, ProtocolsType protocolsType) {
        return new PacketEncoder(key, cipherType, protocolsType);
    }

    public void setCipherType(CipherType cipherType) {
        this.cipherType = cipherType;
    }

    public byte[] encode(byte[] originBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        return encodeWith(originBytes, cipherType);


    }

    /**
     * Uses the given cipher for this packet only; the default set by setCipherType is unchanged.
     */
    public byte[] encodeWith(byte[] originBytes, CipherType cipher) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Oversized bodies throw before encryption, so they use no sequence number.
        if (originBytes.length > 2048) {
            throw new IllegalArgumentException("打包包体长度：" + originBytes.length + " 超过限制2048");
        }

        byte[] content = cipher.encrypt(key, originBytes);


        // Framing takes 14 bytes plus the ciphertext, so a 32-byte ciphertext gives a 46-byte
        // packet.
        byte[] buffer = new byte[HEADER.length + 1 + 2 + 1 + 2 + 2 + content.length + TRAILER.length];

        int startFrom = 0;

        // 包头，3 bytes
        System.arraycopy(HEADER, 0, buffer, startFrom, 3);
        startFrom += 3;

        // 协议， 1 byte
        buffer[startFrom] = protocolsType.version;
        startFrom += 1;

        // sequence，2 bytes
        BytesUtil.putShort(buffer, startFrom, sequence);
        sequence++;
        startFrom += 2;

        // cipher type, 1 byte

        buffer[startFrom] = cipher.id;
        startFrom += 1;

        // 内容 长度 2 bytes
        BytesUtil.putShort(buffer, startFrom, (short) (content.length));
        // The length is stored as a signed short; the reader masks it with 0xFFFF to get it back
        // unsigned.
        startFrom += 2;

        // 填充长度 2 bytes
        BytesUtil.putShort(buffer, startFrom, (short) (content.length - originBytes.length));
        // The padding field holds ciphertext size minus plaintext size, e.g. 20 input bytes
        // encrypted to 32 store 12.
        startFrom += 2;


        // 内容
        System.arraycopy(content, 0, buffer, startFrom, content.length);
        startFrom += content.length;
        // 包尾， 3bytes
        System.arraycopy(TRAILER, 0, buffer, startFrom, 3);
        return buffer;


    }

}
