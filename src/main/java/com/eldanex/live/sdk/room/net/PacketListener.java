/*
 * Callback that PacketSender invokes with every frame its TCP client reads.
 */
package com.eldanex.live.sdk.room.net;

public interface PacketListener {
    void onReceive(byte[] data);
}
