/*
 * Holds the four texts of one photo element, each read from a child element of the same name.
 */
package com.belravel.nfl.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One photo of the cheer roster or gallery (a Photo element): the member's name (none in the
 * gallery), the thumbnail and full-size image, and the text the slideshow shows with it.
 */
public class CheerleaderRosterPhoto implements Serializable
{
	private static final long serialVersionUID = 4180371954423925170L;

	public String name;
	public String thumbUrl;
	public String imageUrl;
	public String description;

	public CheerleaderRosterPhoto(Node node)
	{
		// Each field is null when its child element is missing, so callers must allow for null.
		name = node.getTextForChild("Name");
		thumbUrl = node.getTextForChild("Thumb");
		imageUrl = node.getTextForChild("Image");
		description = node.getTextForChild("Description");
	}
}
