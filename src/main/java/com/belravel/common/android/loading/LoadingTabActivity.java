package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzTabActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * LoadingTabActivity (extends YinzTabActivity)
 * 
 * Base class for all YinzTabActivity that implement the
 * full load/populate pattern w/ callback, IdHash-loading,
 * and server error-handling capabilities.
 */
public abstract class LoadingTabActivity extends YinzTabActivity implements View.OnClickListener, AutoupdateManager.AutoupdatingActivity {
	
	/**
	 * These resource IDs start at 0 and are only read when the refresh button is built or
	 * animated, so they must be assigned before any subclass shows a refresh button.
	 */
	public static int RESOURCE_ID_REFRESH_ICON = 0;
	public static int RESOURCE_ID_AUTOREFRESH_ICON = 0;
	public static int RESOURCE_ID_AUTOREFRESH_ANIMATION = 0;
	
	/**
	 * Set before a load or refresh thread starts and cleared on that thread when it finishes or
	 * fails; refresh() does nothing while it is true, and the refresh icon keeps re-animating
	 * while it is true.
	 */
	private boolean loading;
	/**
	 * True means this visit is reported as a page load rather than a page view; onPause clears it,
	 * so later resumes report page views.
	 */
	private boolean pageLoadMode;
	
	private Animation autorefreshAnimation;
	
	protected IconButton refreshButton;
	
	// ****************************************************************************
	// LIFECYCLE
	// ****************************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loading = false;
		// Must be set before dispatchLoad, which passes it as the analytics flag of the initial
		// load.
		this.pageLoadMode = this.loadRequired();
		this.dispatchLoad();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(this.shouldAutoupdate()){
			AutoupdateManager.startUpdating(this, mainHandler);
		} else {
			AutoupdateManager.stopUpdating();
		}

		// While configHasChanged is set, no analytics session is started and no refresh is issued.
		if(!configHasChanged){
			if(this.pageLoadMode){
				this.analyticsKeyPageLoad = AnalyticsManager.startPageLoad(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), this.getAnalyticsGanString());
			} else {
				this.analyticsKeyPageView = AnalyticsManager.startPageView(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), this.getAnalyticsGanString());
			}
			// On the first resume this refresh does nothing if the initial load is still running,
			// because refresh() returns while loading is true.
			if(this.shouldRefreshOnResume()){
				this.refresh(false);				
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Autoupdates stop on every pause; onResume restarts them only when shouldAutoupdate() is
		// true.
		AutoupdateManager.stopUpdating();
		
		// Ends whichever session onResume started, keyed by the stored analytics key; skipped
		// while configChangePending is set.
		if(!this.configChangePending){
			if(this.pageLoadMode){
				AnalyticsManager.endPageLoad(this.analyticsKeyPageLoad);
				this.pageLoadMode = false;
			} else {
				AnalyticsManager.endPageView(this.analyticsKeyPageView);		
			}
		}
	}
	
	// ****************************************************************************
	// UI
	// ****************************************************************************
	
	@Override
	protected void populateTitlebar(){
		if(this.usesRefreshButton()){
			this.refreshButton = this.titlebar.setRightIconButton(RESOURCE_ID_REFRESH_ICON, this);
		}
	}
	
	// ****************************************************************************
	// LOAD/POPULATE METHODS
	// ****************************************************************************	
	
	/**
	 * Get the full url used for loading for this activity
	 * @return
	 */
	protected String getLoadingUrl(){
		return null;
	}
	
	/**
	 * Get the path to this activity EXCLUDING appended idhash or afterhash/beforehash
	 * @return
	 */
	protected int getLoadingPath(){
		return 0;
	}
	
	/**
	 * Get the appended idhash on the path (for idhash-based loading)
	 * @return
	 */
	protected String getLoadingId(){
		return null;
	}
	
	/**
	 * Returns the resource ID of the canned XML for this activity or 0 if unused
	 * @return
	 */
	protected int getCannedLoadingId(){
		return 0;
	}
	
	/**
	 * Returns true if the getCannedLoadingId() returns a non-zero value
	 * @return
	 */
	protected boolean cannedEnabled(){
		return this.getCannedLoadingId() != 0;
	}
	
	/**
	 * Build the full URL for the loading url
	 * @return
	 */
	private String buildLoadingUrl(){
		String url = this.getLoadingUrl();
		
		// In canned mode the resource ID is passed as decimal text, for example 2131165184 becomes
		// "2131165184", and loadSync parses it back with Integer.valueOf.
		if(BaseConfig.CANNED && cannedEnabled()){
			return String.valueOf(this.getCannedLoadingId());		
		} else {
			// A non-null getLoadingUrl() takes precedence over BASE_URL plus the built path.
			return url != null ? url : BaseConfig.BASE_URL + this.buildLoadingPath();
		}
	}
	
	/**
	 * Build the full path (for GAN tagging) for the loading url
	 * @return
	 */
	private String buildLoadingPath(){
		// getLoadingPath() must name a real string resource; its default of 0 makes getString
		// throw.
		String url = getResources().getString(this.getLoadingPath());
		String id = this.getLoadingId();
		
		if(id != null){
			// For example, path "/roster/" with id "42" gives "/roster/42".
			url += id;
		}
		return url;
	}

	/**
	 * Dispatches the initial load
	 */
	private void dispatchLoad(){

		if(!loadRequired()){
			// No network work here; since pageLoadMode is false, analytics record a page view.
			runOnUiThread(new Runnable() { public void run() { populate(); } });
		} else {
			this.loading = true;
			if(this.usesRefreshButton()){
				this.animateRefreshButton();
			}
			// The initial load reports page-load analytics when pageLoadMode is set, pops up
			// errors and shows the full-screen spinner.
			load(this.buildLoadingUrl(), new LoadFunctionWrapper(){
									public void populateCallback() { populate(); }
									public void loadCallback(Node node) { loadWithNode(node); }
								}, 
							 this.pageLoadMode, true, true);
		}
	}
	
	/**
	 * Callback for the full load procedure. It is called on a background thread, so it
	 * must not update the UI. After loading is finished, this function is responsible
	 * for caching any responses/data received from the server or computed from it.
	 * @param node
	 */
	protected void loadWithNode(Node node){ /*to be implemented by subclasses*/ }
	/**
	 * Method used to populate the UI with the data reeived (called on UI thread)
	 */
	protected void populate(){ /*to be implemented by subclasses*/ }
	
	/**
	 * Is a load required for this view route?
	 * @return
	 */
	protected boolean loadRequired(){
		return true;
	}

	/**
	 * Setup and dispatch a load thread for a given path id (from R.string)
	 * 
	 * @param resource_id
	 * @param functionWrapper
	 * @param do_analytics
	 * @param popupError
	 * @param fullScreenLoad
	 */
	protected void loadWithPath(int resource_id, LoadFunctionWrapper functionWrapper, boolean do_analytics, boolean popupError, boolean fullScreenLoad){
		// loadSync opens this as a raw resource only when cannedEnabled() is also true for this
		// activity.
		if(BaseConfig.CANNED){
			this.load(String.valueOf(resource_id), functionWrapper, do_analytics, popupError, fullScreenLoad);
		} else {
			this.load(BaseConfig.BASE_URL + this.getResources().getString(resource_id), functionWrapper, do_analytics, popupError, fullScreenLoad);
		}
	}
	
	/**
	 * Setup and dispatch a load thread for a given url
	 * @param url
	 * @param functionWrapper
	 * @param do_analytics
	 * @param popupError
	 * @param fullScreenLoad
	 */
	protected void load(final String url, final LoadFunctionWrapper functionWrapper, final boolean do_analytics, final boolean popupError, final boolean fullScreenLoad){
		// Each call starts its own thread, so loadSync and loadCallback run off the UI thread.
		Thread loadThread = new Thread() { public void run() {	loadSync(url, functionWrapper, do_analytics, popupError, fullScreenLoad);	}	};
		loadThread.start();
	}
	
	/**
	 * Synchronously load a given url
	 * 
	 * @param url
	 * @param functionWrapper
	 * @param do_analytics
	 * @param popupError
	 * @param fullScreenLoad
	 */
	protected void loadSync(final String url, final LoadFunctionWrapper functionWrapper, final boolean do_analytics, final boolean popupError, final boolean fullScreenLoad){

		// This runs on a background thread, so every spinner change is posted to the UI thread.
		if(fullScreenLoad){ 
			runOnUiThread(new Runnable() { public void run() { showSpinner(); } });
		}

		Connection connection;
		if(BaseConfig.CANNED && cannedEnabled()){
			connection = ConnectionFactory.openResource(this, Integer.valueOf(url));
		} else {
			connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, 30000, 30000);
		}
		// Only HTTP 200 with a body counts as success; any other code goes to serverError.
		if(connection.code == 200 && connection.data != null){
			Node node = NodeFactory.nodeFromBytes(connection.data);
			
			// A response without a YinzNode child is reported as error 101, and neither callback
			// runs.
			if(!node.hasChildWithName("YinzNode")){
				serverError(101, do_analytics, popupError); // YinzNode missing from dataset
				if(fullScreenLoad){ 
					runOnUiThread(new Runnable() { public void run() { hideSpinner(); } });
				}
				this.loading = false;
				return;
			} else {
				Node YinzNode = node.getChildWithName("YinzNode");
				// Carrier and in-venue state are updated from every successful response before the
				// subclass callback runs, so loadWithNode sees the new values.
				CarrierData.setCarrier(CarrierData.WirelessCarrier.fromString(YinzNode.getAttributeWithName("Carrier")));
				BaseConfig.setInVenue(YinzNode.getBooleanAttributeWithName("InVenue"));
			}

			// The subclass parses on this thread; populate is posted only after this returns.
			functionWrapper.loadCallback(node);
			
			/*hide loading spinner*/
			if(fullScreenLoad){ 
				runOnUiThread(new Runnable() { public void run() { hideSpinner(); } });
			}
			this.loading = false;

			if(do_analytics){
				// posted, so a fast load reports under the key onResume starts
				final boolean inVenue = BaseConfig.inVenue();
				runOnUiThread(new Runnable() { public void run() { AnalyticsManager.loadedPageLoad(analyticsKeyPageLoad, inVenue); } });
			}
			// loading is already false when populate runs.
			super.runOnUiThread(functionWrapper.populateRunnable);
		} else {
			DLog.v("Error connecting to (" + url + ") [" + connection.code + "]");
			this.serverError(connection.code, do_analytics, popupError);
			this.loading = false;
			if(fullScreenLoad){
				runOnUiThread(new Runnable() { public void run() { hideSpinner(); } });
			}
		}
	}
	
	// ****************************************************************************
	// REFRESH METHODS
	// ****************************************************************************
	/**
	 * Does this activity use the refresh button
	 * @return
	 */
	protected boolean usesRefreshButton(){
		return false;
	}
	/**
	 * Refresh the activity
	 */
	protected void refresh(final boolean popupError){
		// Refreshes never report page-load analytics and never show the full-screen spinner.
		if (!loading) {
			this.loading = true;
			if (this.usesRefreshButton()) {
				this.animateRefreshButton();
			}
			load(this.buildLoadingUrl(),
					new LoadFunctionWrapper() {
						public void populateCallback() {
							// usesSimpleRefresh() chooses between the initial load pair and the
							// refresh pair, for both callbacks.
							if (usesSimpleRefresh()) {
								populate();
							} else {
								populateRefresh();
							}
						}

						public void loadCallback(Node node) {
							if (usesSimpleRefresh()) {
								loadWithNode(node);
							} else {
								loadRefreshWithNode(node);
							}
						}
					}, false, popupError, false);
		}
	}
	/**
	 * Method used to populate the UI with the refreshed data reeived (called on UI thread)
	 * If usesSimpleRefresh() = false, this methos must be implemented by subclasses
	 */
	protected void populateRefresh(){ /*to be implemented by subclasses*/ }
	
	/**
	 * Callback for the refresh procedure. It is called on a background thread, so it
	 * must not update the UI. After loading is finished, this function is responsible
	 * for caching any responses/data received from the server or computed from it.
	 * If usesSimpleRefresh() = false, this methos must be implemented by subclasses
	 * @param node
	 */
	protected void loadRefreshWithNode(Node node){ /*to be implemented by subclasses*/ }
	
	/**
	 * Does this activity use the load/populate for refresh (true is used in almost all cases,
	 * false is only used when we only need to update SOME of the interface elements).
	 */
	protected boolean usesSimpleRefresh(){
		return true;
	}
	
	/**
	 * Determines whether this activity should refresh upon being resumed.
	 * 
	 * @return
	 */
	protected boolean shouldRefreshOnResume(){
		return true;
	}
	
	// ****************************************************************************
	// AutoupdatingActivity Implementation
	// ****************************************************************************
	@Override
	public boolean shouldAutoupdate(){
		return false;
	}
	
	@Override
	public void autoupdate(){
		this.refresh(false);
	}
	
	// ****************************************************************************
	// UI CALLBACKS
	// ****************************************************************************
	@Override
	public void onClick(View v) {

		// Only taps on the refresh button show error popups; resume refreshes and autoupdates do
		// not.
		if(v.equals(this.refreshButton)){
			this.refresh(true);
		} 
		
		// Every click, including on the refresh button, is also passed to the superclass.
		super.onClick(v);
	}
	
	// ****************************************************************************
	// SERVER ERRORS
	// ****************************************************************************
	/**
	 * BelraVel-wide server error handling.  Defaults to no activity-specific behavior
	 * @param code Server error code
	 */
	protected void serverError(int code, boolean do_analytics, boolean popupError){
		if(popupError) Popup.popup(this, Connection.errorPopupTitle(code), Connection.errorPopupMessage(code));
		// Error analytics are always recorded against the page-load key.
		if(do_analytics) AnalyticsManager.errorPageLoad(analyticsKeyPageLoad, String.valueOf(code));
	}
	
	// ****************************************************************************
	// REFRESH BUTTON ANIMATION HELPER METHODS
	// ****************************************************************************
	private void animateRefreshButton(){
		// This does nothing when populateTitlebar did not create a button.
		if(this.refreshButton != null) {
			this.refreshButton.setImageResource(LoadingTabActivity.RESOURCE_ID_AUTOREFRESH_ICON);
			this.autorefreshAnimation = AnimationUtils.loadAnimation(this, LoadingTabActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION);
			// Each call loads a new Animation; onAnimationEnd restarts it while loading is true.
			this.autorefreshAnimation.setAnimationListener(this);
			this.refreshButton.animateIcon(this.autorefreshAnimation);
		}
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	/**
	 * Restarts the animation if we're still loading, otherwise it puts 
	 * the image back in the not-loading state
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the latest Animation instance counts; ends of earlier instances are ignored.
		if(animation.equals(this.autorefreshAnimation)){
			if(this.loading){
				this.animateRefreshButton();
			} else {
				if(this.refreshButton != null) {
					this.refreshButton.setImageResource(LoadingTabActivity.RESOURCE_ID_REFRESH_ICON);
				}
			}
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	
	// ****************************************************************************
	// ANALYTICS
	// ****************************************************************************
	/**
	 * Loading activities report analytics with a 'minor' key as well.
	 */
	@Override
	protected boolean usesSimpleAnalytics(){
		return false;
	}
	
	@Override
	protected String getAnalyticsGanString(){
		// The GAN string is the path and id only, without BASE_URL.
		return this.buildLoadingPath();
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
		public final Runnable populateRunnable = new Runnable(){
			public void run() { populateCallback(); }
		};
	}
	
}
