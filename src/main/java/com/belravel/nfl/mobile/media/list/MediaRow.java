/*
 * One list entry of MediaActivity. The group constructor gives a HEADER row and the item
 * constructor a MEDIA row, and the other field stays null.
 */
package com.belravel.nfl.mobile.media.list;

import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;

/**
 * A HEADER row carries its group's heading, a MEDIA row its item.
 */
public class MediaRow
{
	public enum Type
	{
		HEADER, MEDIA
	}

	public Type type;
	public String heading;
	public MediaItem item;

	public MediaRow(MediaGroup group)
	{
		type = Type.HEADER;
		heading = group.heading;
	}

	public MediaRow(MediaItem item)
	{
		type = Type.MEDIA;
		this.item = item;
	}
}
