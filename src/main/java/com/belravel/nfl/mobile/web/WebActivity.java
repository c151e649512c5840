/*
 * Shows one web page in a WebView under the shared menu titlebar. The page URL, its title and both
 * analytics names come from the intent extras and are kept in fields for the later callbacks.
 */
package com.belravel.nfl.mobile.web;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.sf.R;

/**
 * A web page inside the app, under the menu's titlebar with the page's given title.
 */
public class WebActivity extends YinzMenuActivity
{
	public static final String EXTRA_TITLE = "Web activity extra title";
	public static final String EXTRA_URL = "Web activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR = "Web activity extra analytics minor res";

	private String title, url, analyticsMajor, analyticsMinor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate, so the fields are already set if the base
		// class builds the titlebar or the views from there.
		Intent i = getIntent();
		title = i.getStringExtra(EXTRA_TITLE);
		url = i.getStringExtra(EXTRA_URL);
		analyticsMajor = i.getStringExtra(EXTRA_ANALYTICS_MAJOR);
		analyticsMinor = i.getStringExtra(EXTRA_ANALYTICS_MINOR);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar()
	{
		// super runs first and the page title is set after it, so the title from the extras
		// replaces whatever the base sets.
		super.populateTitlebar();
		titlebar.setCenterTitle(title);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.web_activity);
		WebView web = (WebView) findViewById(R.id.web_activity_web_view);
		// links open in this view, not in a browser
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
	}

	@Override
	protected String getAnalyticsMajorString()
	{
		return analyticsMajor;
	}

	@Override
	protected String getAnalyticsMinorString()
	{
		return analyticsMinor;
	}
}
