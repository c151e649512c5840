/*
 * Holds at most one periodic refresh at a time in static fields, guarded by the class lock.
 * Starting a new one cancels the previous one, and each tick schedules the next only while the
 * activity still wants updates.
 */
package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;

/**
 * Refreshes the screen in front every AUTOUPDATE_PERIOD milliseconds (0: never) while it wants
 * to be refreshed.
 */
public class AutoupdateManager
{
	public interface AutoupdatingActivity
	{
		boolean shouldAutoupdate();
		void autoupdate();
	}

	/** the user's setting, in milliseconds */
	public static long AUTOUPDATE_PERIOD = 30000;

	private static Handler handler;
	private static Runnable tick;

	/**
	 * Starts the refreshes of activity on handler's thread, ending those of any other.
	 */
	public static synchronized void startUpdating(final AutoupdatingActivity activity, final Handler h)
	{
		stopUpdating();
		// A period of zero or less leaves nothing scheduled, after stopping any earlier loop.
		if(AUTOUPDATE_PERIOD <= 0)
			return;
		handler = h;
		tick = new Runnable() { public void run() {
			if(activity.shouldAutoupdate())
			{
				activity.autoupdate();
				// Once shouldAutoupdate returns false the chain ends, and only another
				// startUpdating starts it again.
				h.postDelayed(this, AUTOUPDATE_PERIOD);
			}
		}};
		// The first refresh comes after one full period, not immediately.
		h.postDelayed(tick, AUTOUPDATE_PERIOD);
	}

	public static synchronized void stopUpdating()
	{
		if(handler != null)
			handler.removeCallbacks(tick);
		handler = null;
		tick = null;
	}
}
