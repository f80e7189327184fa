/*
 * Declares a serializable base type whose subclasses write themselves into a ByteArrayStream
 * through serialize.
 */
package com.eldanex.live.sdk.room.constants;

import com.eldanex.live.lib.util.ByteArrayStream;

import java.io.Serializable;

public abstract class BaseStruct implements Serializable {
	private static final long serialVersionUID = 1L;
	public abstract void serialize(ByteArrayStream ba);
}
