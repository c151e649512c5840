/*
 * Turns a comma-joined string back into a list, the reverse of joining with ",".
 */
package com.belravel.common.android.util;

import java.util.ArrayList;

/**
 * Splits the comma lists the app keeps in its preferences.
 */
public class Tokenizer
{
	/**
	 * @return the entries of "a,b,c" in order; empty for "" or null
	 */
	public static ArrayList<String> tokenizeString(String s)
	{
		ArrayList<String> ret = new ArrayList<String>();
		if(s == null || s.length() == 0)
			return ret;
		// String.split drops trailing empty entries, so "a,,b," gives a, "", b.
		for(String t : s.split(","))
			ret.add(t);
		return ret;
	}
}
