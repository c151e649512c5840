package com.belravel.common.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.GregorianCalendar;

/**
 * All state is static. initializeTimeFuse must run before updateLastRunTime or checkTimeFuse,
 * because preferences is null until then.
 */
public class TimeFuse {

	public static String time_fuse_url;
	public static String id;
	
	private static Context context;
	
	private static final String PREF_NAME = "demo time fuse preferences";
	private static final String PREF_EXPIRATION = "demo time fuse expiration";
	private static final String PREF_LAST_RUN = "demo time fuse last run";
	private static final String PREF_AUTH_STATE = "demo time fuse pref auth state";
	
	private static long last_run = -1;
	
	private static long expiration_time = -1;
	private static TwitterSettings.AuthState authorization_state;
	private static TimeFuseListener listener;
	private static SharedPreferences preferences;
	
	/**
	 * Initializes this time fuse based off of information stored in the app's shared preferences
	 * @param contxt: This can be an application context
	 */
	public static void initializeTimeFuse(Context contxt) {
		context = contxt;
		preferences = contxt.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		authorization_state = TwitterSettings.AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
		expiration_time = preferences.getLong(PREF_EXPIRATION, -1);
		last_run = preferences.getLong(PREF_LAST_RUN, -1);
	}
	
	/**
	 * Check the time fuse on a background thread and notify the listener of the result
	 * @param contxt the context used to read the preferences
	 */
	public static void checkTimeFuse(Context contxt) {
		context = contxt;
		// The network check and the listener callback both run on this new thread, not the
		// caller's.
		new Thread() {
			public void run() {
				getExpirationOverNetwork();
				if (listener != null) {
					listener.onFuseStatusUpdated(verifyTimeFuseAuthorization(context));
				}
			}
		}.start();
	}
	
	/**
	 * Stores the current time as the last time the application was run
	 */
	public static void updateLastRunTime() {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putLong(PREF_LAST_RUN, System.currentTimeMillis());
		edit.commit();
	}
	
	/**
	 * Listen for a response from the Time Fuse server
	 * @param time_fuse_listener the listener to notify
	 */
	public static void setTimeFuseListener(TimeFuseListener time_fuse_listener) {
		listener = time_fuse_listener;
	}
	
	/**
	 * Checks the Expiration date over network
	 */
	private static void getExpirationOverNetwork() {
		// The URL and id are joined with no separator. Both must be set before checking.
		Connection conn = ConnectionFactory.getConnection(time_fuse_url + id, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		// A 403 stores UNAUTHORIZED with expiration 0. Any code other than 403 or 200 leaves the
		// stored values unchanged, so the last known result still applies.
		if (conn.code == 403) {
			authorization_state = TwitterSettings.AuthState.UNAUTHORIZED;
			expiration_time = 0;
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt(PREF_AUTH_STATE, authorization_state.ordinal());
			edit.putLong(PREF_EXPIRATION, expiration_time);
			edit.commit();
		}
		else if (conn.code == 200) {
			Node n = NodeFactory.nodeFromBytes(conn.data);
			// The default is 3 days: 1000 * 259,200 = 259,200,000 ms. It is used when Time is not
			// a number.
			long time_left = 1000L * 3 * 24 * 60 * 60;
			try {
				time_left = Long.parseLong(n.getTextForChild("Time"));
			}
			catch (NumberFormatException e) {
				//Bad Time Left format, keep the default
			}
			
			authorization_state = TwitterSettings.AuthState.AUTHORIZED;
			GregorianCalendar expiration_date = new GregorianCalendar();
			// Time is taken as milliseconds from now. For example, now + 3,600,000 expires in one
			// hour.
			expiration_date.setTimeInMillis(System.currentTimeMillis() + time_left);
			expiration_time = expiration_date.getTimeInMillis();
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt(PREF_AUTH_STATE, authorization_state.ordinal());
			edit.putLong(PREF_EXPIRATION, expiration_time);
			edit.commit();
		}
	}
	
	/**
	 * Check to see if the user is authorized to use the app based off of the last approved time sync
	 * @param cxt the context used to read the preferences
	 * @return whether the app may be used
	 */
	private static boolean verifyTimeFuseAuthorization(Context cxt) {
		// The values are re-read from preferences, so the result reflects what
		// getExpirationOverNetwork just committed.
		preferences = cxt.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		authorization_state = TwitterSettings.AuthState.valueOf(preferences.getInt(PREF_AUTH_STATE, TwitterSettings.AuthState.UNAUTHORIZED.ordinal()));
		expiration_time = preferences.getLong(PREF_EXPIRATION, -1);
		last_run = preferences.getLong(PREF_LAST_RUN, -1);
		//Check the expiration date
		if (expiration_time == -1) {
			//We couldn't get a positive response from the server
			return false;
		}
		//Check to make sure there is a trust relationship
		else if (authorization_state == TwitterSettings.AuthState.UNAUTHORIZED) {
			return false;
		}
		//Make sure the system time is not after the expiration date
		else if (System.currentTimeMillis() > expiration_time) {
			return false;
		}
		//Check and make sure the system time is not before the last application run date
		else if (last_run != -1) {
			// A clock set back before the last recorded run fails the check. last_run is -1 until
			// updateLastRunTime is first called.
			if (System.currentTimeMillis() < last_run)
				return false;
		}
		return true;
	}
	
	public interface TimeFuseListener {
		void onFuseStatusUpdated(boolean authorized);
	}
	
}
