package com.belravel.nfl.mobile.media.photos.slideshow;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterPhoto;

import java.io.Serializable;

/**
 * One photo of a slideshow, with the texts used to share it.
 */
public class SlideshowPhoto implements Serializable
{
	private static final long serialVersionUID = -3270915446802273305L;

	/** the photo's position in its slideshow; PhotoSlideshowActivity sets it */
	public int counter;
	public String thumbUrl, imageUrl, description;
	public Social social;

	/**
	 * What sharing the photo posts: the micro-blog text, the social-network description, the
	 * link, and the text of e-mails and text messages.
	 */
	public static class Social implements Serializable
	{
		private static final long serialVersionUID = 4416393051528723871L;

		public String twitter, facebook, url, text;

		public Social(Node node)
		{
			twitter = node.getTextForChild("Twitter");
			facebook = node.getTextForChild("Facebook");
			url = node.getTextForChild("Url");
			text = node.getTextForChild("Text");
		}
	}

	/** a Photo element of a gallery feed */
	public SlideshowPhoto(Node node)
	{
		thumbUrl = node.getTextForChild("Thumb");
		imageUrl = node.getTextForChild("Image");
		description = node.getTextForChild("Description");
		social = new Social(node.getChildWithName("Social"));
	}

	public SlideshowPhoto(CheerleaderRosterPhoto photo)
	{
		thumbUrl = photo.thumbUrl;
		imageUrl = photo.imageUrl;
		description = photo.name;
		social = photo.social;
	}
}
