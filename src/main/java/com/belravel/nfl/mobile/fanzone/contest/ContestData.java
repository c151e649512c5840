/*
 * Holds one contest read from an XML node: availability, title, description and image URL come
 * from child elements, while the bitmap stays null until the image is fetched later.
 */
package com.belravel.nfl.mobile.fanzone.contest;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class ContestData implements Serializable 
{	
	private static final long serialVersionUID = -108885260222056592L;

	private static final String NODE_TITLE = "Title", NODE_DESC = "Description", NODE_IMAGE = "ImageURL", NODE_HAS = "Available";
	
	public Bitmap image;
	
	public boolean hasContest;
	
	public String title;
	public String description;
	public String imageUrl;
	
	public ContestData (Node n)
	{
		// Boolean.valueOf is true only for the text "true" in any case; a missing or other value
		// gives false.
		this.hasContest = Boolean.valueOf(n.getTextForChild(NODE_HAS));
		title = n.getTextForChild(NODE_TITLE);
		description = n.getTextForChild(NODE_DESC);
		
		imageUrl = n.getTextForChild(NODE_IMAGE);
	}
}
