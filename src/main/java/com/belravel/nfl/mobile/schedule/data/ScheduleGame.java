/*
 * Copies the Week, Date, Opponent, Home and Result attributes of one Game element. Only Home is
 * parsed, as a boolean; the rest stay text as sent.
 */
package com.belravel.nfl.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One game of the team's schedule, read from the attributes of a Game element: the week, date,
 * opponent's tri-code, whether it is a home game, and the result or kickoff time.
 */
public class ScheduleGame implements Serializable
{
	private static final long serialVersionUID = 8024981937450531467L;

	public String week, date, opponent, result;
	public boolean home;

	public ScheduleGame(Node node)
	{
		week = node.getAttributeWithName("Week");
		date = node.getAttributeWithName("Date");
		opponent = node.getAttributeWithName("Opponent");
		home = node.getBooleanAttributeWithName("Home");
		result = node.getAttributeWithName("Result");
	}
}
