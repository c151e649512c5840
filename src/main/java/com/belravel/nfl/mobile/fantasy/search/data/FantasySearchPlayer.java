/*
 * Copies one Player element's four attributes into public strings, each null when missing; id is
 * what the fantasy tracker stores and name is what search matches.
 */
package com.belravel.nfl.mobile.fantasy.search.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One player of the search list: attributes Id, Name, Team (tri-code) and Description.
 */
public class FantasySearchPlayer implements Serializable
{
	private static final long serialVersionUID = 6915120954813305467L;

	public String id, name, team, description;

	public FantasySearchPlayer(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		team = node.getAttributeWithName("Team");
		description = node.getAttributeWithName("Description");
	}
}
