/*
 * Builds each report as an ordered map of query parameters. start adds type, major, minor, detail
 * and start time; open adds a random key and remembers the map; close removes it, adds status and
 * duration, and sends it. Only access to the shared table is synchronized, so calls may come from
 * any thread. Each report is a GET request on a new thread, and nothing waits for or checks the
 * answer.
 */
package com.belravel.common.android.analytics;

import android.content.Context;
import android.os.SystemClock;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Reports what the user does to the app's analytics server (the url in RES_STRING_URL_REPORT):
 * events, page loads and views, and requests. start* calls return a key that the matching end or
 * error call takes; each report goes out on its own thread as query parameters.
 */
public class AnalyticsManager
{
	/** string resource ids Config sets */
	public static int RES_STRING_APP_ID = 0;
	public static int RES_STRING_APP_VERSION = 0;
	public static int RES_STRING_URL_REPORT = 0;
	public static int RES_STRING_GAN_ID = 0;

	public static String REPORT_VERSION = "";
	public static String CLIENT_ANALYTICS_VERSION = "";

	/** when set, every report is also written to the debug log */
	public static boolean LOGGING = false;
	public static boolean ANALYTICS_ENABLED = true;

	/**
	 * Holds the reports that have started but not ended, by key. An entry only leaves through
	 * close, so a report that is never ended stays here.
	 */
	private static final HashMap<String, Map<String, String>> open = new HashMap<String, Map<String, String>>();

	public static void registerEvent(String major, String minor, String event)
	{
		// Events get no key and are not kept: they go out once, with a start time but no status or
		// duration.
		report(start("event", major, minor, event));
	}

	public static String startPageLoad(String major, String minor, String gan) { return open(start("pageload", major, minor, gan)); }
	public static String startPageView(String major, String minor, String gan) { return open(start("pageview", major, minor, gan)); }
	public static String startRequest(String major, String minor, String event) { return open(start("request", major, minor, event)); }

	public static void endPageLoad(String key) { close(key, "end", null); }
	public static void endPageView(String key) { close(key, "end", null); }
	public static void endRequest(String key) { close(key, "end", null); }
	public static void errorPageLoad(String key, String error) { close(key, "error", error); }
	public static void errorRequest(String key, String error) { close(key, "error", error); }

	/**
	 * Reports that the page's data arrived, and whether the user was inside the venue; the page
	 * stays open until it ends.
	 */
	public static void loadedPageLoad(String key, boolean in_venue)
	{
		Map<String, String> p;
		synchronized(open) { p = open.get(key); }
		// Unknown, null or already closed keys are ignored.
		if(p == null)
			return;
		// The map is copied so that "loaded", venue and duration go into this report only. The
		// stored entry stays as it was for the later end report.
		p = new LinkedHashMap<String, String>(p);
		p.put("status", "loaded");
		p.put("venue", String.valueOf(in_venue));
		// Duration is the time elapsed since start in milliseconds: a start of "10000" read back
		// at 12500 gives "2500".
		p.put("duration", String.valueOf(SystemClock.elapsedRealtime() - Long.parseLong(p.get("start"))));
		report(p);
	}

	private static Map<String, String> start(String type, String major, String minor, String detail)
	{
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("type", type);
		p.put("major", major);
		p.put("minor", minor);
		p.put("detail", detail);
		// elapsedRealtime does not follow wall-clock changes. It is stored as a string so later
		// calls can parse it back.
		p.put("start", String.valueOf(SystemClock.elapsedRealtime()));
		return p;
	}

	private static String open(Map<String, String> p)
	{
		String key = UUID.randomUUID().toString();
		// The key also goes into the opening report, so the opening and closing reports carry the
		// same key.
		p.put("key", key);
		synchronized(open) { open.put(key, p); }
		report(p);
		return key;
	}

	private static void close(String key, String status, String error)
	{
		Map<String, String> p;
		// The key is removed under the lock, so when end and error race for one key, only the
		// first one reports.
		synchronized(open) { p = open.remove(key); }
		if(p == null)
			return;
		p.put("status", status);
		if(error != null)
			p.put("error", error);
		p.put("duration", String.valueOf(SystemClock.elapsedRealtime() - Long.parseLong(p.get("start"))));
		report(p);
	}

	private static void report(Map<String, String> p)
	{
		if(LOGGING)
			DLog.v("Analytics " + p);
		final Context context = BaseApplication.getInstance();
		// A report is dropped after logging when analytics is off, when there is no application
		// yet, or when no report url resource is set. Nothing is queued for later.
		if(!ANALYTICS_ENABLED || context == null || RES_STRING_URL_REPORT == 0)
			return;
		// The map is copied so the fields added below do not change the caller's map, which may
		// still be in the open table.
		final Map<String, String> params = new LinkedHashMap<String, String>(p);
		params.put("report", REPORT_VERSION);
		params.put("client", CLIENT_ANALYTICS_VERSION);
		if(RES_STRING_APP_ID != 0)
			params.put("app", context.getString(RES_STRING_APP_ID));
		if(RES_STRING_APP_VERSION != 0)
			params.put("version", context.getString(RES_STRING_APP_VERSION));
		if(RES_STRING_GAN_ID != 0)
			params.put("gan", context.getString(RES_STRING_GAN_ID));
		final String url = context.getString(RES_STRING_URL_REPORT);
		new Thread() { public void run() {
			// Default parameters are left out and the response is ignored.
			ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, params, false);
		}}.start();
	}
}
