/*
 * Runs the real reporting path against a local HTTP server. The test app swaps in Resources that
 * answer two made-up string ids with the server's address and an app id, and AnalyticsManager is
 * pointed at those ids. The test then checks the query of the one request that is sent.
 */
package com.belravel.common.android.analytics;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import com.belravel.common.android.application.BaseApplication;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsManagerTest.ReportingApp.class)
public class AnalyticsManagerTest {

	/** string resource ids the test's app answers, standing for the ones Config sets */
	static final int URL_REPORT = 1, APP_ID = 2;
	/**
	 * Static so that the app's Resources, which Robolectric creates, can read the address the test
	 * sets.
	 */
	static String reportUrl;

	public static class ReportingApp extends BaseApplication {
		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			// A fresh Resources over the same assets that overrides only getString; every other id
			// falls through to the real strings.
			return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == URL_REPORT ? reportUrl : id == APP_ID ? "APP" : super.getString(id);
				}
			};
		}
	}

	@Test
	public void anEventIsReportedToTheReportUrl() throws Exception {
		BlockingQueue<String> reports = new ArrayBlockingQueue<>(1);
		// Port 0 lets the system pick a free port, which is read back to build reportUrl.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/report", exchange -> {
			reports.add(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			reportUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/report";
			AnalyticsManager.RES_STRING_URL_REPORT = URL_REPORT;
			AnalyticsManager.RES_STRING_APP_ID = APP_ID;
			AnalyticsManager.REPORT_VERSION = "3";

			AnalyticsManager.registerEvent("Radio", "stream 1", "Start");

			// The report is not sent on the test thread, so the test waits up to 20 s; on a
			// timeout the value is null and the next line fails.
			String query = reports.poll(20, TimeUnit.SECONDS);
			assertEquals("type=event&major=Radio&minor=stream+1&detail=Start",
					query.substring(0, query.indexOf("&start=")));
			assertEquals(true, query.matches(".*&report=3&client=[^&]*&app=APP.*"));
		} finally {
			server.stop(0);
			// Reset so that later tests don't report to this stopped server.
			AnalyticsManager.RES_STRING_URL_REPORT = 0;
			AnalyticsManager.RES_STRING_APP_ID = 0;
		}
	}
}
