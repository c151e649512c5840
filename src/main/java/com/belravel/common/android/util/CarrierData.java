/*
 * Keeps network data for the whole process in static fields. init fills the MCC and MNC from
 * TelephonyManager, setCarrier stores what the server reported, and the getters read both back.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's network (MCC and MNC, sent with every request) and the carrier the server
 * recognised from them (the Carrier attribute of each feed).
 */
public class CarrierData
{
	public static enum WirelessCarrier
	{
		/** the sponsoring carrier */
		VZW,
		/** another carrier */
		U,
		/** not told by the server */
		UNKNOWN;

		public static WirelessCarrier fromString(String s)
		{
			// Case-insensitive, so "vzw" matches. null or any other text gives UNKNOWN rather than
			// throwing.
			if("VZW".equalsIgnoreCase(s))
				return VZW;
			if("U".equalsIgnoreCase(s))
				return U;
			return UNKNOWN;
		}
	}

	private static WirelessCarrier carrier = WirelessCarrier.UNKNOWN;
	private static String mcc = "";
	private static String mnc = "";

	/**
	 * Reads the network operator ("310004": MCC 310, MNC 004); both stay "" without one.
	 */
	public static void init(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm != null ? tm.getNetworkOperator() : null;
		// Needs more than the three MCC digits. A shorter or empty operator, or no
		// TelephonyManager, leaves the earlier values as they were.
		if(op != null && op.length() > 3)
		{
			mcc = op.substring(0, 3);
			mnc = op.substring(3);
		}
	}

	public static WirelessCarrier getCarrier() { return carrier; }
	public static void setCarrier(WirelessCarrier c) { carrier = c; }
	public static String getMCC() { return mcc; }
	public static String getMNC() { return mnc; }
}
