/*
 * Turns connectivity broadcasts into NetStateListener callbacks. Listeners sit in one static list
 * shared by every receiver instance, so registering needs no receiver object. onReceive walks that
 * list for each connectivity broadcast that carries network info.
 */
package com.eldanex.live.sdk.room.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import java.util.ArrayList;

/**
 * Description: 监测网络变化 
 */
public class NetWorkStateChangeReceiver extends BroadcastReceiver {

	/**
	 * ENABLE when the network is connected and available, DISABLE otherwise.
	 */
	public static enum NetType {
		ENABLE, DISABLE
	};

	/**
	 * Static and de-duplicated by equals, so each listener is called at most once per broadcast.
	 */
	private final static ArrayList<NetStateListener> listeners = new ArrayList<NetStateListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (networkInfo != null) {
				for (NetStateListener listener : listeners) {
					if (State.CONNECTED == networkInfo.getState()
							&& networkInfo.isAvailable()) {
						// Wi‑Fi yields true and mobile yields false; a connected network of any
						// other type notifies no listener.
						if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)							
							listener.onNetStateChanged(NetType.ENABLE, true);
						else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
							listener.onNetStateChanged(NetType.ENABLE, false);
					}
					else
						listener.onNetStateChanged(NetType.DISABLE, false);
				}
			}
		}
	}

	public synchronized static void addListener(NetStateListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized static void removeListener(NetStateListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}
}
