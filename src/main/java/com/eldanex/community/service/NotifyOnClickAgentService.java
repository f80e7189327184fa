/*
 * A started service that, for each start request, reads the String extra "model" from its intent,
 * compares it with "aq" and then stops itself. It offers no binding.
 */
package com.eldanex.community.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eldanex.live.lib.util.Logger;

public class NotifyOnClickAgentService extends Service{

	@Override
	public void onCreate() {
		Logger.debug("NotifyOnClickAgentService","onCreate");
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("NotifyOnClickAgentService","onStart");
		String command = (String)intent.getSerializableExtra("model");

		if(command != null)
		{
			if(command.equals("aq"))
			{
				 
			}
		}
		// Stopping inside onStartCommand ends the service after every start request, and
		// START_NOT_STICKY means the system does not recreate it after a kill.
		stopSelf();
		return START_NOT_STICKY;
		
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("NotifyOnClickAgentService","ondestroy");
	}

}
