/*
 * Holds one check-in game, filled either from a feed Game element or directly by the summary and
 * past-check-in constructors. Each constructor sets only its own fields and leaves the rest null
 * or false.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A game a fan can check in to, or has checked in to. It travels inside AvailableCheckinData as an
 * extra, so the logo bitmap is not serialized.
 */
public class CheckinGame implements Serializable
{
	private static final long serialVersionUID = -3017583386214329011L;

	public String id;
	public String event;
	public String count;
	public String date;
	public String location;
	public String service;
	public String opp_tricode;
	public String result;
	public boolean available;
	/**
	 * Transient, so after the object is deserialized logo is null.
	 */
	public transient Bitmap logo;

	/** The featured game of the summary row. */
	public CheckinGame(String event, String count, String date)
	{
		this.event = event;
		this.count = count;
		this.date = date;
	}

	/** A past check-in. */
	public CheckinGame(String event, String location, String date, String service, String opp_tricode, String result)
	{
		this(event, location, date, service, opp_tricode, result, null);
	}

	public CheckinGame(String event, String location, String date, String service, String opp_tricode, String result, Bitmap logo)
	{
		this.event = event;
		this.location = location;
		this.date = date;
		this.service = service;
		this.opp_tricode = opp_tricode;
		this.result = result;
		this.logo = logo;
	}

	/**
	 * From a Game element: attribute Id; children Event, Count, Date, Available, Opponent (tri-code)
	 * and Result.
	 */
	public CheckinGame(Node node)
	{
		// id is set only here, so games built by the other constructors have a null id.
		this.id = node.getAttributeWithName("Id");
		this.event = node.getTextForChild("Event");
		this.count = node.getTextForChild("Count");
		this.date = node.getTextForChild("Date");
		// Boolean.valueOf gives true only for "true" in any case, so a missing Available child
		// makes the game unavailable.
		this.available = Boolean.valueOf(node.getTextForChild("Available"));
		this.opp_tricode = node.getTextForChild("Opponent");
		this.result = node.getTextForChild("Result");
	}
}
