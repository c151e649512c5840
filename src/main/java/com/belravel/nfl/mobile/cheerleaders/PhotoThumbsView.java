package com.belravel.nfl.mobile.cheerleaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belravel.common.android.util.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Display a grid of thumbnail photos
 */
public class PhotoThumbsView extends ScrollView implements ImageCache.ImageCacheListener, View.OnClickListener
{
	private PhotoThumbsViewAdapter adapter;
	private PhotoThumbsListener listener;
	private LinearLayout childLayout;
	private ArrayList<PhotoThumbViewWrapper> thumbViews;
	private ArrayList<String> thumbUrls;
	private Map<View, Integer> indexForView;
	
	/** Construct a new PhotoThumbsView */
	public PhotoThumbsView (Context context) {
		this(context, null);
	}
	
	/** Construct a new PhotoThumbsView */
	public PhotoThumbsView (Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/** Construct a new PhotoThumbsView */
	public PhotoThumbsView (Context context, AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		
		childLayout = new LinearLayout (context);
		childLayout.setOrientation (LinearLayout.VERTICAL);
		// ScrollView takes a single direct child, so every row goes into this one vertical layout.
		super.addView (childLayout);
		thumbViews = new ArrayList<PhotoThumbViewWrapper> ();
		thumbUrls = new ArrayList<String> ();
		indexForView = new HashMap<View, Integer> ();
	}
	
/** Public */
	
	/** Set the list of thumbnail urls to draw */
	public void setThumbUrls (ArrayList<String> thumb_urls)
	{
		thumbUrls = thumb_urls;
		populate ();
	}
	
	/** Adapter determines how the thumb view holding the image is built */
	public void setPhotoThumbsAdapter (PhotoThumbsViewAdapter adapter) 
	{
		this.adapter = adapter;
		populate ();
	}
	
	/** Set a listener for when a thumb is clicked. */
	public void setPhotoThumbsListener (PhotoThumbsListener listener) {
		this.listener = listener;
	}
	
/** Populate */
	
	/** Put the thumb views in the grid */
	private void populate ()
	{
		// Clear out the existing rows
		int index;
		// Each row is emptied first so the thumb views it holds lose their parent and can be added
		// to a new row below; a view that still has a parent cannot be added again.
		for (index = 0; index < childLayout.getChildCount (); index++) {
			((ViewGroup) childLayout.getChildAt (index)).removeAllViews ();
		}
		childLayout.removeAllViews ();
		
		// Don't populate if there are no photos
		if (thumbUrls.size () == 0 || adapter == null) {
			return;
		}
		
		
		// Gather thumbs
		int per_row = adapter.thumbsPerRow ();
		int thumbs = thumbUrls.size ();
		// This rounds up so a partial last row still gets a row. For example, 10 thumbs at 4 per
		// row is 2 rows plus 1, so 3. thumbsPerRow must be positive, since zero divides by zero
		// here.
		int rows = (thumbs / per_row);
		if (thumbs % per_row != 0) {
			rows += 1;
		}
		
		// The old wrappers are copied before clearing so their views can be offered back to the
		// adapter for reuse at the same index.
		ArrayList<PhotoThumbViewWrapper> convertViews = new ArrayList<PhotoThumbViewWrapper> (thumbViews);
		thumbViews.clear ();
		
		FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		
		// Add em to the view
		for (int row = 0; row < rows; row++)
		{
			LinearLayout rowLayout = new LinearLayout (getContext ());
			// A row covers indices row*per_row up to (row+1)*per_row - 1. On the last row the
			// thumbs check stops early, leaving that row short.
			for (int thumbIndex = row * per_row; thumbIndex < (row * per_row) + per_row; thumbIndex++)
			{
				if (thumbIndex < thumbs) {
					String url = thumbUrls.get (thumbIndex);
				
					View convertView = null;
					if (thumbIndex < convertViews.size ()) {
						convertView = convertViews.get (thumbIndex).view; 
					}
					
					PhotoThumbViewWrapper wrapper = adapter.viewForIndex (thumbIndex, convertView);
					rowLayout.addView (wrapper.view, columnParams);
					thumbViews.add (wrapper);
					
					// Buttonify
					wrapper.buttonView.setOnClickListener (this);
					// This maps the clickable view to its index so onClick can report which thumb
					// was tapped.
					indexForView.put (wrapper.buttonView, thumbIndex);
					
					// Image behavior; the url the view now shows, so a late image for its earlier
					// url is dropped
					wrapper.photoView.setTag (url);
					if (ImageCache.containsImageForUrl (url)) {
						wrapper.photoView.setImageBitmap (ImageCache.cachedImageForUrl (url));
						wrapper.spinnerView.setVisibility (View.GONE);
					}
					else {
						// The wrapper rides along as the callback object so onImageRetreived knows
						// which thumb to fill.
						ImageCache.retreiveImage (getHandler (), url, this, wrapper);
						wrapper.spinnerView.setVisibility (View.VISIBLE);
					}
				}
			}
			
			childLayout.addView (rowLayout, rowParams);
		}
	}
	
/** On click */
	
	/** Alerts the listener.. */
	@Override
	public void onClick (View v) 
	{
		Integer index = indexForView.get (v);
		if (index != null && listener != null) {
			listener.clickedThumbForIndex (index);
		}
	}
	
/** Image cache */
	
	/** Got an image. */
	@Override
	public void onImageRetreived (String url, Bitmap image, Object object) 
	{
		// Only populate passes an object to retreiveImage here, and it is always a
		// PhotoThumbViewWrapper.
		PhotoThumbViewWrapper wrapper = (PhotoThumbViewWrapper) object;
		if (!Objects.equals (url, wrapper.photoView.getTag ())) return;
		wrapper.photoView.setImageBitmap (image);
		wrapper.spinnerView.setVisibility (View.GONE);
	}
	
/** Callbacks for populating the thumbs with */
	
	/** Interface for populating grid */
	public interface PhotoThumbsViewAdapter 
	{
		/** How many thumbnail photos in a row?
		 * Also tells PhotoThumbsView how to order the thumbnail photo views in the array. */
		public int thumbsPerRow ();
		
		/**
		 * Build/modify a PhotoThumbViewWrapper to control the display of the thumb for the thumb at the index.
		 */
		public PhotoThumbViewWrapper viewForIndex (int index, View convert_view);
	}
	
	/**
	 * Listen to clicks on the generated cells
	 */
	public interface PhotoThumbsListener 
	{
		/** Thumb at the given index was clicked */
		public void clickedThumbForIndex (int index);
	}
	
	
// ********************** HELPER CLASSES ****************************
	
	/**
	 * Helper class 
	 */
	public static class PhotoThumbViewWrapper 
	{
		/** View holding the photo view and the spinner view */
		public View view;
		
		/** View to be clicked */
		public View buttonView;
		
		/** Spinner view, while the image is loading. */
		public View spinnerView;
		
		/** The photo view, to get be populated with image bitmap from url. */
		public ImageView photoView;
		
		public PhotoThumbViewWrapper () {}
		public PhotoThumbViewWrapper (View v, View bv, View sv, ImageView pv) {
			this.view = v;
			this.buttonView = bv;
			this.spinnerView = sv;
			this.photoView = pv;
		}
	}
}
