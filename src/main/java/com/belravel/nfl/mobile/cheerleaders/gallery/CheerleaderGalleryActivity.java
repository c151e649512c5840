/*
 * Shows a cheerleader photo gallery as a paged grid of thumbnails, with a segmented titlebar that
 * switches to the roster or media screens. Once gallery data is loaded from a node, populate
 * splits more than twelve photos into pages of twelve. populateThumbs then turns the current
 * page's photos into thumbnail urls for the PhotoThumbsView, which asks this activity for views in
 * rows of four and reports clicks back to it. The left and right arrows in the group bar move
 * current_page and repopulate the grid. A thumb click opens a slideshow of the current page's
 * photos, starting at the clicked index, so showing_photos is the state that ties grid indexes to
 * slideshow indexes.
 */
package com.belravel.nfl.mobile.cheerleaders.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.cheerleaders.PhotoThumbsView;
import com.belravel.nfl.mobile.cheerleaders.media.CheerleaderMediaActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class CheerleaderGalleryActivity extends CheerleaderRosterActivity implements View.OnClickListener
{
	/** Maximum number of thumbs / page */
	private static final int PAGE_MAX_THUMB_COUNT = 12;
	
	/** Segmented titlebar buttons */
	private View buttonGallery;
	private View buttonMedia;
	private View buttonRoster;
	
	/** Gallery group bar */
	private Titlebar groupBar;
	
	/** Number of photos in the gallery */
	private int gallery_photo_count;
	
	/** Number of pages */
	private int page_count = 1;
	
	/** Which page are we on */
	private int current_page = 1;
	
	/** Navigation */
	private View pageLeft, pageRight;
	
	// Photos for page. 0 idx = page 1
	private ArrayList<ArrayList<CheerleaderRosterPhoto>> photos_for_page;
	
	/**
	 * The photos currently in the grid: one entry of photos_for_page when paged, otherwise
	 * galleryData itself. Thumb click indexes refer to this list, so it must be replaced whenever
	 * the grid is repopulated.
	 */
	private ArrayList<CheerleaderRosterPhoto> showing_photos;
	
/** Lifecycle */
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
	    // Clear the image cache between activities
        ImageCache.clearCache ();
		
		// The image cache is cleared before the superclass setup runs, not after.
		super.onCreate (savedInstanceState);
	}
	
/** Populate */
	
	@Override
	protected void populateViews ()
	{
		setContentView (R.layout.cheerleader_gallery_activity);
		
		// Group bar
		this.groupBar = (Titlebar) findViewById (R.id.cheerleader_gallery_group_bar);
		View v = this.inflate.inflate (R.layout.titlebar_split_arrows, null);
		groupBar.setLeftView (v);
		// The group bar stays hidden and both arrows invisible until populateThumbs finds more
		// than one page.
		groupBar.setVisibility (View.GONE);
		
		pageLeft = v.findViewById (R.id.titlebar_split_arrows_left);
		pageLeft.setVisibility (View.INVISIBLE);
		
		pageRight = v.findViewById (R.id.titlebar_split_arrows_right);
		pageRight.setVisibility (View.INVISIBLE);
		
		thumbsView = (PhotoThumbsView) findViewById (R.id.cheerleader_gallery_thumbs_view);
		// This activity is both the adapter that builds thumb views and the listener for thumb
		// clicks. Setting the adapter repopulates the grid, which stays empty until urls are set.
		thumbsView.setPhotoThumbsAdapter (this);
		thumbsView.setPhotoThumbsListener (this);
	}
	
	@Override
	protected void populateTitlebar ()
	{
		super.populateTitlebar ();
		
		View v = this.inflate.inflate (R.layout.cheerleader_activity_titlebar_segmented, null);
		titlebar.setCenterView (v);
		
		buttonGallery = v.findViewById (R.id.cheerleader_activity_titlebar_segmented_gallery);
		buttonRoster = v.findViewById (R.id.cheerleader_activity_titlebar_segmented_roster);
		buttonMedia = v.findViewById (R.id.cheerleader_activity_titlebar_segmented_media);
		
		buttonRoster.setOnClickListener (this);
		buttonMedia.setOnClickListener (this);
		buttonGallery.setOnClickListener (this);
		// Marks this screen's own segment as selected; clicking it again does nothing in onClick.
		buttonGallery.setSelected (true);
	}
	
/** Analytics */
	
	@Override
	protected int getAnalyticsMajorResource ()
	{
		return R.string.analytics_res_major_cheerleader_gallery;
	}
	
/** Loading */
	
	@Override
	protected int getLoadingPath () {
		return R.string.LOADING_PATH_CHEERLEADER_GALLERY;
	}
	
	@Override
	protected boolean loadRequired ()
	{
		// A load runs only while no gallery data is held; once loadWithNode sets it, later checks
		// skip the load.
		return galleryData == null;
	}
	
/** Response */
	
	@Override
	protected void loadWithNode (Node node)
	{
		galleryData = new CheerleaderRosterData (node);
		gallery_photo_count = galleryData.size ();
	}
	
/** Populate */
	
	@Override
	protected void populate ()
	{
		DLog.v ("Got ["+ galleryData.size () +"] urls"); 
		gallery_photo_count = galleryData.size ();
		
		if (gallery_photo_count > PAGE_MAX_THUMB_COUNT) 
		{
			// How many pages needed
			int pages = gallery_photo_count / PAGE_MAX_THUMB_COUNT; 
			// Rounds up: 30 photos give 30 / 12 = 2 full pages plus one for the remaining 6, so
			// page_count is 3. At 12 or fewer photos this branch is skipped, page_count keeps its
			// initial 1 and photos_for_page stays null.
			page_count = (gallery_photo_count % PAGE_MAX_THUMB_COUNT == 0) ? pages : pages + 1;
			
			// Divvy up the thumb urls
			photos_for_page = divvyUpPhotos (galleryData, page_count, PAGE_MAX_THUMB_COUNT);
			// Pages are counted from 1 but stored from index 0, so page 1 is entry 0.
			showing_photos = photos_for_page.get (current_page - 1);
			
			groupBar.setCenterTitle ("Group "+ current_page + " of "+ page_count);
		} else {
			showing_photos = galleryData;
		}
		
		populateThumbs (showing_photos);
	}
	
	/**
	 * Rebuilds the grid from the given photos in order, so grid index i is photo i of this list.
	 * Arrow listeners are attached only when there is more than one page, which keeps the paging
	 * methods from running while photos_for_page is null.
	 */
	private void populateThumbs (ArrayList<CheerleaderRosterPhoto> showing_photos)
	{
		ArrayList<String> thumbUrls = new ArrayList<String> ();
		
		for (CheerleaderRosterPhoto photo : showing_photos) {
			thumbUrls.add (photo.thumbUrl);
		}
		
		thumbsView.setThumbUrls (thumbUrls);
		
		if (page_count > 1)
		{
			groupBar.setVisibility (View.VISIBLE);
			pageLeft.setVisibility (View.VISIBLE);
			pageRight.setVisibility (View.VISIBLE);
			pageLeft.setOnClickListener (this);
			pageRight.setOnClickListener (this);
		}
		else {
			groupBar.setVisibility (View.GONE);
		}
		
		groupBar.setCenterTitle ("Group "+ current_page + " of "+ page_count);
	}
	
	/**
	 * j carries over between pages: the inner loop adds photos until it has added a twelfth on the
	 * page, then advances j itself because break skips the loop's own increment. With 30 photos
	 * and 3 pages, page 1 takes indexes 0 to 11, page 2 takes 12 to 23, and page 3 takes 24 to 29
	 * when the list runs out. A page_count larger than needed would leave the extra pages as empty
	 * lists.
	 */
	private ArrayList<ArrayList<CheerleaderRosterPhoto>> divvyUpPhotos (ArrayList<CheerleaderRosterPhoto> photos, int page_count,
			int max_thumbs_per_page)
	{
		ArrayList<ArrayList<CheerleaderRosterPhoto>> photos_for_page = new ArrayList<ArrayList<CheerleaderRosterPhoto>> (page_count);
		
		for (int i = 0, j = 0; i < page_count; i++)
		{
			ArrayList<CheerleaderRosterPhoto> arr = new ArrayList<CheerleaderRosterPhoto>(max_thumbs_per_page);
			for (; j < photos.size (); j++) 
			{
				arr.add (photos.get (j));
				
				if ((j+1) % max_thumbs_per_page == 0) {
					// Set for next page thumbs
					j += 1;
					break;
				} 
			}
			
			photos_for_page.add (arr);
		}
		return photos_for_page;
	}
	
/** On click */
	
	@Override
	public void clickedThumbForIndex (int index)
	{
		// The cache is cleared before leaving for the slideshow, as onCreate does on arrival.
		ImageCache.clearCache ();
		
		// launch photo slideshow activity
		Intent intent = new Intent (this, PhotoSlideshowActivity.class);
		// The grid index counts within the current page, so the slideshow gets only this page's
		// photos and starts at that same position; the third thumb on page 2 starts at index 2 of
		// page 2's photos.
		intent.putExtra (PhotoSlideshowActivity.EXTRA_PHOTOS, toSlideshowArray (showing_photos));
		intent.putExtra (PhotoSlideshowActivity.EXTRA_TITLE, "Cheerleaders");
		intent.putExtra (PhotoSlideshowActivity.EXTRA_START_INDEX, index);
		intent.putExtra (PhotoSlideshowActivity.EXTRA_SLIDESHOW_TYPE, PhotoThumbsActivity.GalleryType.CHEER_GALLERY.toString ());
		super.startActivity (intent);
	}
	
	@Override
	public void onClick (View v)
	{
		if (v.equals (buttonGallery)) {
			// Do nothing
		} else if (v.equals (buttonMedia)) {
			Intent intent = new Intent (this, CheerleaderMediaActivity.class);
			
			// Whatever data is already loaded is handed to the next screen; data not yet loaded is
			// left out of the intent.
			if (galleryData != null) {
				intent.putExtra (EXTRA_GALLERY_DATA, galleryData);
			}
			
			if (rosterData != null) {
				intent.putExtra (EXTRA_ROSTER_DATA, rosterData);
			}
			
			NavigationManager.replaceTopActivity (this, intent);
			
		} else if (v.equals (buttonRoster)) {
			// launch roster activity
			Intent intent = new Intent (this, CheerleaderRosterActivity.class);
			
			if (galleryData != null) {
				intent.putExtra (EXTRA_GALLERY_DATA, galleryData);
			}
			
			if (rosterData != null) {
				intent.putExtra (EXTRA_ROSTER_DATA, rosterData);
			}
			
			NavigationManager.replaceTopActivity (this, intent);
		}
		
		else if (v.equals (pageLeft)) {
			// The arrows act only within 1 to page_count; a click at either end is ignored.
			if (current_page != 1) {
				decrementPage ();
			}
		} 
		
		else if (v.equals (pageRight)) {
			if (current_page != page_count) {
				incrementPage ();
			}
		}
		else {
			// Any other view goes to the superclass handler.
			super.onClick (v);
		}
	}

/** Views */
	
	@Override
	public int thumbsPerRow () {
		// Four per row means a full page of 12 fills three rows.
		return 4;
	}
	
	@Override
	public PhotoThumbsView.PhotoThumbViewWrapper viewForIndex (int index, View convert_view)
	{
		PhotoThumbsView.PhotoThumbViewWrapper wrapper = new PhotoThumbsView.PhotoThumbViewWrapper ();
		
		// A view handed back by the grid is reused rather than inflated again, and the whole thumb
		// view is the click target.
		View v = convert_view;
		if (v == null) {
			v = this.inflate.inflate (R.layout.cheerleader_gallery_thumb_view, null);
		}
		
		wrapper.view = v;
		wrapper.buttonView = v;
		wrapper.photoView = (ImageView) v.findViewById (R.id.cheerleader_gallery_thumb_view_thumb);
		wrapper.spinnerView = v.findViewById (R.id.cheerleader_gallery_thumb_view_spinner);
		
		return wrapper;
	}
	
/** Paging */
	
	private void decrementPage ()
	{
		current_page--;
		// current_page is changed first, then its stored page is looked up zero-based.
		showing_photos = photos_for_page.get (current_page - 1);
		
		// Clicks already arrive on the UI thread, where runOnUiThread runs the rebuild at once.
		runOnUiThread (new Runnable () {
			public void run () {
				populateThumbs (showing_photos);
			}
		});
	}

	private void incrementPage ()
	{
		current_page++;
		showing_photos = photos_for_page.get (current_page - 1);
		
		runOnUiThread (new Runnable () {
			public void run () {
				populateThumbs (showing_photos);
			}
		});
	}
	
	/**
	 * Wraps each photo in a SlideshowPhoto in the same order, keeping slideshow indexes aligned
	 * with grid indexes.
	 */
	private ArrayList<SlideshowPhoto> toSlideshowArray (ArrayList<CheerleaderRosterPhoto> array)
	{
		ArrayList<SlideshowPhoto> arr = new ArrayList<SlideshowPhoto> ();
		for (CheerleaderRosterPhoto photo : array)
		{
			SlideshowPhoto slidephoto = new SlideshowPhoto (photo);
			arr.add (slidephoto);
		}
		
		return arr;
	}
}
