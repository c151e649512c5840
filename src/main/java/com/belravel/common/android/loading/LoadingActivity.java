/*
 * A load crosses two threads. The worker fetches and parses, calls loadWithNode, and clears
 * loading. Then, in this order, it posts the loaded report, populate, and the spinner and splash
 * hiding to the UI thread. The volatile loading flag is written on the worker and read on the UI
 * thread: it blocks overlapping refreshes and keeps the refresh icon spinning. Analytics keys are
 * opened in onResume, and load results are reported against them. The in-venue state is shared in
 * BaseConfig, and both the feed and the position fix overwrite it, so the later of the two wins.
 */
package com.belravel.common.android.loading;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * LoadingActivity (extends YinzMenuActivity)
 *
 * Base of the screens that show a feed: onCreate loads BASE_URL + getString(getLoadingPath()) +
 * getLoadingId() (or getLoadingUrl(), or in canned mode the raw resource getCannedLoadingId()) on
 * a worker thread, hands the parsed document to loadWithNode there, then calls populate on the UI
 * thread. The refresh button, autoupdates and a return to the screen load it again. With a venue
 * centre and radius set, a position fix decides whether the user is inside the venue.
 */
public abstract class LoadingActivity extends YinzMenuActivity implements AutoupdateManager.AutoupdatingActivity, GeoLocationManager.GeoPositionFixListener {

	/** resources, set by the app's Config */
	public static int RESOURCE_ID_REFRESH_ICON = 0;
	public static int RESOURCE_ID_AUTOREFRESH_ICON = 0;
	public static int RESOURCE_ID_AUTOREFRESH_ANIMATION = 0;

	/**
	 * These statics are shared by every loading screen. With the radius left at 0, no position fix
	 * is ever requested.
	 */
	private static double inVenueLat, inVenueLong;
	private static int inVenueRadius;

	/**
	 * Set while a load or refresh runs; refresh() does nothing meanwhile, and the refresh icon
	 * keeps turning.
	 */
	private volatile boolean loading;
	/** this visit is reported as a page load until the first pause, then as page views */
	private boolean pageLoadMode;
	/** true until the first resume; every later resume refreshes */
	private boolean firstResume = true;
	/**
	 * This is the animation last started. onAnimationEnd compares against it, so that other
	 * animations ending do not restart the spin.
	 */
	private Animation autorefreshAnimation;

	/**
	 * This stays null unless usesRefreshButton returned true when the titlebar was built, so every
	 * use checks for null.
	 */
	protected ImageButton refreshButton;

	public static void setInVenueCenter(double lat, double lng) {
		inVenueLat = lat;
		inVenueLong = lng;
	}

	/**
	 * @param radius in metres; 0 leaves the in-venue state to the feeds
	 */
	public static void setInVenueRadius(int radius) {
		inVenueRadius = radius;
	}

	// ****************************************************************************
	// LIFECYCLE
	// ****************************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is decided before dispatchLoad, which calls loadRequired again, so both calls must
		// give the same answer. A screen that needs no load reports page views from its first
		// resume onward.
		this.pageLoadMode = this.loadRequired();
		this.dispatchLoad();
		// A fix is only requested when the radius is positive and fine location permission has
		// already been granted; nothing asks for the permission here.
		if (inVenueRadius > 0 && checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			GeoLocationManager.beginFixingLocation(this, GeoLocationManager.Provider.NETWORK_AND_GPS, this, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.shouldAutoupdate()) {
			// startUpdating cancels whatever refresh loop was already scheduled for another
			// screen.
			AutoupdateManager.startUpdating(this, mainHandler);
		}
		if (this.pageLoadMode) {
			// Each resume opens a new key. Only the visit up to the first pause is reported as a
			// page load.
			this.analyticsKeyPageLoad = AnalyticsManager.startPageLoad(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), this.getAnalyticsGanString());
		} else {
			this.analyticsKeyPageView = AnalyticsManager.startPageView(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), this.getAnalyticsGanString());
		}
		// The first resume is skipped because the load started in onCreate is already running.
		// Later resumes refresh without error popups.
		if (!this.firstResume) {
			this.refresh(false);
		}
		this.firstResume = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AutoupdateManager.stopUpdating();
		if (this.pageLoadMode) {
			// An error report from a failed first load may already have closed this key; close
			// then ignores this end.
			AnalyticsManager.endPageLoad(this.analyticsKeyPageLoad);
			this.pageLoadMode = false;
		} else {
			AnalyticsManager.endPageView(this.analyticsKeyPageView);
		}
	}

	/**
	 * Shows the splash over the screen until the first load has ended.
	 */
	protected void showSplash() {
		splash.setVisibility(View.VISIBLE);
	}

	// ****************************************************************************
	// UI
	// ****************************************************************************

	@Override
	protected void populateTitlebar() {
		if (this.usesRefreshButton()) {
			// The button's clicks reach this activity's onClick.
			this.refreshButton = this.titlebar.setRightImageButton(RESOURCE_ID_REFRESH_ICON, this);
		}
	}

	// ****************************************************************************
	// LOAD/POPULATE METHODS
	// ****************************************************************************

	/**
	 * The full url of the feed, or null for BASE_URL + path + id.
	 */
	protected String getLoadingUrl() {
		return null;
	}

	/**
	 * The string resource of the feed's path, without the id.
	 */
	protected int getLoadingPath() {
		return 0;
	}

	/**
	 * Appended to the path, or null.
	 */
	protected String getLoadingId() {
		return null;
	}

	/**
	 * The raw resource read instead of the feed in canned mode, or 0 to load the feed anyway.
	 */
	protected int getCannedLoadingId() {
		return 0;
	}

	private String buildLoadingPath() {
		// This is used only when getLoadingUrl returns null, so those subclasses must return a
		// real string resource from getLoadingPath. For example, path "/scores/" with id "42"
		// gives "/scores/42".
		String path = getResources().getString(this.getLoadingPath());
		String id = this.getLoadingId();
		return id != null ? path + id : path;
	}

	private String buildLoadingUrl() {
		String url = this.getLoadingUrl();
		return url != null ? url : BaseConfig.BASE_URL + this.buildLoadingPath();
	}

	private int cannedResource() {
		// Canned mode needs both the global flag and a nonzero resource; otherwise the feed url is
		// used even in canned mode.
		return BaseConfig.CANNED ? this.getCannedLoadingId() : 0;
	}

	private void dispatchLoad() {
		if (!loadRequired()) {
			// This is reached from onCreate on the UI thread, where runOnUiThread runs at once, so
			// populate runs before onResume.
			runOnUiThread(new Runnable() { public void run() { populate(); hideSplash(); } });
		} else {
			// loading is set before the thread starts, so a refresh requested in the meantime is
			// ignored.
			this.loading = true;
			this.animateRefreshButton();
			int canned = cannedResource();
			// The url is null when a canned resource is read. Page-load analytics follows
			// pageLoadMode, and errors show a popup with the spinner and splash.
			load(canned != 0 ? null : this.buildLoadingUrl(), canned, new LoadFunctionWrapper() {
				public void populateCallback() { populate(); }
				public void loadCallback(Node node) { loadWithNode(node); }
			}, this.pageLoadMode, true, true);
		}
	}

	/**
	 * Parses the feed (the document whose child YinzNode tells the carrier and whether the user
	 * is inside the venue). Called on a worker thread: keep the data, touch no view.
	 */
	protected void loadWithNode(Node node) { /*to be implemented by subclasses*/ }

	/**
	 * Shows the data loadWithNode kept (UI thread).
	 */
	protected void populate() { /*to be implemented by subclasses*/ }

	/**
	 * @return false when the screen has its data already: populate runs without a load
	 */
	protected boolean loadRequired() {
		return true;
	}

	/**
	 * Loads the feed at a path (a string resource) after BASE_URL, or in canned mode the raw
	 * resource resource_id, for the wrapper's callbacks.
	 */
	protected void loadWithPath(int resource_id, LoadFunctionWrapper functionWrapper, boolean do_analytics, boolean popupError, boolean fullScreenLoad) {
		// The same id is read as a raw resource in canned mode and as a string path otherwise, so
		// both kinds of resource must exist under it. This path neither checks nor sets loading.
		if (BaseConfig.CANNED) {
			this.load(null, resource_id, functionWrapper, do_analytics, popupError, fullScreenLoad);
		} else {
			this.load(BaseConfig.BASE_URL + this.getResources().getString(resource_id), 0, functionWrapper, do_analytics, popupError, fullScreenLoad);
		}
	}

	private void load(final String url, final int raw, final LoadFunctionWrapper functionWrapper, final boolean do_analytics, final boolean popupError, final boolean fullScreenLoad) {
		// Each load gets its own new thread; nothing here cancels a load once it has started.
		new Thread() { public void run() { loadSync(url, raw, functionWrapper, do_analytics, popupError, fullScreenLoad); } }.start();
	}

	/**
	 * @param raw a raw resource to read instead of url, or 0
	 */
	private void loadSync(String url, int raw, LoadFunctionWrapper functionWrapper, final boolean do_analytics, final boolean popupError, final boolean fullScreenLoad) {
		if (fullScreenLoad) {
			postShowSpinner();
		}
		Connection connection = raw != 0 ? ConnectionFactory.openResource(this, raw)
				: ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		// Only a 200 response with a body is parsed; anything else leaves node null.
		Node node = connection.code == 200 && connection.data != null ? NodeFactory.nodeFromBytes(connection.data) : null;
		// A failed request reports its own code, for example 404 or -1. A 200 response whose body
		// does not parse reports 200.
		final int code = node == null ? connection.code : 101; // 101: YinzNode missing from dataset
		// A parsed document without a YinzNode child takes the error branch, so loadWithNode never
		// receives it.
		if (node != null && node.hasChildWithName("YinzNode")) {
			// the carrier and the venue state are known before the subclass parses
			Node yinzNode = node.getChildWithName("YinzNode");
			CarrierData.setCarrier(CarrierData.WirelessCarrier.fromString(yinzNode.getAttributeWithName("Carrier")));
			// The feed's value replaces any in-venue state set earlier by a position fix.
			BaseConfig.setInVenue(yinzNode.getBooleanAttributeWithName("InVenue"));

			functionWrapper.loadCallback(node);
			// loading is cleared before populate is posted, so a refresh can start before this
			// load's populate has run.
			this.loading = false;
			if (do_analytics) {
				// posted, so a fast load reports under the key onResume starts
				final boolean inVenue = BaseConfig.inVenue();
				runOnUiThread(new Runnable() { public void run() { AnalyticsManager.loadedPageLoad(analyticsKeyPageLoad, inVenue); } });
			}
			// This is posted after the analytics report, and the UI thread runs the two in that
			// order.
			runOnUiThread(functionWrapper.populateRunnable);
		} else {
			DLog.v("Error loading (" + (raw != 0 ? "raw " + raw : url) + ") [" + code + "]");
			this.loading = false;
			runOnUiThread(new Runnable() { public void run() { serverError(code, do_analytics, popupError); } });
		}
		// This is posted after populate or serverError, so those run before the spinner and splash
		// are hidden. Refreshes pass false and leave them alone.
		if (fullScreenLoad) {
			runOnUiThread(new Runnable() { public void run() { hideSpinner(); hideSplash(); } });
		}
	}

	private void hideSplash() {
		splash.setVisibility(View.GONE);
	}

	// ****************************************************************************
	// REFRESH METHODS
	// ****************************************************************************

	/**
	 * Whether the titlebar has a refresh button.
	 */
	protected boolean usesRefreshButton() {
		return false;
	}

	/**
	 * Loads the feed again (no spinner, no page-load analytics), unless a load runs.
	 */
	protected void refresh(boolean popupError) {
		// popupError is true only for refresh-button taps; refreshes from resume and autoupdate
		// stay silent.
		if (!loading) {
			this.loading = true;
			this.animateRefreshButton();
			int canned = cannedResource();
			load(canned != 0 ? null : this.buildLoadingUrl(), canned, new LoadFunctionWrapper() {
				public void populateCallback() { populate(); }
				public void loadCallback(Node node) { loadWithNode(node); }
			}, false, popupError, false);
		}
	}

	// ****************************************************************************
	// AutoupdatingActivity Implementation
	// ****************************************************************************
	@Override
	public boolean shouldAutoupdate() {
		// With the default of false, onResume never starts the loop, and a running loop stops at
		// its next tick.
		return false;
	}

	@Override
	public void autoupdate() {
		this.refresh(false);
	}

	// ****************************************************************************
	// CALLBACKS
	// ****************************************************************************
	@Override
	public void onClick(View v) {
		// only taps on the refresh button show error popups
		if (v.equals(this.refreshButton)) {
			this.refresh(true);
		}
		// The parent still receives every click, including the refresh button's.
		super.onClick(v);
	}

	/**
	 * Inside the venue when the fix lies within the radius of its centre.
	 */
	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, GeoLocationManager.GeoLocationListener.Type type) {
		float[] results = new float[1];
		// distanceBetween writes the distance in metres to results[0].
		Location.distanceBetween(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), inVenueLat, inVenueLong, results);
		// The comparison is strict: with a radius of 300, a fix 250 m away is inside the venue and
		// one exactly 300 m away is not.
		BaseConfig.setInVenue(results[0] < inVenueRadius);
	}

	// ****************************************************************************
	// SERVER ERRORS
	// ****************************************************************************
	/**
	 * A failed load: a popup if asked for, and the page load's error report.
	 */
	protected void serverError(int code, boolean do_analytics, boolean popupError) {
		if (popupError) Popup.popup(this, Connection.errorPopupTitle(code), Connection.errorPopupMessage(code));
		// After the first pause the page-load key is already closed, so this error report is
		// ignored.
		if (do_analytics) AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(code));
	}

	// ****************************************************************************
	// REFRESH BUTTON ANIMATION
	// ****************************************************************************
	private void animateRefreshButton() {
		if (this.refreshButton != null) {
			this.refreshButton.setImageResource(RESOURCE_ID_AUTOREFRESH_ICON);
			this.autorefreshAnimation = AnimationUtils.loadAnimation(this, RESOURCE_ID_AUTOREFRESH_ANIMATION);
			// The activity itself listens for the end of the animation, which is how
			// onAnimationEnd restarts it.
			this.autorefreshAnimation.setAnimationListener(this);
			this.refreshButton.startAnimation(this.autorefreshAnimation);
		}
	}

	/**
	 * Turns the refresh icon again while loading, else puts the still icon back.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.equals(this.autorefreshAnimation)) {
			// The spin is restarted on each cycle while loading is set, so the still icon returns
			// at the end of the current cycle, not the moment the load ends.
			if (this.loading) {
				this.animateRefreshButton();
			} else if (this.refreshButton != null) {
				this.refreshButton.setImageResource(RESOURCE_ID_REFRESH_ICON);
			}
		}
		super.onAnimationEnd(animation);
	}

	// ****************************************************************************
	// ANALYTICS
	// ****************************************************************************
	@Override
	protected boolean usesSimpleAnalytics() {
		return false;
	}

	protected String getAnalyticsGanString() {
		// Screens without a path resource, including those that only set getLoadingUrl, report "".
		// Path "/scores/" with id "42" reports "/scores/42".
		return this.getLoadingPath() != 0 ? this.buildLoadingPath() : "";
	}

	// ****************************************************************************
	// Load Function Wrapper Class
	// ****************************************************************************
	protected abstract class LoadFunctionWrapper {
		public abstract void populateCallback();
		public abstract void loadCallback(Node node);
		/**
		 * Built once per wrapper so loadSync can post it directly to the UI thread.
		 */
		public final Runnable populateRunnable = new Runnable() {
			// populateCallback only runs when loadSync posts this Runnable to the UI thread.
			public void run() { populateCallback(); }
		};
	}
}
