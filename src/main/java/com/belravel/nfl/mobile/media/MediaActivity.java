/*
 * Loads the media feed into MediaData, flattens it into heading rows and item rows for a
 * MediaListAdapter, and opens tapped items through playMediaItem, which is public and static.
 * Thumbnails are requested from ImageCache during populate, with the MediaItem as the tag. Each
 * image that arrives is stored on that item, and the adapter is told to redraw. populateViews must
 * run before populate, because populate uses the list and the adapter that populateViews creates.
 */
package com.belravel.nfl.mobile.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.media.list.MediaListAdapter;
import com.belravel.nfl.mobile.media.list.MediaRow;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * The team's media (videos, audio, photo galleries, news) as a list of groups; a tapped item is
 * played or opened by playMediaItem.
 */
public class MediaActivity extends LoadingActivity implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	/** whether items of the news aggregator (type FANFEEDR) are listed; set by Config */
	public static boolean INCLUDE_FANFEEDR = false;

	private MediaData data;
	private ListView list;
	private MediaListAdapter listAdapter;

	/**
	 * Opens what the item holds: a video or audio stream in the player, a photo gallery, a news
	 * article, or an aggregator story as a web page.
	 */
	public static void playMediaItem(Activity activity, MediaItem item, String analyticsMajor)
	{
		// The switch picks the target screen from the item's type. VIDEO, AUDIO and any other type
		// go to the video player with the stream url. For both web and video, the item id serves
		// as the analytics minor value.
		Intent i;
		switch (item.type)
		{
		case PHOTOS:
			i = new Intent(activity, PhotoThumbsActivity.class);
			i.putExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID, item.id);
			i.putExtra(PhotoThumbsActivity.EXTRA_TITLE, item.title);
			i.putExtra(PhotoThumbsActivity.EXTRA_DATE, item.date);
			break;
		case NEWS:
			i = new Intent(activity, NewsActivity.class);
			i.putExtra(NewsActivity.EXTRA_ARTICLE_ID, item.id);
			break;
		case FANFEEDR:
			i = new Intent(activity, WebActivity.class);
			i.putExtra(WebActivity.EXTRA_TITLE, item.title);
			i.putExtra(WebActivity.EXTRA_URL, item.url);
			i.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR, analyticsMajor);
			i.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR, item.id);
			break;
		default:
			i = new Intent(activity, VideoPlayerActivity.class);
			// These extras use literal keys rather than constants, so they must match the keys
			// VideoPlayerActivity reads.
			i.putExtra("Video player activity extra url", item.url);
			i.putExtra("Video player activity extra analytics major res", analyticsMajor);
			i.putExtra("Video player activity extra analytics minor res", item.id);
			break;
		}
		activity.startActivity(i);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
		list.setAdapter(listAdapter);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(getString(R.string.media_title));
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_media;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_MEDIA;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.media;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new MediaData(node);
	}

	@Override
	protected void populate()
	{
		ArrayList<MediaRow> rows = new ArrayList<MediaRow>();
		for (MediaGroup group : data)
		{
			ArrayList<MediaRow> items = new ArrayList<MediaRow>();
			for (MediaItem item : group)
			{
				// FANFEEDR items are skipped before either a row or a thumbnail request is made,
				// so a filtered item is never downloaded.
				if (item.type == MediaItem.Type.FANFEEDR && !INCLUDE_FANFEEDR) continue;
				items.add(new MediaRow(item));
				// An item that already holds a thumb is not requested again when populate runs
				// once more.
				if (item.thumb == null && item.thumbUrl != null)
					ImageCache.retreiveImage(mainHandler, item.thumbUrl, this, item);
			}
			// a group left empty by the filter shows no heading
			if (!items.isEmpty())
			{
				rows.add(new MediaRow(group));
				rows.addAll(items);
			}
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		((MediaItem) tag).thumb = image;
		listAdapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MediaRow row = listAdapter.itemAtIndex(position);
		// Header rows are not enabled, but the type is still checked before row.item is read,
		// since a header row has no item.
		if (row.type != MediaRow.Type.MEDIA) return;

		// carrier-exclusive items play only for that carrier, as on the home screen
		if (Config.VZW_EXCLUSIVE_ENABLED && row.item.vzw_exclusive
				&& CarrierData.getCarrier() != CarrierData.WirelessCarrier.VZW)
		{
			Popup.popup(this, "Verizon Exclusive Content", getString(R.string.media_exclusive_message));
			return;
		}
		// This screen's analytics major string is passed on, so the opened screen reports under
		// it.
		playMediaItem(this, row.item, getAnalyticsMajorString());
	}
}
