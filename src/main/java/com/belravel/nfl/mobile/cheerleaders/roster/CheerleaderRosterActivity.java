/*
 * Shows the roster as a grid of named thumbnails, two per row and at most 12 at a time, split into
 * numbered groups that arrow buttons step through. The roster comes from the intent when handed
 * in; otherwise it is loaded and parsed in loadWithNode. Populate then chunks it into pages and
 * picks the current one as showing_photos. The thumbnail adapter and click callbacks all index
 * into showing_photos, so it must be swapped before each repaint, and tapping a thumbnail opens a
 * slideshow of that page alone. A raw config resource decides whether the titlebar is a plain
 * title or segment buttons that switch to the gallery and media screens, forwarding held data.
 */
package com.belravel.nfl.mobile.cheerleaders.roster;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.cheerleaders.PhotoThumbsView;
import com.belravel.nfl.mobile.cheerleaders.gallery.CheerleaderGalleryActivity;
import com.belravel.nfl.mobile.cheerleaders.media.CheerleaderMediaActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class CheerleaderRosterActivity extends LoadingActivity implements PhotoThumbsView.PhotoThumbsListener, PhotoThumbsView.PhotoThumbsViewAdapter {

	/**
	 * Page size for the grid; rosters at or below it show as a single page with the group bar
	 * hidden.
	 */
	private static final int PAGE_MAX_THUMB_COUNT = 12;
	
	public static final String EXTRA_GALLERY_DATA = "Cheerleader roster activity extra gallery data";
	public static final String EXTRA_ROSTER_DATA  = "Cheerleader roster activity extra roster data";
	
	protected CheerleaderRosterData galleryData;
	protected CheerleaderRosterData rosterData;
	/**
	 * Read from the raw config in onCreate; when true the segment buttons are never created and
	 * stay null, so their equals checks in onClick simply fail.
	 */
	private boolean rosterOnly;
	
	private View buttonGallery;
	private View buttonRoster;
	private View buttonMedia;
	
	protected PhotoThumbsView thumbsView;

	private Titlebar groupBar;
	private View pageLeft;
	private View pageRight;

	/**
	 * One list per page in roster order, built only when the roster needs more than one page and
	 * null otherwise.
	 */
	private ArrayList<ArrayList<CheerleaderRosterPhoto>> photos_for_page;
	/**
	 * The photos of the current page; viewForIndex, clickedThumbForIndex and populateThumbs all
	 * index into it.
	 */
	private ArrayList<CheerleaderRosterPhoto> showing_photos;
	
	/**
	 * Both are 1-based: current_page minus one indexes photos_for_page, and the arrow handlers
	 * keep it within 1 to page_count.
	 */
	private int page_count = 1;
	private int current_page = 1;
	/**
	 * The number of roster photos, set in populate whether the roster was loaded or handed in.
	 */
	private int roster_photo_count;


	@Override
	protected void onCreate(Bundle savedInstanceState){
		Intent intent = getIntent();

		if (intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA) != null){
			this.galleryData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>)intent.getSerializableExtra(EXTRA_GALLERY_DATA));
		}

		if (intent.hasExtra(EXTRA_ROSTER_DATA) && intent.getSerializableExtra(EXTRA_ROSTER_DATA) != null){
			this.rosterData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>)intent.getSerializableExtra(EXTRA_ROSTER_DATA));
		}
		// The config and extras are read before the base onCreate so rosterOnly and rosterData are
		// already set for anything it calls.
		Node config = NodeFactory.nodeFromRawXmlResource(this, R.raw.cheerleader_roster_config);
		rosterOnly = config.getBooleanChildWithName("RosterOnly");
		super.onCreate(savedInstanceState);
		
	}

	
	@Override
	protected int getAnalyticsMajorResource(){
		return R.string.analytics_res_major_cheerleader_roster;
	}

	
	@Override
	protected void populateTitlebar(){
		super.populateTitlebar();
		
		// Plain title only; no segment buttons exist in this mode.
		if(rosterOnly){
			titlebar.setCenterTitle("Cheerleaders");
		}else {
			View v = inflate.inflate(R.layout.cheerleader_activity_titlebar_segmented, null);
			titlebar.setCenterView(v);
			
			this.buttonGallery = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_gallery);
			this.buttonRoster = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_roster);
			this.buttonMedia = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_media);
			
			this.buttonRoster.setOnClickListener(this);
			this.buttonMedia.setOnClickListener(this);
			this.buttonGallery.setOnClickListener(this);
			
			// Marks the roster segment as the current screen.
			this.buttonRoster.setSelected(true);
		}
	}
	

	@Override
	public void onClick(View v){
		if (v.equals(this.buttonGallery)){
			Intent intent = new Intent(this, CheerleaderGalleryActivity.class);
			if (this.galleryData != null){
				intent.putExtra(EXTRA_GALLERY_DATA, this.galleryData);
			}
			if (this.rosterData != null){
				intent.putExtra(EXTRA_ROSTER_DATA, this.rosterData);
			}
			NavigationManager.replaceTopActivity(this, intent);
		} else if (v.equals(this.buttonMedia)){
			Intent intent = new Intent(this, CheerleaderMediaActivity.class);
			if (this.galleryData != null){
				intent.putExtra(EXTRA_GALLERY_DATA, this.galleryData);
			}
			if (this.rosterData != null){
				intent.putExtra(EXTRA_ROSTER_DATA, this.rosterData);
			}
			NavigationManager.replaceTopActivity(this, intent);
		} else if (v.equals(this.buttonRoster)){
			// do nothing; this is already the roster activity
		} else if (v.equals(this.pageLeft)){
			// The guards stop paging below page 1 or past page_count, where photos_for_page.get
			// would go out of range.
			if (current_page != 1) { decrementPage(); }
		} else if (v.equals(this.pageRight)){
			if (current_page != page_count) { incrementPage(); }
		}else {
			super.onClick(v);
		}
	}

	
	@Override
	protected void populateViews(){
		setContentView(R.layout.cheerleader_roster_activity);
		
		// The group bar holds the page arrows; it and the arrows start hidden, and populateThumbs
		// shows them only when there are several pages.
		this.groupBar = (Titlebar) findViewById(R.id.cheerleader_roster_group_bar);
		
		View v = inflate.inflate(R.layout.titlebar_split_arrows, null);
		groupBar.setLeftView(v);
		groupBar.setVisibility(View.GONE);
		
		this.pageLeft = v.findViewById(R.id.titlebar_split_arrows_left);
		this.pageLeft.setVisibility(View.INVISIBLE);
		this.pageRight = v.findViewById(R.id.titlebar_split_arrows_right);
		this.pageRight.setVisibility(View.INVISIBLE);
		
		thumbsView = (PhotoThumbsView) findViewById(R.id.cheerleader_roster_thumbs_view);
		thumbsView.setPhotoThumbsAdapter(this);
		thumbsView.setPhotoThumbsListener(this);
				
	}

	
	@Override
	protected int getLoadingPath(){
		return R.string.LOADING_PATH_CHEERLEADER_ROSTER;
	}

	
	
	@Override
	protected boolean loadRequired(){
		// When the roster arrived through the intent, no load is needed and the handed-in data is
		// used.
		return rosterData == null;
	}

	
	@Override
	protected void loadWithNode(Node node){
		this.rosterData = new CheerleaderRosterData(node);
		this.roster_photo_count = rosterData.size();
	}

	
	@Override
	protected void populate(){
		roster_photo_count = rosterData.size();
		// Only rosters of more than 12 photos are paged; exactly 12 still shows as one page.
		if (roster_photo_count > PAGE_MAX_THUMB_COUNT) {
			int pages = roster_photo_count / PAGE_MAX_THUMB_COUNT;
			
			// The page count rounds up: 30 photos give 30 / 12 = 2 with remainder 6, so 3 pages,
			// while 24 photos give exactly 2.
			page_count = roster_photo_count % PAGE_MAX_THUMB_COUNT == 0 ? pages : pages + 1;
			photos_for_page = divvyUpPhotos(rosterData, page_count, PAGE_MAX_THUMB_COUNT);
			showing_photos = photos_for_page.get(current_page - 1);
			groupBar.setCenterTitle("Group " + current_page + " of " + page_count, Color.BLACK);
		} else {
			// The whole roster is shown as one page, and photos_for_page stays null.
			showing_photos = rosterData;
		}
		
		populateThumbs(showing_photos);
	}
	
	private void populateThumbs(ArrayList<CheerleaderRosterPhoto> showing_photos){
		ArrayList<String> thumbUrls = new ArrayList<String>();
		for (CheerleaderRosterPhoto photo : showing_photos){
			thumbUrls.add(photo.thumbUrl);
		}				
		thumbsView.setThumbUrls(thumbUrls);

		// Arrow listeners are attached only when there is more than one page.
		if (page_count > 1){
			this.groupBar.setVisibility(View.VISIBLE);
			
			this.pageLeft.setVisibility(View.VISIBLE);
			this.pageRight.setVisibility(View.VISIBLE);
			this.pageLeft.setOnClickListener(this);
			this.pageRight.setOnClickListener(this);
		} else {
			this.groupBar.setVisibility(View.GONE);
		}

		// Runs after every page change, so the title follows current_page.
		groupBar.setCenterTitle("Group " + current_page + " of " + page_count);
	}

	/**
	 * Splits photos in order into page_count lists of up to max_thumbs_per_page each. The index j
	 * carries across pages, and the inner loop breaks each time j reaches a multiple of the page
	 * size. So 30 photos over 3 pages of 12 give indexes 0-11, 12-23 and 24-29. Pages past the
	 * last photo come out empty.
	 */
	private ArrayList<ArrayList<CheerleaderRosterPhoto>> divvyUpPhotos(ArrayList<CheerleaderRosterPhoto> photos, int page_count, int max_thumbs_per_page) {
		
		ArrayList<ArrayList<CheerleaderRosterPhoto>> photos_for_page = new ArrayList<ArrayList<CheerleaderRosterPhoto>>(page_count);
		
		int j = 0;
		for (int i = 0; i < page_count; i++) {

			ArrayList<CheerleaderRosterPhoto> arr = new ArrayList<CheerleaderRosterPhoto>(max_thumbs_per_page);
			
			while (j < photos.size()) {
				arr.add(photos.get(j));
				j++;
				if (j % max_thumbs_per_page == 0) { break; }
			}
			photos_for_page.add(arr);
		}

		return photos_for_page;
	}
	
	
	@Override
	public void clickedThumbForIndex(int index) {
		// The image cache is emptied before the slideshow starts.
		ImageCache.clearCache();
		Intent intent = new Intent(this, PhotoSlideshowActivity.class);
		// The start index refers to the current page's photos, not the whole roster.
		intent.putExtra(PhotoSlideshowActivity.EXTRA_PHOTOS, toSlideshowArray(showing_photos));
		intent.putExtra(PhotoSlideshowActivity.EXTRA_TITLE, "Cheerleaders");
		intent.putExtra(PhotoSlideshowActivity.EXTRA_START_INDEX, index);
		intent.putExtra(PhotoSlideshowActivity.EXTRA_SLIDESHOW_TYPE, PhotoThumbsActivity.GalleryType.CHEER_ROSTER.toString());
		super.startActivity(intent);
	}
	
	@Override
	public int thumbsPerRow() {
		// Two thumbnails per row, so a full page of 12 fills six rows.
		return 2;
	}

	@Override
	public PhotoThumbsView.PhotoThumbViewWrapper viewForIndex(int index, View convertView) {
		CheerleaderRosterPhoto photo = showing_photos.get(index);
		PhotoThumbsView.PhotoThumbViewWrapper wrapper = new PhotoThumbsView.PhotoThumbViewWrapper();
		
		// A recycled cell is reused; a cell is inflated only when none is given.
		if (convertView == null) {
			convertView = this.inflate.inflate(R.layout.cheerleader_roster_thumb_view, null);
		}

		wrapper.view = convertView;
		// The whole cell serves as the button view, and the label is set from the photo's name
		// every time so recycled cells show the right text.
		wrapper.buttonView = convertView;
		wrapper.photoView = (ImageView) convertView.findViewById(R.id.cheerleader_roster_thumb_view_thumb);
		wrapper.spinnerView = convertView.findViewById(R.id.cheerleader_roster_thumb_view_spinner);
		
		this.format.formatTextView(convertView, R.id.cheerleader_roster_thumb_view_label, photo.name);
		
		return wrapper;
	}

	private void decrementPage() {
		current_page--;

		showing_photos = photos_for_page.get(current_page - 1);
		
	    // Called from onClick on the UI thread, so runOnUiThread runs the repaint at once; the
	    // runnable reads the showing_photos field when it runs.
	    runOnUiThread(new Runnable() { public void run() {
	    	populateThumbs(showing_photos);
	    }});
		
	}

	private void incrementPage() {
		current_page++;

		showing_photos = photos_for_page.get(current_page - 1);
		
		 runOnUiThread(new Runnable() { public void run() {
		    	populateThumbs(showing_photos);
		    }});
	}

	/**
	 * Keeps roster order so the start index passed to the slideshow lands on the tapped photo.
	 */
	private ArrayList<SlideshowPhoto> toSlideshowArray(ArrayList<CheerleaderRosterPhoto> array) {

		ArrayList<SlideshowPhoto> arr = new ArrayList<SlideshowPhoto>();

		for (CheerleaderRosterPhoto photo : array) {
			arr.add(new SlideshowPhoto(photo));
		}

		return arr;
	}
}
