package com.belravel.nfl.mobile.fanzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.mobile.util.config.Config;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the fan-zone tests share: the app's static config, waiting for the screens' worker
 * threads, a feed server on loopback that records what it is sent, and reading a dialog.
 */
public class FanzoneTests
{
	static
	{
		Config.loadStaticConfig();
	}

	/** Canned mode, or live mode against the given server. */
	public static void mode(HttpServer server)
	{
		BaseConfig.CANNED = server == null;
		BaseConfig.BASE_URL = server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Runs the main looper until the condition holds (worker threads post back to it). */
	public static void await(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** The dialog shown last, once there is one. */
	public static AlertDialog awaitDialog() throws Exception
	{
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The message of the dialog shown last; the dialog is closed with its first button. */
	public static String awaitDialogMessage() throws Exception
	{
		AlertDialog d = awaitDialog();
		String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** One request the server took: "METHOD path?query", its headers and its body. */
	public static class Request
	{
		public String line, body;
		public com.sun.net.httpserver.Headers headers;
	}

	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	public HttpServer server;

	/**
	 * A server on loopback that answers GET path with the canned raw file of the same screen
	 * (pairs of path and file contents) and records every request; status is what POSTs get.
	 */
	public HttpServer start(final int[] postStatus, final String... pathAndBody) throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Request r = new Request();
			r.line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			r.headers = exchange.getRequestHeaders();
			r.body = read(exchange.getRequestBody());
			requests.add(r);
			byte[] out = new byte[0];
			int status = 404;
			if ("POST".equals(exchange.getRequestMethod()))
				status = postStatus[0];
			else
				for (int i = 0; i < pathAndBody.length; i += 2)
					if (exchange.getRequestURI().getPath().startsWith(pathAndBody[i]))
					{
						status = 200;
						out = pathAndBody[i + 1].getBytes("UTF-8");
					}
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static String read(InputStream in) throws java.io.IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toString("UTF-8");
	}

	/** A raw resource of the app as text (the canned feeds serve as the live ones). */
	public static String raw(int id) throws Exception
	{
		return read(org.robolectric.RuntimeEnvironment.getApplication().getResources().openRawResource(id));
	}

	/** A private view field of a screen, such as a titlebar button it keeps. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			}
			catch (NoSuchFieldException e) { }
		throw new NoSuchFieldException(name);
	}

	public void stop()
	{
		if (server != null) server.stop(0);
	}
}
