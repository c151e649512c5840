package com.belravel.nfl.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;

import java.io.Serializable;

/**
 * One photo of the cheer roster or gallery (a Photo element): the member's name (empty in the
 * gallery), the thumbnail and full-size image, and what sharing it from the slideshow posts.
 */
public class CheerleaderRosterPhoto implements Serializable
{
	private static final long serialVersionUID = 4180371954423925170L;

	public String name;
	public String thumbUrl;
	public String imageUrl;
	public SlideshowPhoto.Social social;

	public CheerleaderRosterPhoto(Node node)
	{
		name = node.getTextForChild("Name");
		thumbUrl = node.getTextForChild("Thumb");
		imageUrl = node.getTextForChild("Image");
		social = new SlideshowPhoto.Social(node.getChildWithName("Social"));
	}
}
