/*
 * Parses every Tweet child of the feed node into a Tweet, in document order; other children are
 * skipped.
 */
package com.belravel.nfl.mobile.fanzone.twitter.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The team's micro-blog feed: its posts, newest first as the feed lists them.
 */
public class TwitterData extends ArrayList<Tweet>
{
	private static final long serialVersionUID = 1804335125968357264L;

	public TwitterData(Node node)
	{
		for (Node tweet : node.getChildrenWithName("Tweet"))
		{
			super.add(new Tweet(tweet));
		}
	}
}
