/*
 * Tests that article screens show canned text at the text size stored in preferences. textSize
 * writes the preference and reloads Config, so it must run before the activity starts. body waits
 * for the text to arrive, and sp converts the view's pixel size back to scaled pixels for
 * comparison.
 */
package com.belravel.nfl.mobile.media.news;

import static com.belravel.nfl.mobile.Screens.intent;
import static com.belravel.nfl.mobile.Screens.start;
import static com.belravel.nfl.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.belravel.nfl.mobile.Screens;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * News and blog articles in canned mode, at the text size of the application settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc001")
public class NewsTest
{
	/** the text size the settings screen stores, then Config as the app starts */
	private static void textSize(int size)
	{
		// Mode 0 is a private preferences file. commit writes synchronously, so the value is in
		// place when loadConfig reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Autoupdate manager preferences file name", 0).edit()
				.putInt("Application settings preference article text size", size).commit();
		Screens.loadConfig();
	}

	private static TextView body(Activity a) throws InterruptedException
	{
		TextView body = (TextView) a.findViewById(R.id.article_activity_body);
		waitFor(() -> body.getText().length() > 0);
		return body;
	}

	private static float sp(TextView v)
	{
		// Dividing pixels by scaledDensity undoes the sp conversion: 40 px at a scaledDensity of 2
		// gives 20 sp.
		return v.getTextSize() / v.getResources().getDisplayMetrics().scaledDensity;
	}

	@Test
	public void aNewsArticleAtTheSetTextSize() throws Exception
	{
		textSize(20);
		// the second article of the canned media list is the second canned article
		NewsActivity news = start(NewsActivity.class, intent(NewsActivity.class).putExtra(NewsActivity.EXTRA_ARTICLE_ID, "2"));
		TextView body = body(news);
		assertTrue(body.getText().toString().startsWith("After six catches"));
		assertEquals("Rookie receiver earns a bigger role", ((TextView) news.findViewById(R.id.article_activity_title)).getText().toString());
		// The 0.01 tolerance absorbs float rounding from the pixel conversion.
		assertEquals(20f, sp(body), 0.01f);
	}

	@Test
	public void theGameBlogAsHomeOpensIt() throws Exception
	{
		textSize(18);
		// The blog type goes in by its enum name, as a string under a literal key.
		BlogActivity blog = start(BlogActivity.class, intent(BlogActivity.class).putExtra("blog article extra type", BlogActivity.BlogType.GAME.toString()));
		TextView body = body(blog);
		assertTrue(body.getText().toString().startsWith("4:02 PM - Final"));
		assertEquals(18f, sp(body), 0.01f);
	}
}
