/*
 * Acts as a list of TeamValue stats, one per Stat child, plus a map of button texts. The map is
 * keyed by each Text child's Title attribute and holds that child's Content text.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class StatBox extends ArrayList<TeamValue>
{
	private static final long serialVersionUID = 5032192213646159498L;

	public static final String KEY_RUSH = "RUSH";
	public static final String KEY_REC = "REC";
	public static final String KEY_PASS = "PASS";
	
	private final static String NODE_STAT = "Stat";
	private final static String NODE_TEXT = "Text";
	private final static String NODE_CONT = "Content";
	private final static String ATTR_TITLE = "Title";
	
	public HashMap<String, String> button_stats;
	
	public StatBox ( Node node )
	{
		// The list is presized to the number of Stat children, which are then added in document
		// order.
		super (node.countChildrenWithName(StatBox.NODE_STAT));
		
		for(Node stat_node : node.getChildrenWithName(StatBox.NODE_STAT))
			super.add(new TeamValue(stat_node));
		
		button_stats = new HashMap<String, String>();
		
		for(Node text_node : node.getChildrenWithName(StatBox.NODE_TEXT))
		{
			String key = text_node.getAttributeWithName(ATTR_TITLE);
			String value = text_node.getTextForChild(StatBox.NODE_CONT);
			
			// If two Text children share a Title, the later one overwrites the earlier in the map.
			button_stats.put(key, value);
		}
	}
}
