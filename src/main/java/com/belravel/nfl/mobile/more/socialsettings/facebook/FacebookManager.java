/*
 * Keeps one static session object shared by every caller. initializeFacebook must run before
 * getFacebook or checkAuthorization, since the field stays null until then.
 */
package com.belravel.nfl.mobile.more.socialsettings.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.belravel.common.android.util.DLog;
import com.facebook.android.Facebook;

/**
 * Holds the app's one social-network session (stubs/java/com/facebook/android stands in for the
 * network's SDK).
 */
public class FacebookManager
{
	private static Facebook facebook;

	public static void initializeFacebook(Context context)
	{
		// Each call replaces the session with a new one.
		facebook = new Facebook();
	}

	public static Facebook getFacebook()
	{
		return facebook;
	}

	/**
	 * @return true when signed in; otherwise starts the sign-in and returns false, so the caller
	 *         shares on the next try
	 */
	public static boolean checkAuthorization(Activity activity)
	{
		if (facebook.isSessionValid()) return true;
		// Sign-in starts with a listener that only logs the outcome, so nothing retries the share
		// when sign-in finishes.
		facebook.authorize(activity, new DefaultDialogListener());
		return false;
	}

	/** logs how a dialog ended */
	public static class DefaultDialogListener implements Facebook.DialogListener
	{
		public void onComplete(Bundle values)
		{
			DLog.v("Facebook dialog complete: " + values);
		}

		public void onCancel()
		{
			DLog.v("Facebook dialog cancelled");
		}
	}
}
