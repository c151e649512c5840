/*
 * One entry in the flat list, either a section header or a clip carrying playback and rating state
 * that the activity changes in place.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.list;

import com.belravel.nfl.mobile.fanzone.draft.board.data.Rating;
import com.belravel.nfl.mobile.fanzone.soundboard.data.Clip;
import com.belravel.nfl.mobile.fanzone.soundboard.data.SoundSection;

public class ClipRow
{
	public enum Type
	{
		HEADER, CLIP;
	}
	
	public enum RatingMode
	{
		RATED, RATING, UNRATED;
	}
	
	public Type type;
	public Clip clip;
	public SoundSection section;
	public boolean is_playing;
	public Rating.Stars userRating;
	public RatingMode mode;
	
	/**
	 * Clip rows start UNRATED with a pending rating of three stars; populate then sets mode from
	 * the stored ids.
	 */
	public ClipRow(Clip c)
	{
		type=Type.CLIP;
		if(mode==null)
		{
			mode=RatingMode.UNRATED;
		}
		clip=c;
		userRating=Rating.Stars.STARS_3_0;
	}

	/**
	 * Header rows leave clip, mode and userRating null.
	 */
	public ClipRow(SoundSection s)
	{
		type=Type.HEADER;
		section=s;
	}
}
