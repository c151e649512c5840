/*
 * Builds the check-in feed from one XML node: the two root attributes are copied into fields, then
 * each Game child becomes a CheckinGame stored under its own id.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.util.HashMap;

/**
 * The check-in feed: the games keyed by id, the id of the game now open for check-in
 * (attribute CurrentId) and the tri-code whose logo the summary shows (attribute FeatureTriCode).
 */
public class CheckinsData extends HashMap<String, CheckinGame>
{
	private static final long serialVersionUID = 2318405526710460313L;

	public String current_id;
	public String feature_tri;

	public CheckinsData(Node node)
	{
		this.current_id = node.getAttributeWithName("CurrentId");
		this.feature_tri = node.getAttributeWithName("FeatureTriCode");

		for (Node n : node.getChildrenWithName("Game"))
		{
			CheckinGame game = new CheckinGame(n);
			// Keyed by game.id, so a later Game with the same id replaces an earlier one.
			put(game.id, game);
		}
	}
}
