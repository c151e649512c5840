/*
 * Keeps one process-wide instance that reads the chosen check-in service from private preferences.
 * Every request address is built as the configured base plus the service's lower-case name.
 * requestCheckinSync only opens the place list; the place lookup and the check-in itself are
 * blocking network calls that report to a listener on the calling thread. The order of the enum is
 * shared state, because the stored preference, NAMES and PLACES are all indexed by ordinal.
 */
package com.belravel.nfl.mobile.more.socialsettings.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.DLog;
import com.belravel.common.java.network.Connection;
import com.belravel.common.java.network.Connector;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.fanzone.checkin.data.NearbyLocationsData;
import com.belravel.nfl.mobile.fanzone.checkin.post.CheckInPostActivity;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.sf.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Checks the user in through the check-in service chosen in the social settings: it opens the
 * place list for a game, asks the service for places near a fix and sends the check-in. The
 * services' address is the setting R.string.checkin_service_url, one folder per service below it.
 */
public class CheckinServicesManager
{
	public interface CheckinSentListener
	{
		void onCheckinSent(Exception e);
	}

	public interface LocationsLoadedListener
	{
		void onLocationsLoaded(NearbyLocationsData data);
	}

	public enum CheckinServiceSelection
	{
		FB_PLACES, FOURSQUARE, GOWALLA;

		/**
		 * NAMES and PLACES line up with the constants by ordinal, so adding or reordering a
		 * constant needs the same change in both arrays.
		 */
		private static final String[] NAMES = { "Facebook", "Foursquare", "Gowalla" };
		/** The array of places in each service's answer. */
		private static final String[] PLACES = { "data", "items", "spots" };

		/** The name shown to the user for the service with this ordinal. */
		public static String toString(int ordinal)
		{
			// An ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			return NAMES[ordinal];
		}
	}

	private static final String PREFS_FILE_NAME = "Checkin services preferences";
	private static final String PREF_SERVICE = "Checkin services preference selected service";

	private static CheckinServicesManager instance;

	private Context context;
	/** Address of the check-in services; read from R.string.checkin_service_url. */
	public String serviceUrl;

	private CheckinServicesManager(Context context)
	{
		// Only the application context is kept, so the singleton holds on to no activity.
		this.context = context.getApplicationContext();
		this.serviceUrl = context.getString(R.string.checkin_service_url);
	}

	public static synchronized CheckinServicesManager getInstance(Context context)
	{
		if (instance == null)
			instance = new CheckinServicesManager(context);
		return instance;
	}

	/** The chosen service; Foursquare until the user picks another. */
	public CheckinServiceSelection selectedService()
	{
		// The preference stores an ordinal, e.g. 1 for FOURSQUARE; a stored value with no matching
		// constant throws ArrayIndexOutOfBoundsException.
		int i = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(PREF_SERVICE, CheckinServiceSelection.FOURSQUARE.ordinal());
		return CheckinServiceSelection.values()[i];
	}

	/** Names the service in the check-in report sent to the team's server. */
	public HashMap<String, String> getServiceUrlParameter()
	{
		HashMap<String, String> p = new HashMap<String, String>();
		// The value is the constant's name, e.g. "FB_PLACES", not the display name from NAMES.
		p.put("service", selectedService().name());
		return p;
	}

	/**
	 * Starts the check-in for a game: the place list opens with the game, and the activity, when it
	 * listens, is told once the check-in is sent. Callers run this off the UI thread.
	 */
	public void requestCheckinSync(final Activity activity, AvailableCheckinData check_in)
	{
		// Only an activity that implements CheckinSentListener is registered; any other activity
		// starts the flow without hearing the result.
		if (activity instanceof CheckinSentListener)
			CheckInPostActivity.setCheckinListener((CheckinSentListener) activity);

		final Intent i = new Intent(activity, LocationsActivity.class);
		i.putExtra(LocationsActivity.EXTRA_DATA_CHECKIN, check_in);
		// startActivity is posted to the UI thread because this method is run from a background
		// thread.
		activity.runOnUiThread(new Runnable() { public void run() { activity.startActivity(i); } });
	}

	/** Asks the service for places near the fix; the listener gets null when that fails. */
	public void requestLocationsSync(android.location.Location fix, LocationsLoadedListener listener)
	{
		CheckinServiceSelection service = selectedService();
		NearbyLocationsData data = new NearbyLocationsData();
		try
		{
			Connection c = Connector.getOpenResponseConnectionOrThrow(serviceUrl(service) + "/places?ll=" + fix.getLatitude() + "," + fix.getLongitude(), null, null);
			// Each service names its array of places differently; for FOURSQUARE (ordinal 1) the
			// reply's "items" array is read. A fix at 37.5, -122.3 asks for base +
			// "/foursquare/places?ll=37.5,-122.3".
			JSONArray places = new JSONObject(new String(c.data, "UTF-8")).getJSONArray(CheckinServiceSelection.PLACES[service.ordinal()]);
			for (int n = 0; n < places.length(); n++)
				data.add(new Location(places.getJSONObject(n), service, fix));
		}
		catch (Exception e)
		{
			DLog.e("Error loading places", e);
			data = null;
		}
		// The listener is called exactly once, on this thread, with either the full list or null.
		listener.onLocationsLoaded(data);
	}

	/** Sends the check-in at a place with the note; the listener gets the error, or null. */
	public void checkInSync(Location location, String note, CheckinSentListener listener)
	{
		Exception error = null;
		try
		{
			// Place id and note are form-encoded as UTF-8, so the note "Go team!" is sent as
			// note=Go+team%21. A null note or id throws inside the try and reaches the listener as
			// the error.
			String body = "place=" + URLEncoder.encode(location.id, "UTF-8") + "&note=" + URLEncoder.encode(note, "UTF-8");
			Connector.postOpenConnectionOrThrow(serviceUrl(selectedService()) + "/checkins", null, body.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			error = e;
		}
		listener.onCheckinSent(error);
	}

	private String serviceUrl(CheckinServiceSelection service)
	{
		return serviceUrl + "/" + service.name().toLowerCase();
	}
}
