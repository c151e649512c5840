package com.belravel.nfl.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One photo of the cheer roster or gallery: its thumbnail and full-size image, and the member's
 * name and description (empty in the gallery).
 */
public class CheerleaderRosterPhoto implements Serializable
{
	private static final long serialVersionUID = 4180371954423925170L;

	private static final String NODE_NAME = "Name";
	private static final String NODE_THUMB = "ThumbUrl";
	private static final String NODE_IMAGE = "ImageUrl";
	private static final String NODE_DESC = "Description";

	public String name;
	public String thumbUrl;
	public String imageUrl;
	public String description;

	public CheerleaderRosterPhoto(Node node)
	{
		name = node.getTextForChild(NODE_NAME);
		thumbUrl = node.getTextForChild(NODE_THUMB);
		imageUrl = node.getTextForChild(NODE_IMAGE);
		description = node.getTextForChild(NODE_DESC);
	}
}
