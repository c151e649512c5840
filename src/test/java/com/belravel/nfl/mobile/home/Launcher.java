/*
 * Test helpers that start the app's launch activity under Robolectric, pump the main looper until
 * a condition holds, and bring up HTTP servers on the port taken from the base_url string
 * resource. launch and waitFor drive the emulated UI. port feeds both startFeedServer and server,
 * and each of those keeps retrying for up to PORT_WAIT milliseconds while the port is busy.
 */
package com.belravel.nfl.mobile.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belravel.nfl.sf.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does (the manifest's launcher activity) and the feeds it reads in live
 * mode on the port of the base_url setting. Another build on this machine may hold that port for a
 * while: both servers wait for it.
 */
public final class Launcher
{
	/**
	 * Two minutes, in milliseconds: how long startFeedServer and server keep retrying a busy port
	 * before failing.
	 */
	private static final long PORT_WAIT = 120000;

	/** The launcher activity of the manifest, started with the launcher's intent. */
	public static Activity launch()
	{
		Context app = RuntimeEnvironment.getApplication();
		// This is the intent a home screen would fire. It is null when the manifest declares no
		// launcher activity, and the next lines then throw.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		try
		{
			// Only the class name is known from the intent, so the class is loaded by reflection;
			// asSubclass fails at once if it is not an Activity.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			// Rethrown as an AssertionError, so launch declares no checked exception and the test
			// fails outright.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// The 15-second deadline is wall-clock time, separate from the looper's simulated clock,
		// which idleFor moves 50 ms per pass.
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			// Moving the looper clock lets delayed tasks run: a task posted 200 ms ahead runs on
			// the fourth pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// The real sleep gives background threads time to progress between passes.
			Thread.sleep(20);
		}
	}

	static int port()
	{
		// Only the port of the URL is used. getPort returns -1 when base_url names no explicit
		// port.
		return URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
	}

	/** The feed server of stubs/server, run as a person runs it; stop it with destroy(). */
	public static Process startFeedServer() throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		long end = System.currentTimeMillis() + PORT_WAIT;
		while (true)
		{
			// The single-file source runs on the same JVM as the tests. Stderr is merged into
			// stdout, so a compile error or stack trace becomes the first line read.
			Process p = new ProcessBuilder(java, "stubs/server/FeedServer.java").redirectErrorStream(true).start();
			// Blocks until the child prints its first line or closes its output.
			String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
			if (line != null && line.startsWith("Feed server listening"))
				return p;
			// Any other first line, such as a bind failure, means this attempt failed, so the
			// process is killed before the retry 500 ms later.
			p.destroy();
			if (System.currentTimeMillis() > end)
				throw new AssertionError("feed server: " + line);
			Thread.sleep(500);
		}
	}

	/** An empty server on the base_url port, for a test's own feeds. */
	public static HttpServer server() throws Exception
	{
		long end = System.currentTimeMillis() + PORT_WAIT;
		while (true)
		{
			try
			{
				// Binds to loopback only; a backlog of 0 means the system default. A held port
				// throws BindException, which is retried every 500 ms until the deadline passes,
				// then rethrown.
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
				s.start();
				return s;
			}
			catch (BindException e)
			{
				if (System.currentTimeMillis() > end)
					throw e;
				Thread.sleep(500);
			}
		}
	}
}
