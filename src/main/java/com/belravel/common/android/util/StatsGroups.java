/*
 * Holds stats parsed from a node's StatsGroup children, each group being a list of Stat columns,
 * and remembers which group is on screen. The constructor builds the groups in document order,
 * incrementColumn cycles column through them, and currentColumn returns the group it points at.
 * Because the class is Serializable, the chosen column travels with the data.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of stats shown a group of columns at a time: StatsGroup children, each with Stat
 * children (attributes Name, Value, Rank). column is the group shown; a tap on the header moves
 * it on.
 */
public class StatsGroups implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Index into groups; currentColumn reads it without a check, so it must stay within
	 * 0..size()-1 whenever groups exist.
	 */
	public int column = 0;
	private ArrayList<StatsGroup> groups = new ArrayList<StatsGroup>();

	public StatsGroups(Node node)
	{
		for(Node group : node.getChildrenWithName("StatsGroup"))
			groups.add(new StatsGroup(group));
	}

	/**
	 * @return the number of groups
	 */
	public int size()
	{
		return groups.size();
	}

	/**
	 * @return the group shown now (an empty one when there are none)
	 */
	public StatsGroup currentColumn()
	{
		// With no groups it returns a new empty group on each call, so callers never get null.
		return groups.isEmpty() ? new StatsGroup() : groups.get(column);
	}

	/**
	 * Shows the next group, after the last one the first again.
	 */
	public void incrementColumn()
	{
		if(!groups.isEmpty())
			column = (column + 1) % groups.size();
	}

	public void setColumn(int column)
	{
		this.column = column;
	}

	public static class StatsGroup implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public ArrayList<Stat> columns = new ArrayList<Stat>();

		StatsGroup()
		{
		}

		StatsGroup(Node node)
		{
			for(Node stat : node.getChildrenWithName("Stat"))
				columns.add(new Stat(stat));
		}
	}

	public static class Stat implements Serializable
	{
		private static final long serialVersionUID = 1L;

		/** the column heading, the figure, and the sort key of this row in that column */
		public String name, value, rank;

		Stat(Node node)
		{
			name = node.getAttributeWithName("Name");
			value = node.getAttributeWithName("Value");
			rank = node.getAttributeWithName("Rank");
		}
	}
}
