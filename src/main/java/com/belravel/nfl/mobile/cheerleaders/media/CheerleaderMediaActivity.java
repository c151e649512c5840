/*
 * Lists the cheerleader videos under group headings and plays the one tapped. A segmented titlebar
 * switches to the gallery or roster screens. Gallery and roster data handed in through the intent
 * is kept in fields only so it can be handed on again when switching. The media feed itself is
 * fetched at the loading path, parsed in loadWithNode and flattened into list rows in populate.
 * The item click handler then reads those rows back from the adapter by position.
 */
package com.belravel.nfl.mobile.cheerleaders.media;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.cheerleaders.gallery.CheerleaderGalleryActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.media.list.MediaListAdapter;
import com.belravel.nfl.mobile.media.list.MediaRow;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * Presents a {@link MediaData} instance in a list form.
 * 
 */

public class CheerleaderMediaActivity extends LoadingActivity implements AdapterView.OnItemClickListener {

	/**
	 * The key texts match those in CheerleaderRosterActivity, so extras put by either activity are
	 * found by the other.
	 */
	public static final String EXTRA_GALLERY_DATA = "Cheerleader roster activity extra gallery data";
	public static final String EXTRA_ROSTER_DATA  = "Cheerleader roster activity extra roster data";
	public static final String EXTRA_MEDIA_DATA   = "Cheerleader roster activity extra media data";
	
	/**
	 * Set only from intent extras and null when the extra is absent, in which case nothing is
	 * passed on for it when switching screens.
	 */
	protected CheerleaderRosterData galleryData;
	protected CheerleaderRosterData rosterData;
	/**
	 * Built from the loaded node in loadWithNode and read in populate, which needs it to be
	 * non-null.
	 */
	protected MediaData mediaData;
	
	private View buttonGallery;
	private View buttonRoster;
	private View buttonMedia;
	
	private ListView list;
	/**
	 * Starts empty in populateViews and is refilled in populate; onItemClick reads rows back from
	 * it by list position.
	 */
	private MediaListAdapter listAdapter;
	

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		
		// An extra that is present but null is skipped, leaving the field null; the raw ArrayList
		// cast is unchecked and the list is rewrapped in a new CheerleaderRosterData.
		if (intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA) != null){
			this.galleryData = new CheerleaderRosterData((ArrayList)intent.getSerializableExtra(EXTRA_GALLERY_DATA));
		}
		
		if (intent.hasExtra(EXTRA_ROSTER_DATA) && intent.getSerializableExtra(EXTRA_ROSTER_DATA) != null){
			this.rosterData = new CheerleaderRosterData((ArrayList)intent.getSerializableExtra(EXTRA_ROSTER_DATA));
		}
				
		// Extras are read before calling the base onCreate so these fields are already set for
		// anything it calls.
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected void populateViews() {
		setContentView(R.layout.list_loading_activity);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		this.listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
		list.setAdapter(listAdapter);
	}

	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		View v = inflate.inflate(R.layout.cheerleader_activity_titlebar_segmented, null);
		titlebar.setCenterView(v);
		
		this.buttonGallery = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_gallery);
		this.buttonRoster = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_roster);
		this.buttonMedia = v.findViewById(R.id.cheerleader_activity_titlebar_segmented_media);
		
		this.buttonRoster.setOnClickListener(this);
		this.buttonMedia.setOnClickListener(this);
		this.buttonGallery.setOnClickListener(this);
		
		// Marks the media segment as the current screen.
		this.buttonMedia.setSelected(true);
	}
	
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_cheerleader_media;
	}

	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_CHEERLEADER_MEDIA;
	}
	

	@Override
	protected void loadWithNode(Node node) {
		this.mediaData = new MediaData(node);
	}

	
	@Override
	protected void populate() {
		ArrayList<MediaRow> rows = new ArrayList<MediaRow>();
		// Each group adds a header row followed by one row per item, so groups of 3 and 1 items
		// give 6 rows: header, 3 items, header, 1 item.
		for (MediaGroup g : mediaData){
			rows.add(new MediaRow(g));
			for (MediaItem i : g){
				rows.add(new MediaRow(i));
			}
		}
		
		this.listAdapter.setItems(rows);
		
		// Redraws the visible rows so they show the new items.
		list.invalidateViews();
		
	}

	
	@Override
	public void onClick(View v){
		// Views are matched by equals against the stored segment buttons; a view that matches none
		// goes to the base class handler.
		if (v.equals(this.buttonGallery)){
			Intent intent = new Intent(this, CheerleaderGalleryActivity.class);
			if (this.galleryData != null){
				intent.putExtra(EXTRA_GALLERY_DATA, this.galleryData);
			}
			if (this.rosterData != null){
				intent.putExtra(EXTRA_ROSTER_DATA, this.rosterData);
			}
			// Hands the screen switch to NavigationManager with whatever gallery and roster data
			// is held attached.
			NavigationManager.replaceTopActivity(this, intent);
		} else if (v.equals(this.buttonMedia)){
			// do nothing; this is already the media activity
		} else if (v.equals(this.buttonRoster)){
			Intent intent = new Intent(this, CheerleaderRosterActivity.class);
			if (this.galleryData != null){
				intent.putExtra(EXTRA_GALLERY_DATA, this.galleryData);
			}
			if (this.rosterData != null){
				intent.putExtra(EXTRA_ROSTER_DATA, this.rosterData);
			}
			NavigationManager.replaceTopActivity(this, intent);
		} else {
			super.onClick(v);
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id){
		MediaRow row = this.listAdapter.itemAtIndex(index);
		Resources res = getResources();
		
		// Only MEDIA rows respond; tapping a group header row does nothing.
		if (row.type == MediaRow.Type.MEDIA) {
			// Playback is gated only when the VZW exclusive flag is on and the item is marked
			// exclusive. Then the item plays only on the VZW carrier, carrier U gets the
			// another-carrier popup, and every other result gets the undetected-carrier popup.
			// Non-exclusive items, and any item while the flag is off, play directly.
			if(Config.VZW_EXCLUSIVE_ENABLED){
				if (row.item.vzw_exclusive) {
						if (CarrierData.getCarrier() == CarrierData.WirelessCarrier.VZW) {
							MediaActivity.playMediaItem(this, row.item, res.getString(R.string.analytics_res_major_cheerleader_vod));
						} else if (CarrierData.getCarrier() == CarrierData.WirelessCarrier.U) {
							Popup.popup(this, "Verizon Exclusive Content",
									res.getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER));
						} else {
							Popup.popup(this, "Verizon Exclusive Content",
									res.getString(R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER));
						}
				} else {
					MediaActivity.playMediaItem(this, row.item, res.getString(R.string.analytics_res_major_cheerleader_vod));
				}
			} else {
				MediaActivity.playMediaItem(this, row.item, res.getString(R.string.analytics_res_major_cheerleader_vod));
			}
		}
	}
	
}
