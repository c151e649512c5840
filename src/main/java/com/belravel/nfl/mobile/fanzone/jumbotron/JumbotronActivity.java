/*
 * Loads the video board feed through LoadingActivity: loadWithNode copies the three child texts
 * into fields, and populate writes the title and description, then shows the picture. The picture
 * comes straight from ImageCache when cached; otherwise it is fetched with mainHandler and shown
 * by onImageRetreived. Auto-update and the refresh button run the load again, repeating this path
 * each time.
 */
package com.belravel.nfl.mobile.fanzone.jumbotron;

import android.graphics.Bitmap;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.sf.R;

/**
 * The video board: what the venue's big screen shows now, as a title, a message and a picture.
 * It reloads by itself while open. The feed is a Jumbotron element with the children Title,
 * Description and ImageURL.
 */
public class JumbotronActivity extends LoadingActivity implements ImageCache.ImageCacheListener
{
	private String title, description, imageUrl;

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.jumbotron_activity);
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Video Board");
		super.populateTitlebar();
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_JUMBOTRON;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.jumbotron;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		imageUrl = node.getTextForChild("ImageURL");
	}

	@Override
	protected void populate()
	{
		format.formatTextView(this, R.id.jumbotron_activity_title, title);
		format.formatTextView(this, R.id.jumbotron_activity_description, description);
		// An absent or empty ImageURL does nothing here, so the image view keeps whatever it
		// showed before.
		if (imageUrl != null && imageUrl.length() > 0)
		{
			// A cached picture is shown at once; a miss starts a fetch whose answer arrives
			// through onImageRetreived with the same URL.
			if (ImageCache.containsImageForUrl(imageUrl))
				format.formatImageView(this, R.id.jumbotron_activity_image, ImageCache.cachedImageForUrl(imageUrl));
			else
				ImageCache.retreiveImage(mainHandler, imageUrl, this, null);
		}
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		// Only the picture of the latest load is shown.
		if (url.equals(imageUrl))
			format.formatImageView(this, R.id.jumbotron_activity_image, image);
	}

	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}

	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_jumbotron;
	}
}
