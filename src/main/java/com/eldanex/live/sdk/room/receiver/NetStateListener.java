/*
 * Callback that NetWorkStateChangeReceiver invokes with the enable state and a Wi‑Fi flag.
 */
package com.eldanex.live.sdk.room.receiver;

/**
 * Description: 网络变化监听
 */
public interface NetStateListener {

	void onNetStateChanged(NetWorkStateChangeReceiver.NetType newNetState, boolean networkState);

}
