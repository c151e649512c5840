/*
 * Parses one Item element: id, type code and exclusivity come from attributes, and title, date,
 * thumbnail url and media url come from child texts. thumb is filled later by MediaActivity.
 */
package com.belravel.nfl.mobile.media.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/**
 * One entry of a media feed. What playing it opens depends on its type (see
 * MediaActivity.playMediaItem).
 */
public class MediaItem
{
	public enum Type
	{
		VIDEO, AUDIO, PHOTOS, NEWS, FANFEEDR;

		/**
		 * Codes V, A, P, N and F map to their types; any other code is a VIDEO.
		 */
		public static Type fromString(String type)
		{
			return "A".equals(type) ? AUDIO : "P".equals(type) ? PHOTOS : "N".equals(type) ? NEWS
					: "F".equals(type) ? FANFEEDR : VIDEO;
		}
	}

	public String id, title, date, thumbUrl, url;
	public Type type;
	public boolean vzw_exclusive;
	/** set once the thumbnail has been fetched */
	public Bitmap thumb;

	public MediaItem(Node node)
	{
		id = node.getAttributeWithName("Id");
		// fromString compares with each code constant on the left, so a null code gives VIDEO
		// instead of throwing.
		type = Type.fromString(node.getAttributeWithName("Type"));
		vzw_exclusive = node.getBooleanAttributeWithName("Exclusive");
		title = node.getTextForChild("Title");
		date = node.getTextForChild("Date");
		thumbUrl = node.getTextForChild("Thumb");
		url = node.getTextForChild("Url");
	}
}
