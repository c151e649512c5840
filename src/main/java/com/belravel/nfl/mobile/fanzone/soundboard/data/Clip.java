/*
 * Holds one clip parsed from an XML node. Id, Stars and Rating come from attributes, and title,
 * description and url come from child text.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.data;

import com.belravel.common.android.xml.Node;

public class Clip
{
	public enum Stars
	{
		STARS_0_0, STARS_0_5, STARS_1_0, STARS_1_5, STARS_2_0, STARS_2_5, STARS_3_0, STARS_3_5, STARS_4_0, STARS_4_5, STARS_5_0;
		
		/**
		 * Exact matches only: "2.5" gives STARS_2_5, while any other string, such as "2.50" or
		 * "6", falls through to STARS_5_0.
		 */
		public static Stars fromString(String rating)
		{
			return rating.equals("0")?STARS_0_0:
				rating.equals("0.5")?STARS_0_5:
				rating.equals("1")?STARS_1_0:
				rating.equals("1.5")?STARS_1_5:
				rating.equals("2")?STARS_2_0:
				rating.equals("2.5")?STARS_2_5:
				rating.equals("3")?STARS_3_0:
				rating.equals("3.5")?STARS_3_5:
				rating.equals("4")?STARS_4_0:
				rating.equals("4.5")?STARS_4_5:
				STARS_5_0;
		}
	}
	
	public String id, rating, title, description, url;
	public Stars stars;
	
	public Clip(Node n)
	{
		id=n.getAttributeWithName("Id");
		stars=Stars.fromString(n.getAttributeWithName("Stars"));
		rating=n.getAttributeWithName("Rating");
		title=n.getTextForChild("Title");
		description=n.getTextForChild("Description");
		url=n.getTextForChild("Url");
	}
}
