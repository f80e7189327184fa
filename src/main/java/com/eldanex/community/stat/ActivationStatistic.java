/*
 * Sends one device-activation report to a stats server over TCP. Starting the thread runs run(),
 * which builds a TcpSocketClient with the AES key and registers this object as its listener. When
 * onConnected fires, sendActivationStatistic assembles a little-endian packet from the app
 * channel, the version and the device id, and sends it. The device-id block from buildDidPacket is
 * written twice: AES-encrypted with the fixed IV, then in plain form. Replies are only logged.
 */
package com.eldanex.community.stat;

import com.eldanex.community.LiveApplication;
import com.eldanex.encrypt.CipherType;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.net.tcp.TcpListener;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;
import com.eldanex.live.lib.util.ByteArrayStream;
import com.eldanex.live.lib.util.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ActivationStatistic extends Thread implements TcpListener {
	/**
	 * Only the first 32 characters are kept, giving a 32-byte AES key; the IV below is cut to the
	 * 16 bytes AES needs.
	 */
	private static final byte[] aesKey = "AES_KEY_PLACEHOLDER_0000000000000000".substring(0, 32).getBytes();
	private static final byte[] aesIv = "AES_IV_PLACEHOLDER_000".substring(0, 16).getBytes();
	private TcpSocketClient client;

	@Override
	public void run() {
		String host = "stats.example";
		int port = 2108;
		Logger.info("ActivationStatistic", "run, ip = " + host + ", port = " + port);
		client = new TcpSocketClient(host, port, aesKey);
		client.setTcpListener(this);
	}

	@Override
	public void onError(int errNo, String errMsg) {

	}

	@Override
	public void onConnected() {
		// Exceptions from building, encrypting or sending the packet are caught and printed here,
		// so they never propagate into the client's callback.
		try {
			this.sendActivationStatistic();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onData(byte[] datas) {
		Logger.info("ActivationStatistic", "onReceiveData datas = " + datas);
	}

	private void sendActivationStatistic() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		ByteArrayStream requestStream = new ByteArrayStream();
		requestStream.writeShortLE((short) 14);
		requestStream.writeByte((byte) 0);

		long channel = DensityUtil.parseChannel(LiveApplication.channel);
		requestStream.writeLongLE(channel);
		requestStream.writeIntLE(53);
		// Dots are stripped before parsing, so "2.3.1" is passed as "231"; the cast to short keeps
		// only the low 16 bits of the result.
		short version = (short) DensityUtil.parseVersion(LiveApplication.appVersion.replace(".", ""));
		requestStream.writeShortLE(version);
		
		byte[] rawDid = buildDidPacket();
		byte[] did = CipherType.AES_C.encrypt(aesIv, rawDid);
		CipherType.AES_C.decrypt(aesIv, did);
		
		requestStream.writeBytes(did, 0, did.length);
		requestStream.writeBytes(rawDid, 0, rawDid.length);
		requestStream.writeShortLE((short) 0);
		requestStream.writeShortLE((short) 0);
		requestStream.writeLongLE(0L);
		Logger.info("ActivationStatistic", "sendActivationStatistic, channel = " + channel + ", version = " + version + ", did = " + new String(rawDid));

		
		client.send(requestStream.toByteArray());
	}

	// Device id padded/truncated to 28 bytes, followed by the byte sum as a checksum
	private byte[] buildDidPacket() {
		byte[] tmp = LiveApplication.deviceId.getBytes();
		byte[] padded = new byte[28];
		// An id longer than 28 bytes is cut off, and a shorter one leaves zero bytes at the end;
		// getBytes uses the platform default charset.
		System.arraycopy(tmp, 0, padded, 0, tmp.length > 28 ? 28 : tmp.length);
		
		// Java bytes are signed, so any byte of 0x80 or more lowers the sum; for example, id "ab"
		// gives 97 + 98 = 195, and the zero padding adds nothing.
		int checkSum = 0;
		for (int i = 0; i < 28; i++) {
			checkSum += padded[i];
		}
		
		ByteArrayStream stream = new ByteArrayStream();
		stream.writeBytes(padded, 0, 28);
		stream.writeIntLE(checkSum);
		return stream.toByteArray();
	}
}
