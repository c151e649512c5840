/*
 * Holds one camera view read from an XML node: its id and title come from attributes, its
 * thumbnail and video addresses come from child elements, and the constructor leaves the thumb
 * bitmap null for other code to fill.
 */
package com.belravel.nfl.mobile.live.cameras.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CameraAngle implements Serializable
{
	private static final long serialVersionUID = 6094092638829985971L;
	private static final String ATTR_ID = "Id";
	private static final String ATTR_TITLE = "Title";
	
	private static final String NODE_THUMB = "ThumbUrl";
	private static final String NODE_URL = "Url";
	
	public String id;
	public String title;
	public String thumbUrl;
	public String url;
	public Bitmap thumb;
	
	public CameraAngle(Node node)
	{
		this.id = node.getAttributeWithName(ATTR_ID);
		this.title = node.getAttributeWithName(ATTR_TITLE);
		
		this.thumbUrl = node.getTextForChild(NODE_THUMB);
		this.url = node.getTextForChild(NODE_URL);		
	}
}
