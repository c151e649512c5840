/*
 * Shows the post feed as a list and opens a tapped post in WebActivity. populateViews builds the
 * list and an adapter that starts empty. LoadingActivity then calls loadWithNode to parse
 * TwitterData and populate to hand it to the adapter. openTweet is static and takes any Activity,
 * so it uses no state of this screen.
 */
package com.belravel.nfl.mobile.fanzone.twitter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.fanzone.twitter.data.TwitterData;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * The team's micro-blog feed; a tapped post opens on its own page.
 */
public class TwitterActivity extends LoadingActivity implements AdapterView.OnItemClickListener
{
	private TwitterData data;
	private ListView list;
	private ArrayListAdapter<Tweet> listAdapter;

	/**
	 * Opens the post's page in the web screen, titled with its author.
	 */
	public static void openTweet(Activity activity, Tweet tweet)
	{
		Intent i = new Intent(activity, WebActivity.class);
		// The author with a leading @ becomes the page title, and the post id becomes the
		// analytics minor value of the page view.
		i.putExtra(WebActivity.EXTRA_TITLE, "@" + tweet.user);
		i.putExtra(WebActivity.EXTRA_URL, tweet.url);
		i.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR, activity.getString(R.string.analytics_res_major_twitter_tweet));
		i.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR, tweet.id);
		activity.startActivity(i);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.list_loading_activity);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		// Rows reuse the view they are given and inflate twitter_row otherwise; each row shows
		// time, @author and content.
		listAdapter = new ArrayListAdapter<Tweet>(this, new ArrayList<Tweet>())
		{
			@Override
			protected View getView(View v, Tweet tweet, int position)
			{
				if (v == null) v = inflate.inflate(R.layout.twitter_row, null);
				format.formatTextView(v, R.id.twitter_row_time, tweet.time);
				format.formatTextView(v, R.id.twitter_row_user, "@" + tweet.user);
				format.formatTextView(v, R.id.twitter_row_content, tweet.content);
				return v;
			}
		};
		list.setAdapter(listAdapter);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle(getString(R.string.twitter_title));
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_twitter;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_TWITTER;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.twitter;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new TwitterData(node);
	}

	@Override
	protected void populate()
	{
		listAdapter.setItems(data);
		// invalidateViews redraws the visible rows so recycled views pick up the new posts.
		list.invalidateViews();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes the adapter's items directly, since populateViews adds no header rows
		// to the list.
		openTweet(this, listAdapter.itemAtIndex(position));
	}
}
