/*
 * Maps a media type to its row icon. NEWS and FANFEEDR share the news icon, and VIDEO, like any
 * type without a case, gets the video icon.
 */
package com.belravel.nfl.mobile.media;

import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.sf.R;

/**
 * The small icon that marks what kind of media a row holds.
 */
public class MediaIconFactory
{
	public enum IconType
	{
		THUMB
	}

	public static int iconForType(MediaItem.Type type, IconType iconType)
	{
		switch (type)
		{
		case AUDIO: return R.drawable.media_icon_audio;
		case PHOTOS: return R.drawable.media_icon_photos;
		case NEWS:
		case FANFEEDR: return R.drawable.media_icon_news;
		default: return R.drawable.media_icon_video;
		}
	}
}
