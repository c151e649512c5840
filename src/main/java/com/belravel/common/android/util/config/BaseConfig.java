/*
 * Holds process-wide settings as static fields that other code reads directly; because they are
 * static, every subclass and screen shares one copy. The in-venue flag is private and changes only
 * through setInVenue.
 */
package com.belravel.common.android.util.config;

import android.content.Context;

/**
 * The settings every app shares: where the feeds are, canned (demo) mode, and whether the user is
 * inside the venue. The app's Config extends it and fills these from its resources and raw config.
 */
public class BaseConfig
{
	public static String BASE_URL;
	/** canned mode: screens read bundled raw resources instead of the feeds */
	public static boolean CANNED = false;
	public static String CANNED_ID;
	/** when set, every network request is delayed (see ConnectionFactory) */
	public static boolean SIMULATE_SLOW_NETWORK = false;
	/** which parts of the app are offered: the inside-venue ones, the outside ones, or both */
	public static VenueMode VENUE_MODE = VenueMode.BOTH;

	/**
	 * Starts false, so the user counts as outside until setInVenue is called.
	 */
	private static boolean in_venue = false;

	public static enum VenueMode
	{
		INSIDE, OUTSIDE, BOTH;

		/**
		 * @return the mode named in any case, BOTH for anything else (also null)
		 */
		public static VenueMode fromString(String s)
		{
			// Matches names case-insensitively: "inside" gives INSIDE, while "nowhere" or null
			// gives BOTH, because equalsIgnoreCase(null) is false.
			for(VenueMode m : values())
				if(m.name().equalsIgnoreCase(s))
					return m;
			return BOTH;
		}
	}

	/**
	 * Settings that need no Context; the base keeps its defaults, the app's Config sets its own.
	 */
	public static void loadStaticConfig()
	{
	}

	/**
	 * Settings that need a Context; the base has none, the app's Config reads its own.
	 */
	public static void loadContextConfig(Context context)
	{
	}

	/**
	 * @return whether the user was last found inside the venue (by the server or a position fix)
	 */
	public static boolean inVenue()
	{
		return in_venue;
	}

	public static void setInVenue(boolean inside)
	{
		in_venue = inside;
	}
}
