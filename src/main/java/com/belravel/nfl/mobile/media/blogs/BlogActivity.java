/*
 * Reuses NewsActivity's loading and layout for a blog, replacing the loading path, the canned
 * data, the analytics values and the text size. The BlogType from the intent serves both as the
 * loading id and as the analytics minor value.
 */
package com.belravel.nfl.mobile.media.blogs;

import android.os.Bundle;

import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.sf.R;

/**
 * Shows the blog article of the given type (the running blog of the current game), laid out as a
 * news article with its own text size.
 */
public class BlogActivity extends NewsActivity
{
	public static final String EXTRA_TYPE = "blog article extra type";

	public enum BlogType
	{
		GAME
	}

	/** text size of blog articles in sp; Config copies NewsActivity's into it */
	public static int ARTICLE_TEXT_SIZE = 14;

	private BlogType type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// type is read before super.onCreate so it is set before any inherited setup runs. valueOf
		// throws when the extra is missing or names no BlogType.
		type = BlogType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int textSize()
	{
		return ARTICLE_TEXT_SIZE;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_blog;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return type.toString();
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_BLOG;
	}

	@Override
	protected String getLoadingId()
	{
		return type.toString();
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.blog_game;
	}
}
