package com.eldanex.live.lib.net.base;

/**
 * Network client base; its class object is the lock of the room managers' lazy creation.
 */
public class NetClient {
}
