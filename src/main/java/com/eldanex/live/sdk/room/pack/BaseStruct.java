/*
 * Abstract base for Serializable packet structs, each of which fills its own fields from a
 * PacketBuffer in serialize.
 */
package com.eldanex.live.sdk.room.pack;

import com.eldanex.guagua.room.identity.PacketBuffer;

import java.io.EOFException;
import java.io.Serializable;

public abstract class BaseStruct implements Serializable
{
	private static final long serialVersionUID = 1L;

	public abstract void serialize(PacketBuffer buffer) throws EOFException;
}
