/*
 * Loads one article by the id given in the intent, parses it into an Article, and fills the title
 * bar and the title, date and body views. Subclasses change where it loads from, and the text
 * size, through the protected overrides. textSize is applied to the body each time populate runs.
 */
package com.belravel.nfl.mobile.media.news;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.media.news.data.Article;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * Shows one news article, its text at the size chosen in the application settings.
 */
public class NewsActivity extends LoadingActivity
{
	public static final String EXTRA_ARTICLE_ID = "News activity extra article id";

	/** text size of article bodies in sp; set by Config and the application settings */
	public static int ARTICLE_TEXT_SIZE = 14;
	/** raw ids of the canned articles, numbered from 1 in the canned media feed; set by Config */
	public static ArrayList<Integer> canned_articles;

	protected String articleId;
	protected Article article;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// articleId is read before super.onCreate so it is set before any inherited setup runs.
		articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
		super.onCreate(savedInstanceState);
	}

	protected int textSize()
	{
		return ARTICLE_TEXT_SIZE;
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.article_activity);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_news;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return articleId;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_NEWS_ARTICLE;
	}

	@Override
	protected String getLoadingId()
	{
		return articleId;
	}

	@Override
	protected int getCannedLoadingId()
	{
		// With no canned articles configured, 0 is returned rather than indexing an empty list.
		if (canned_articles == null || canned_articles.isEmpty()) return 0;
		int n;
		try
		{
			// Ids count from 1, and the index wraps to stay in range even for zero or negative
			// ids. With 2 canned articles, id 3 gives index 0, id 0 gives -1 and then index 1, and
			// a non-numeric id gives index 0.
			n = Integer.parseInt(articleId) - 1;
		}
		catch (NumberFormatException e)
		{
			n = 0;
		}
		int size = canned_articles.size();
		return canned_articles.get(((n % size) + size) % size);
	}

	@Override
	protected void loadWithNode(Node node)
	{
		article = new Article(node);
	}

	@Override
	protected void populate()
	{
		titlebar.setCenterTitle(article.title);
		format.formatTextView(this, R.id.article_activity_title, article.title);
		format.formatTextView(this, R.id.article_activity_date, article.date);
		TextView body = (TextView) findViewById(R.id.article_activity_body);
		body.setText(article.body);
		body.setTextSize(textSize());
	}
}
