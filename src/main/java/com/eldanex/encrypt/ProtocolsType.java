/*
 * Pairs a protocol version byte with a byte order for multi-byte values; both constants carry
 * version 1 and differ only in order.
 */
package com.eldanex.encrypt;

import java.nio.ByteOrder;

public enum ProtocolsType {
    CV1((byte) 1,ByteOrder.LITTLE_ENDIAN),
    TCV1((byte) 1,ByteOrder.BIG_ENDIAN);
    public final byte version;
	public final ByteOrder byteOrder;

    private ProtocolsType(byte version, ByteOrder byteOrder) {
        this.version = version;
		this.byteOrder = byteOrder;
    }

}
