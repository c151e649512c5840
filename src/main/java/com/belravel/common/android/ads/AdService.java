/*
 * Reads the Ad elements of a raw XML resource into a static list, next to two flags that Config
 * sets. Each call to loadService replaces the whole list.
 */
package com.belravel.common.android.ads;

import android.content.Context;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Stand-in for the ad service (ads are not rebuilt): holds the ads listed in the app's raw ad
 * file, with the settings Config reads. Nothing is fetched.
 */
public class AdService
{
	/** show the listed ads only, never fetch */
	public static boolean STATIC_ADS = true;
	/** how many screens pass between two ads */
	public static int FREQUENCY_FACTOR = 1;

	private static ArrayList<Node> ads = new ArrayList<Node>();

	/**
	 * Reads the Ad entries of the raw xml resource.
	 */
	public static void loadService(Context context, int raw_id)
	{
		Node root = NodeFactory.nodeFromRawXmlResource(context, raw_id);
		// When no root node comes back, the list becomes empty rather than null.
		ads = root != null ? root.getChildrenWithName("Ad") : new ArrayList<Node>();
	}
}
