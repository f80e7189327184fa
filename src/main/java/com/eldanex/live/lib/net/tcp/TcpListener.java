/*
 * Callbacks through which TcpSocketClient reports connecting, failure and each received message.
 */
package com.eldanex.live.lib.net.tcp;

public interface TcpListener 
{
    void onConnected();
    void onError(int errorCode, String message);
    void onData(byte[] data);
}
