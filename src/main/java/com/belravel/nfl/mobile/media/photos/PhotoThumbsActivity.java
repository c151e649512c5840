/*
 * Loads one gallery's feed by its id and turns each Photo element into a SlideshowPhoto. It hands
 * the thumbnail links to a PhotoThumbsView, which calls back here for cell views and for taps. The
 * gallery id, title and date arrive as extras and are read before loading. The photo list built in
 * loadWithNode is the one source for both the thumbnails and the slideshow opened on a tap, so a
 * position in that list is the index the two share.
 */
package com.belravel.nfl.mobile.media.photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.cheerleaders.PhotoThumbsView;
import com.belravel.nfl.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * The thumbnails of one photo gallery of the media feed; a tapped thumbnail opens the gallery's
 * slideshow at that photo.
 */
public class PhotoThumbsActivity extends LoadingActivity implements PhotoThumbsView.PhotoThumbsViewAdapter, PhotoThumbsView.PhotoThumbsListener
{
	public static final String EXTRA_GALLERY_ID = "Photo thumbs activity extra gallery id";
	public static final String EXTRA_TITLE = "Photo thumbs activity extra title";
	public static final String EXTRA_DATE = "Photo thumbs activity extra date";

	/** where a slideshow's photos come from */
	public enum GalleryType
	{
		MEDIA, PLAYER, CHEER_GALLERY, CHEER_ROSTER;

		/** the constant of that name; MEDIA when there is none */
		public static GalleryType fromString(String type)
		{
			// Names must match a constant exactly, e.g. "PLAYER"; valueOf throws
			// IllegalArgumentException for any other non-null text.
			return type == null ? MEDIA : valueOf(type);
		}
	}

	private String galleryId, title, date;
	private ArrayList<SlideshowPhoto> photos;
	private PhotoThumbsView thumbsView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate, so galleryId, title and date are already set
		// if the base class's onCreate reaches the loading or title-bar hooks.
		Intent i = getIntent();
		galleryId = i.getStringExtra(EXTRA_GALLERY_ID);
		title = i.getStringExtra(EXTRA_TITLE);
		date = i.getStringExtra(EXTRA_DATE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.photo_thumbs_activity);
		thumbsView = (PhotoThumbsView) findViewById(R.id.photo_thumbs_view);
		thumbsView.setPhotoThumbsAdapter(this);
		thumbsView.setPhotoThumbsListener(this);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(title);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_photo_gallery;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return galleryId;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_PHOTO_GALLERY;
	}

	@Override
	protected String getLoadingId()
	{
		return galleryId;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.photo_gallery;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		photos = new ArrayList<SlideshowPhoto>();
		// Photos keep document order, and populate and clickedThumbForIndex both rely on that
		// order.
		for (Node photo : node.getChildrenWithName("Photo"))
		{
			photos.add(new SlideshowPhoto(photo));
		}
	}

	@Override
	protected void populate()
	{
		// Thumbnail i is photos.get(i): three photos give the view three links in the same order,
		// so a tap on index 2 opens the third photo.
		ArrayList<String> thumbUrls = new ArrayList<String>();
		for (SlideshowPhoto photo : photos)
		{
			thumbUrls.add(photo.thumbUrl);
		}
		thumbsView.setThumbUrls(thumbUrls);
	}

	public int thumbsPerRow()
	{
		return 4;
	}

	public PhotoThumbsView.PhotoThumbViewWrapper viewForIndex(int index, View convertView)
	{
		// A recycled cell is reused as it is; only a missing one is inflated.
		View v = convertView != null ? convertView : inflate.inflate(R.layout.photo_thumbs_thumb_view, null);
		return new PhotoThumbsView.PhotoThumbViewWrapper(v, v, v.findViewById(R.id.photo_thumbs_thumb_view_spinner),
				(ImageView) v.findViewById(R.id.photo_thumbs_thumb_view_thumb));
	}

	public void clickedThumbForIndex(int index)
	{
		Intent i = new Intent(this, PhotoSlideshowActivity.class);
		// The whole list travels as a Serializable extra, and the tapped index becomes the
		// starting photo, so the first thumbnail sends 0.
		i.putExtra(PhotoSlideshowActivity.EXTRA_PHOTOS, photos);
		i.putExtra(PhotoSlideshowActivity.EXTRA_TITLE, title);
		i.putExtra(PhotoSlideshowActivity.EXTRA_DATE, date);
		i.putExtra(PhotoSlideshowActivity.EXTRA_GALLERY_ID, galleryId);
		// The type is always MEDIA here, and GalleryType.fromString turns the string "MEDIA" back
		// into that constant.
		i.putExtra(PhotoSlideshowActivity.EXTRA_SLIDESHOW_TYPE, GalleryType.MEDIA.toString());
		i.putExtra(PhotoSlideshowActivity.EXTRA_START_INDEX, index);
		startActivity(i);
	}
}
