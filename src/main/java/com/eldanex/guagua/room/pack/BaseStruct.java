/*
 * Base for packet structures that fill their own fields from a PacketBuffer in parse. Each
 * subclass reads its fields in wire order, and parse may throw if data runs out, a string cannot
 * be decoded, or JSON is malformed.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.identity.PacketBuffer;

import java.io.EOFException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public abstract class BaseStruct implements Serializable{
	
	public abstract void parse(PacketBuffer msgPack)
			 throws EOFException, UnsupportedEncodingException, JSONException;
}
