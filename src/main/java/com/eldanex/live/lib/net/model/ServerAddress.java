/*
 * Plain mutable holder whose two public fields callers set directly.
 */
package com.eldanex.live.lib.net.model;

/** A server's host and port as a web command names it. */
public class ServerAddress {
	public String host;
	public int port;
}
