/*
 * parseIso8601 rewrites the zone suffix into the "+hhmm" form the pattern's Z reads. formatTime
 * renders a clock time.
 */
package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The shared date formats plus the ISO 8601 reading and clock times the app's screens show.
 */
public class DateFormatter extends com.belravel.common.java.util.DateFormatter
{
	private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * Reads "2010-11-28T13:00:00-05:00", "...-0500" or "...Z".
	 * @throws ParseException for null or any other form
	 */
	public static Date parseIso8601(String s) throws ParseException
	{
		if(s == null)
			throw new ParseException("No date", 0);
		String t = s.trim();
		// "Z" means UTC: "…13:00:00Z" becomes "…13:00:00+0000".
		if(t.endsWith("Z"))
			t = t.substring(0, t.length() - 1) + "+0000";
		else if(t.length() > 6 && t.charAt(t.length() - 3) == ':')
			t = t.substring(0, t.length() - 3) + t.substring(t.length() - 2);
		// Uses a new SimpleDateFormat on each call, so concurrent callers share no formatter.
		return new SimpleDateFormat(ISO_PATTERN).parse(t);
	}

	/**
	 * @return the clock time in the default time zone, "7:30 PM", or "19:30" on a 24-hour clock
	 */
	public static String formatTime(Date date, boolean twenty_four_hour)
	{
		return new SimpleDateFormat(twenty_four_hour ? "HH:mm" : "h:mm a").format(date);
	}
}
