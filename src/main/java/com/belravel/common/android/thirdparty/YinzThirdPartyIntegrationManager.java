/*
 * Static methods that answer every query as if no account exists. The login status is always false
 * and the ticketing login intent is always null. Both request methods return without doing
 * anything, so callers must handle the absent answers themselves.
 */
package com.belravel.common.android.thirdparty;

import android.app.Activity;
import android.content.Intent;

/**
 * Plain stand-in for the app's third-party sign-in (ticketing account and single sign-on
 * profile), a sign-in service that is not rebuilt here: this app carries no such integration,
 * so nobody is logged in, no ticketing login screen is available, and a request for a login
 * screen or a profile gets no answer.
 */
public class YinzThirdPartyIntegrationManager {

	public static boolean getLoginStatus() {
		return false;
	}

	/**
	 * @return the login screen of the ticketing provider configured under configId; null without one
	 */
	public static Intent getTicketingLoginIntentFromListener(String configId) {
		return null;
	}

	/**
	 * Returns at once: no screen is started and every argument is ignored.
	 */
	public static void requestYCLoginIntent(Activity activity, String featureId, Object option1, boolean flag1, Object option2, boolean flag2) {
	}

	public static void requestYCProfileForSegment(String segment, boolean loggedIn, Object listener) {
	}
}
