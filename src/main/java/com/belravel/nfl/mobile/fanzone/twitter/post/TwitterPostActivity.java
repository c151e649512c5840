/*
 * Composes a post, signs in on demand and sends it, with TwitterSettings callbacks driving each
 * step. onCreate reads the extras and points twitter4j at the configured service before creating
 * TwitterSettings. A send press sets submitting, shows the spinner and builds pending, then either
 * sends at once or asks for a sign-in URL. onAcquiredAuthUrl shows the PIN dialog and the sign-in
 * page, onAuthorized sends, and onTweetSent ends the attempt. Every failure or cancel clears
 * submitting so another send can start.
 */
package com.belravel.nfl.mobile.fanzone.twitter.post;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

import twitter4j.TwitterException;

/**
 * Screen for writing one micro-blog post (optionally ending in the team's hashtag) and sending it
 * through TwitterSettings. Without a stored sign-in it first signs in: the service's page shows a
 * PIN, which the user types here.
 */
public class TwitterPostActivity extends YinzMenuActivity implements View.OnClickListener, TwitterSettings.TwitterSettingsListener, TwitterSettings.TweetSentListener
{
	public static final String EXTRA_PREFIX = "Twitter post activity prefix";
	public static final String EXTRA_APPEND_HASHTAG = "Twitter post activity extra append hashtag";
	public static final String EXTRA_SHARE_MAJOR = "Twitter post activity extra share major";
	public static final String EXTRA_SHARE_MINOR = "Twitter post activity extra share minor";

	/**
	 * Post length limit in characters; the hashtag suffix counts toward it.
	 */
	private static final int MAX_LENGTH = 140;

	/**
	 * pending holds the exact text being sent, fixed once per attempt so a sign-in in between
	 * sends what was pressed.
	 */
	private String prefix, suffix, shareMajor, shareMinor, pending;
	private TwitterSettings settings;
	private EditText input;
	private TextView charsLeft;
	private View buttonSend;
	private boolean submitting;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent i = getIntent();
		prefix = i.getStringExtra(EXTRA_PREFIX);
		// suffix is a space plus the hashtag string, or empty when the extra is absent or false.
		suffix = i.getBooleanExtra(EXTRA_APPEND_HASHTAG, false) ? " " + getString(R.string.twitter_hashtag) : "";
		shareMajor = i.getStringExtra(EXTRA_SHARE_MAJOR);
		shareMinor = i.getStringExtra(EXTRA_SHARE_MINOR);

		// These fields are filled before super.onCreate; populateViews later reads prefix and
		// suffix when it builds the input.
		useServiceSetting(getResources());
		settings = new TwitterSettings(this);
		settings.setTwitterSettingsListener(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The service's addresses come from the setting R.string.twitter_service_url (the stand-in of
	 * stubs/microblog); a twitter4j system property that is already set wins.
	 */
	private static void useServiceSetting(Resources res)
	{
		// The base is joined to each path as is, so it must already end with the separator the
		// paths expect, such as a trailing slash before 1.1/.
		String base = res.getString(R.string.twitter_service_url);
		String[][] urls = { { "restBaseURL", "1.1/" }, { "oauth.requestTokenURL", "oauth/request_token" },
				{ "oauth.authorizationURL", "oauth/authorize" }, { "oauth.accessTokenURL", "oauth/access_token" },
				{ "oauth.authenticationURL", "oauth/authenticate" } };
		for (String[] url : urls)
		{
			if (System.getProperty("twitter4j." + url[0]) == null)
				System.setProperty("twitter4j." + url[0], base + url[1]);
		}
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle(getString(R.string.twitter_post_title));
		buttonSend = titlebar.setRightImageButton(R.drawable.titlebar_icon_post, this);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.twitter_post_activity);
		charsLeft = (TextView) findViewById(R.id.twitter_post_chars_left);
		input = (EditText) findViewById(R.id.twitter_post_input);
		input.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s)
			{
				// Counts down from the limit minus the hashtag and goes negative past it, e.g. a
				// 10-char suffix and 30 typed chars show 100.
				charsLeft.setText("" + (MAX_LENGTH - suffix.length() - s.length()));
			}
		});
		// Setting the text fires the watcher, so the counter is right before any typing, and the
		// cursor is placed after the prefix.
		input.setText(prefix == null ? "" : prefix);
		input.setSelection(input.getText().length());
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(buttonSend))
			requestSubmit();
		super.onClick(v);
	}

	/**
	 * Ignored while a post is on its way. Text past the limit is cut, the hashtag kept.
	 */
	private void requestSubmit()
	{
		// Further presses are ignored until a callback or the PIN dialog's Cancel clears this
		// flag.
		if (submitting) return;
		submitting = true;
		showSpinner();

		String text = input.getText().toString();
		// Example: with a 10-char suffix and 150 typed chars, the text is cut to 130 and pending
		// is 140 long.
		if (text.length() > MAX_LENGTH - suffix.length())
			text = text.substring(0, MAX_LENGTH - suffix.length());
		pending = text + suffix;

		if (settings.isAuthorized())
			send();
		else
			settings.getAuthorizationUrl();
	}

	private void send()
	{
		String major = shareMajor != null ? shareMajor : getAnalyticsMajorString();
		// Both values come from the share extras whenever a share major is given, even if the
		// minor extra is missing; otherwise the screen's own analytics strings are used.
		String minor = shareMajor != null ? shareMinor : getAnalyticsMinorString();
		AnalyticsManager.registerEvent(major, minor, getString(R.string.analytics_event_minor_twitter_submit));
		settings.sendTweet(pending, this);
	}

	private void failed(String title, TwitterException e)
	{
		submitting = false;
		postHideSpinner();
		Popup.popup(this, title, e.getMessage());
	}

	/**
	 * Opens the sign-in page and asks for the PIN it shows.
	 */
	public void onAcquiredAuthUrl(final String url, TwitterException e)
	{
		if (e != null)
		{
			failed("Twitter Unavailable", e);
			return;
		}
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				final EditText pin = new EditText(TwitterPostActivity.this);
				// The dialog is not cancelable, so only OK or Cancel closes it; OK passes the
				// trimmed PIN to authorizeTwitter, whose result returns through onAuthorized.
				new AlertDialog.Builder(TwitterPostActivity.this).setTitle("Twitter PIN").setView(pin).setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								settings.authorizeTwitter(pin.getText().toString().trim());
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								submitting = false;
								postHideSpinner();
							}
						}).show();

				// The sign-in page opens over this screen after the dialog is shown, so the dialog
				// is waiting for the PIN when the user comes back.
				Intent i = new Intent(TwitterPostActivity.this, WebActivity.class);
				i.putExtra(WebActivity.EXTRA_TITLE, "Twitter Sign In");
				i.putExtra(WebActivity.EXTRA_URL, url);
				startActivity(i);
			}
		});
	}

	public void onAuthorized(TwitterException e)
	{
		if (e != null)
			failed("Twitter Sign In Failed", e);
		else
			send();
	}

	public void onTweetSent(TwitterException e)
	{
		if (e != null)
		{
			failed("Tweet Not Sent", e);
			return;
		}
		// Success clears submitting and the spinner just as the failure path does, then reports
		// that the post went out.
		submitting = false;
		postHideSpinner();
		Popup.popupAndPop(this, "Tweet Sent", "Your tweet was posted.");
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_twitter_post;
	}
}
