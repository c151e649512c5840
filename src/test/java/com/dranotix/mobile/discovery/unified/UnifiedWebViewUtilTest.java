/*
 * Checks that appviewMfaCompletedSuccess puts the token into a JavaScript call with its quote and
 * backslash escaped. It also checks that the method returns that script and hands the very same
 * string to the WebView for evaluation.
 */
package com.dranotix.mobile.discovery.unified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnifiedWebViewUtilTest {

	@Test
	public void escapesTheTokenItPutsIntoScriptAndRunsIt() {
		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		String script = UnifiedWebViewUtil.appviewMfaCompletedSuccess(webView, "a\"b\\c");

		// The token holds a quote and a backslash; inside the script each is preceded by a
		// backslash, so the JSON string stays closed.
		assertEquals("appviewInitMFACompleted({\"success\": true, \"dvt\": \"a\\\"b\\\\c\"})", script);
		assertEquals(script, shadowOf(webView).getLastEvaluatedJavascript());
	}
}
