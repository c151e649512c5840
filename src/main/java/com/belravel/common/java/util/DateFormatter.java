package com.belravel.common.java.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter
{
	/**
	 * hh with a gives a 12-hour clock plus AM/PM marker, e.g. 09:05PM.
	 */
	private static final String FORMAT_STRING = "MM/dd/yyyy hh:mma";
	private static final String FORMAT_ISO_STRING = "yyyy-MM-dd'T'HH:mm:ssZ";
	/**
	 * Day and month names are matched in the default locale.
	 */
	private static final String PARSE_STRING = "EEE, dd MMM yyyy HH:mm:ss zzzz";
	/**
	 * Formatters are created on first use and reused afterwards; SimpleDateFormat is not
	 * thread-safe, so each method holds the class lock while it uses them.
	 */
	private static SimpleDateFormat parser = null;
	private static SimpleDateFormat formatter = null;
	private static SimpleDateFormat iso_formatter = null;
	
	public static synchronized String formatDate(Date date)
	{
		if(formatter == null)
			formatter = new SimpleDateFormat(FORMAT_STRING);
		return formatter.format(date);
	}
	
	public static synchronized String formatISO8601(Date date)
	{
		if(iso_formatter == null)
			iso_formatter = new SimpleDateFormat(FORMAT_ISO_STRING);
			
		return iso_formatter.format(date);
	}
 	
	public static synchronized Date parseDate(String date) throws ParseException
	{
		if(parser == null)
			parser = new SimpleDateFormat(PARSE_STRING);
		
		return parser.parse(date);
	}
}
