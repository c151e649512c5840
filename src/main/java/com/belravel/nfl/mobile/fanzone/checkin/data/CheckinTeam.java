/*
 * Reads the name and tri-code texts of one team element into a serializable holder, each null when
 * its child is missing.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One team of the game offered for check-in: children Name and TriCode.
 */
public class CheckinTeam implements Serializable
{
	private static final long serialVersionUID = 4467158327417904915L;

	public String name;
	public String tricode;

	public CheckinTeam(Node node)
	{
		this.name = node.getTextForChild("Name");
		this.tricode = node.getTextForChild("TriCode");
	}
}
