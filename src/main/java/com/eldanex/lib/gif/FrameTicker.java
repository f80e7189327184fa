/*
 * Singleton that runs one background thread calling every registered FrameCallback roughly every
 * 20 ms. Adding a new listener starts the thread if none exists; the thread clears its own fields
 * and exits when it finds no listeners, so a later add starts a fresh thread. The listener list
 * and thread state are guarded by the instance lock.
 */
package com.eldanex.lib.gif;

import android.os.SystemClock;

import java.util.ArrayList;

public class FrameTicker implements Runnable
{
	private static FrameTicker instance = new FrameTicker();
	private ArrayList<FrameCallback> listeners = null;
	private boolean running = false;
	private Thread thread;

	private FrameTicker()
	{
	}

	public static FrameTicker getInstance()
	{
		return instance;
	}

	public void addListener(FrameCallback listener)
	{
		synchronized (this)
		{
			if (listeners == null)
				listeners = new ArrayList<FrameCallback>();

			// A listener already present is ignored, and only a new one can trigger a thread
			// start.
			if (!listeners.contains(listener))
			{
				listeners.add(listener);
				startThread();
			}
		}
	}

	public void removeListener(FrameCallback listener)
	{
		synchronized (this)
		{
			if (listeners == null)
				return; // ignore
			listeners.remove(listener);
		}
	}

	private void startThread()
	{
		synchronized (this)
		{
			if (!running)
			{
				if (thread == null)
				{
					running = true;
					thread = new Thread(this);
					thread.start();
				}
			}
		}
	}

	private void clearThread()
	{
		running = false;
		thread = null;
	}

	@Override
	public void run()
	{
		// The lock is held only for the emptiness check; the callbacks below run outside it.
		while (running)
		{
			try
			{

				synchronized (this)
				{
					if (listeners == null)
					{
						clearThread();
						return;
					}
					if (listeners.size() == 0)
					{
						clearThread();
						return;
					}
				}

				long startTime = System.currentTimeMillis();

				for (int i = 0; i < listeners.size(); i++)
					listeners.get(i).onFrame();

				long dur = System.currentTimeMillis() - startTime;
				// Pads each tick to 20 ms, e.g. callbacks taking 7 ms lead to a 13 ms sleep; at 20
				// ms or more there is no sleep.
				long SCHEDULE_FPS = 20; // ms
				if (dur < SCHEDULE_FPS)
					SystemClock.sleep(SCHEDULE_FPS - dur);

			}catch(Throwable t)
			{
				// A throwing callback is only printed, so the loop keeps ticking.
				t.printStackTrace();
			}

		}
	}
}
