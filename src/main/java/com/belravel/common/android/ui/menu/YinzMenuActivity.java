/*
 * Builds every menu screen on one shared layout. onCreate finds the titlebar, frame, overlays,
 * spinner, ad and menu views by the static resource ids the app sets, wires the ad, and only then
 * hands control to the subclass hooks. The overridden setContentView sends a subclass's layout
 * into the frame, so it works only once onCreate has found that frame. Unless usesSimpleAnalytics
 * is turned off, each onResume starts a page view that the next onPause ends. onCreate and
 * onDestroy add the activity to NavigationManager and remove it again, as a pair.
 */
package com.belravel.common.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.ViewFormatter;

/**
 * Base of every menu screen: the titlebar on top, the screen's own layout (setContentView puts it
 * into the frame below the titlebar), the navigation menu at the bottom, and the views the app
 * may lay over the screen: an ad, an alert, an overlay of the frame or of the whole screen, the
 * splash and the spinner. onCreate calls populateViews, then populateTitlebar.
 */
public abstract class YinzMenuActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

	/**
	 * Opens the screen of a navigation menu entry; null for an entry with no screen.
	 */
	public interface NavigationMenuIntentResolver {
		Intent intentForEntry(Context context, NavigationMenuEntry entry);
	}

	/** the id of the menu entry whose screen was opened last ("0" home) */
	public static String currentId;
	/**
	 * The app-wide switch for the ad frame. It is read once per screen in onCreate, so changing it
	 * affects only screens created afterwards.
	 */
	public static boolean ADS_ENABLED = false;
	/** the menu's radio plays only in the venue's radius */
	public static boolean GEO_FENCED_NAV_RADIO = false;
	/**
	 * One resolver for the whole app, held statically, so every menu screen resolves entries the
	 * same way.
	 */
	public static NavigationMenuIntentResolver INTENT_RESOLVER;

	/** resources, set by the app's Config */
	public static int RESOURCE_LAYOUT;
	/**
	 * These ids are looked up in RESOURCE_LAYOUT during onCreate, so the app must set them before
	 * the first menu screen is created. Static int fields left unset hold 0.
	 */
	public static int RESOURCE_ID_FRAME;
	public static int RESOURCE_ID_MENU;
	public static int RESOURCE_ID_TITLEBAR;
	public static int RESOURCE_ID_AD_FRAME;
	public static int RESOURCE_ID_AD_VIEW;
	public static int RESOURCE_ID_AD_BUTTON;
	public static int RESOURCE_ID_RADIO_ICON_OFF;
	public static int RESOURCE_ID_RADIO_ICON_ON;
	public static int RESOURCE_ID_RADIO_ANIMATION;
	public static int RESOURCE_ID_SPLASH;
	public static int RESOURCE_ID_ALERT;
	public static int RESOURCE_ID_OVERLAY;
	public static int RESOURCE_ID_OVERLAY_LABEL;
	public static int RESOURCE_ID_FULL_OVERLAY;
	public static int RESOURCE_ID_FULL_OVERLAY_LABEL;
	public static int RESOURCE_ID_FRAME_SPINNER;
	public static int RESOURCE_ID_SPINNER;
	public static int RESOURCE_STRING_EVENT_MINOR_RADIO_START;
	public static int RESOURCE_STRING_EVENT_MINOR_RADIO_STOP;
	public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO;
	/**
	 * Unlike the int resources above, the ad's two analytics names are plain Strings, passed as
	 * they are to AnalyticsManager.registerEvent by the ad listener.
	 */
	public static String RESOURCE_STRING_EVENT_MINOR_AD;
	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD;

	protected Titlebar titlebar;
	/**
	 * Built in onCreate around the menu view. onBackPressed asks it whether it is open.
	 */
	protected NavigationMenu menu;
	/** the screen's own layout, inside the frame */
	protected View childView;
	/**
	 * Made in onCreate, so it posts to the thread that creates the activity, the UI thread.
	 */
	protected Handler mainHandler;
	protected LayoutInflater inflate;
	protected ViewFormatter format;
	/**
	 * These overlay views are only looked up here; showing or hiding them is left to subclasses.
	 */
	protected View alert;
	protected View overlayView;
	protected TextView overlayLabel;
	protected View fullOverlayView;
	protected TextView fullOverlayLabel;
	protected View splash;
	/** the spinner over the frame */
	protected View spinner;
	/**
	 * Private: only onCreate and the ad listener change its visibility.
	 */
	private View adFrame;
	/**
	 * Keys kept for analytics. The base fills only analyticsKeyPageView, in onResume, and hands it
	 * back in onPause.
	 */
	protected String analyticsKeyPageLoad;
	protected String analyticsKeyPageView;
	protected String analyticsKeyRequest;

	/**
	 * Found in onCreate and used by both setContentView overloads. It is null until onCreate has
	 * looked it up.
	 */
	private ViewGroup frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with NavigationManager.removeActivity in onDestroy.
		NavigationManager.addActivity(this);
		mainHandler = new Handler();
		inflate = LayoutInflater.from(this);
		format = new ViewFormatter();

		// Calls super's version, because this class's setContentView would put the layout into
		// frame, which isn't found yet. This makes the shared layout the activity's whole content.
		super.setContentView(RESOURCE_LAYOUT);
		frame = (ViewGroup) findViewById(RESOURCE_ID_FRAME);
		titlebar = (Titlebar) findViewById(RESOURCE_ID_TITLEBAR);
		alert = findViewById(RESOURCE_ID_ALERT);
		overlayView = findViewById(RESOURCE_ID_OVERLAY);
		overlayLabel = (TextView) findViewById(RESOURCE_ID_OVERLAY_LABEL);
		fullOverlayView = findViewById(RESOURCE_ID_FULL_OVERLAY);
		fullOverlayLabel = (TextView) findViewById(RESOURCE_ID_FULL_OVERLAY_LABEL);
		splash = findViewById(RESOURCE_ID_SPLASH);
		spinner = findViewById(RESOURCE_ID_FRAME_SPINNER);
		menu = new NavigationMenu(this, (ViewGroup) findViewById(RESOURCE_ID_MENU));

		adFrame = findViewById(RESOURCE_ID_AD_FRAME);
		View adView = findViewById(RESOURCE_ID_AD_VIEW);
		final View adButton = findViewById(RESOURCE_ID_AD_BUTTON);
		// the ad's own listener: subclasses' onClick may take every view for one of theirs
		View.OnClickListener adListener = new View.OnClickListener() {
			public void onClick(View v) {
				// The close button hides the whole ad frame for this screen. A tap on the ad
				// itself only reports an event under this screen's analytics major string, and the
				// ad stays shown.
				if (v == adButton) adFrame.setVisibility(View.GONE);
				else AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, getAnalyticsMajorString(), RESOURCE_STRING_EVENT_MINOR_AD);
			}
		};
		adView.setOnClickListener(adListener);
		adButton.setOnClickListener(adListener);
		// All three must be true for VISIBLE. For example, ADS_ENABLED true with
		// childScreenAdsEnabled false gives GONE. The hooks run before populateViews, so they
		// can't rely on views the subclass hasn't built yet.
		adFrame.setVisibility(ADS_ENABLED && adsEnabled() && childScreenAdsEnabled() ? View.VISIBLE : View.GONE);

		// Subclasses fill the frame here through setContentView. populateTitlebar runs after it,
		// so that hook can use those views.
		populateViews();
		populateTitlebar();
		// Checked after populateTitlebar, so a screen that hides the bar has still had it
		// populated.
		if (!hideorshowTitlebar()) titlebar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate's addActivity before the activity goes away.
		NavigationManager.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first; only when the menu is closed does it leave the screen.
		if (menu.isShowing()) menu.hide();
		else super.onBackPressed();
	}

	/**
	 * Puts the layout into the frame below the titlebar (childView).
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with frame as parent, but without attaching, gives the layout the frame's
		// layout params. The View overload then does the attaching.
		setContentView(inflate.inflate(layoutResID, frame, false));
	}

	@Override
	public void setContentView(View view) {
		// Earlier content is removed, so the frame holds a single child and childView always names
		// it.
		frame.removeAllViews();
		frame.addView(view);
		childView = view;
	}

	// ****************************************************************************
	// HOOKS
	// ****************************************************************************

	/**
	 * Builds the screen's views (setContentView) before the titlebar.
	 */
	protected void populateViews() {}

	/**
	 * Runs right after populateViews and is empty by default.
	 */
	protected void populateTitlebar() {}

	/**
	 * @return false to go without the titlebar
	 */
	protected boolean hideorshowTitlebar() {
		return true;
	}

	/**
	 * The ad frame shows when ads are on (ADS_ENABLED) and both of these allow it.
	 */
	protected boolean adsEnabled() {
		return true;
	}

	protected boolean childScreenAdsEnabled() {
		return true;
	}

	/**
	 * The app's web screen and the extra keys it reads a page from, for screens that open web
	 * pages; null without one.
	 */
	protected Intent getIntentForWebActivity() {
		// Returns null here. A screen that opens web pages overrides this together with the four
		// extra-key getters below.
		return null;
	}

	protected String getIntentExtraTitleKeyForWebActivity() {
		return null;
	}

	protected String getIntentExtraUrlKeyForWebActivity() {
		return null;
	}

	protected String getIntentExtraResourceMajorKeyForWebActivity() {
		return null;
	}

	protected String getIntentExtraResourceMinorKeyForWebActivity() {
		return null;
	}

	// ****************************************************************************
	// ANALYTICS
	// ****************************************************************************

	/**
	 * The string resource naming this screen in analytics, 0 for none.
	 */
	protected int getAnalyticsMajorResource() {
		return 0;
	}

	protected String getAnalyticsMajorString() {
		// 0 gives "" without a getString lookup. A screen that doesn't override
		// getAnalyticsMajorResource therefore reports an empty major.
		int resource = getAnalyticsMajorResource();
		return resource != 0 ? getString(resource) : "";
	}

	protected String getAnalyticsMinorString() {
		// Empty by default; subclasses may add a minor name to their page views.
		return "";
	}

	/**
	 * True: the screen's visits are reported as page views by this base; false: the screen (or
	 * its loading subclass) reports them.
	 */
	protected boolean usesSimpleAnalytics() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The returned key identifies this visit and goes back to endPageView in onPause. Each
		// resume starts one page view and the matching pause ends it.
		if (usesSimpleAnalytics()) analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (usesSimpleAnalytics()) AnalyticsManager.endPageView(analyticsKeyPageView);
	}

	// ****************************************************************************
	// SPINNER
	// ****************************************************************************

	public void showSpinner() {
		// Must run on the UI thread; other threads use postShowSpinner.
		spinner.setVisibility(View.VISIBLE);
	}

	public void hideSpinner() {
		spinner.setVisibility(View.GONE);
	}

	/** showSpinner from any thread */
	public void postShowSpinner() {
		// runOnUiThread runs it at once when already on the UI thread, and otherwise queues it
		// there.
		runOnUiThread(new Runnable() { public void run() { showSpinner(); } });
	}

	/** hideSpinner from any thread */
	public void postHideSpinner() {
		runOnUiThread(new Runnable() { public void run() { hideSpinner(); } });
	}

	// ****************************************************************************
	// CALLBACKS
	// ****************************************************************************

	/**
	 * Subclasses pass on the clicks they don't handle.
	 */
	@Override
	public void onClick(View v) {}

	/**
	 * Empty, so subclasses override only the animation events they use.
	 */
	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
