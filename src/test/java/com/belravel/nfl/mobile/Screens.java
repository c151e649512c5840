/*
 * Helpers shared by the screen tests. loadConfig loads the static config and then the config read
 * from the application. intent builds an explicit intent for a screen, and start runs that screen
 * through Robolectric's full setup. waitFor pumps the main looper until a condition holds, and
 * deadUrl gives a loopback URL that refuses connections.
 */
package com.belravel.nfl.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belravel.nfl.mobile.util.config.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Test support: the app's configuration as HomeActivity loads it, screens started as the app
 * starts them, and waiting for a screen's load. Canned mode is the raw config of the test network
 * (qualifier mcc001).
 */
public final class Screens
{
	public static void loadConfig()
	{
		Config.loadStaticConfig();
		Config.loadContextConfig(RuntimeEnvironment.getApplication());
	}

	public static Intent intent(Class<? extends Activity> screen)
	{
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent)
	{
		// setup takes the activity through create, start and resume until it is visible, so its
		// views exist when the call returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (the load runs on its own thread). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Gives up after ten seconds with an AssertionError, so a load that never finishes fails
		// instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			// Idling first applies whatever the load thread posted to the main looper before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the screen did not load");
			// The short sleep gives the load thread time to post before the next pass.
			Thread.sleep(10);
		}
	}

	/** A loopback address where nothing listens: any load from it fails. */
	public static String deadUrl() throws Exception
	{
		// The socket is closed when this returns, so the port it held is left with nothing
		// listening.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			return "http://127.0.0.1:" + s.getLocalPort();
		}
	}
}
