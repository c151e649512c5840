/*
 * Fetches an XML document for a LoadingFragment on a new background thread. The source is a canned
 * resource, an overriding URL, or a base URL plus a string-resource path and id. loadSync parses
 * the response, requires a YinzNode child and records its InVenue attribute in BaseConfig. It then
 * passes the root to the wrapper's loadCallback on that thread and posts populateCallback to the
 * UI thread. dispatchLoad runs the first load. refresh reloads without analytics or spinner and is
 * skipped while a dispatched load is still in progress.
 */
package com.belravel.common.android.fragment;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

public class FragmentLoader
{			
	public enum LoaderType { HIGHLIGHTS, DRIVES }	
	
	/**
	 * Pairs the background-thread loadCallback with the UI-thread populateCallback.
	 * populateRunnable is built once per wrapper so loadSync can post it directly.
	 */
	protected abstract class LoadFunctionWrapper {
		public final Runnable populateRunnable = new Runnable() {
			public void run() {
				populateCallback();
			}
		};
		
		public abstract void loadCallback(Node node);
		public abstract void populateCallback();
	}
	
	private LoadingFragment parent_fragment;
	private LoaderType loader_type;
	private boolean loading;
	private boolean pageLoadMode;
	
	public FragmentLoader(LoaderType type, LoadingFragment parent_fragment)	{	
		this.loader_type = type;
		this.parent_fragment = parent_fragment;
	}
	
	protected String getLoadingUrl() {
		// subclasses OVERRIDE THIS method
		return null;
	}
	
	protected int getLoadingPath() {
		// subclasses OVERRIDE THIS method
		return 0;
	}
	
	protected String getLoadingId() {
		// subclasses OVERRIDE THIS method
		return null;
	}
	
	protected int getCannedLoadingId() {
		// subclasses OVERRIDE THIS method
		return 0;
	}
	
	protected boolean cannedEnabled() {
		// subclasses OVERRIDE THIS method
		return getCannedLoadingId() != 0;
	}
	
	/**
	 * Canned data takes priority over an explicit URL, which takes priority over the path. A
	 * canned id such as 42 travels as the string "42", which loadSync turns back into a resource
	 * id with Integer.valueOf. Without either, a path string "/games/" and id "7" give BASE_URL +
	 * "/games/7".
	 */
	private String buildLoadingUrl() {
		String url = getLoadingUrl();
		if (BaseConfig.CANNED && cannedEnabled()) {
			return String.valueOf(getCannedLoadingId());
		} else if (url != null) {
			return url;
		} else {
			return BaseConfig.BASE_URL + buildLoadingPath();
		}
	}
	
	private String buildLoadingPath() {
		String path = parent_fragment.getResources().getString(getLoadingPath());
		String id = getLoadingId();
		if (id != null)
			return path + id;
		else
			return path;		
	}
	
	// this is the method that subclasses should call to have this loader start its appropriate work
	// this method shouldn't be overridden by subclasses unless further extension of the class requires it
	public void dispatchLoad() {
		// With no load needed, populate is still posted to the UI thread, but loadWithNode is
		// never called.
		if (!loadRequired()) {
			parent_fragment.postOnUiThread(new Runnable() {
				public void run() {
					parent_fragment.populate(loader_type);
				}
			});
		} else {
			loading = true;
			// The initial load reports page-load analytics.
			pageLoadMode = true;
			load(buildLoadingUrl(), new LoadFunctionWrapper() {
				public void loadCallback(Node node) {
					parent_fragment.loadWithNode(loader_type, node);
				}
				
				public void populateCallback() {
					parent_fragment.populate(loader_type);
				}
			}, pageLoadMode, true, true);
		}
	}
	
	protected boolean loadRequired() {
		return true;
	}
	
	protected int numberOfLoads() {
		// subclasses OVERRIDE THIS method if they want it to change
		return 1;
	}
	
	protected void loadWithPath(int path, final LoadFunctionWrapper functionWrapper, boolean usesAnalytics, final boolean popupError, boolean showSpinner) {
		if (BaseConfig.CANNED)
			load(String.valueOf(path), functionWrapper, usesAnalytics, popupError, showSpinner);
		else
			load(BaseConfig.BASE_URL + parent_fragment.getResources().getString(path), functionWrapper, usesAnalytics, popupError, showSpinner);
	}
		
	/**
	 * Returns at once; the fetch, the load step and the reset of the loading flag all happen in
	 * loadSync on the new thread.
	 */
	protected void load(String url, final LoadFunctionWrapper functionWrapper, boolean usesAnalytics, boolean popupError, boolean showSpinner)	{
		final boolean _usesAnalytics = usesAnalytics;
		final boolean _popupError = popupError;
		final boolean _showSpinner = showSpinner;
		final String _url = url;
		new Thread() {
			public void run() {
				loadSync(_url, functionWrapper, _usesAnalytics, _popupError, _showSpinner);
			}
		}.start();
	}
	
	protected void loadSync(String url, final LoadFunctionWrapper functionWrapper, boolean usesAnalytics, final boolean popupError, boolean showSpinner) {
		if (showSpinner)
		{
			parent_fragment.postOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
		Connection resp;
		if (BaseConfig.CANNED && cannedEnabled()) {
			// This branch expects url to be a decimal resource id, as built by buildLoadingUrl or
			// loadWithPath.
			resp = ConnectionFactory.openResource(parent_fragment.getActivity(), Integer.valueOf(url));
		} else {
			resp = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, 30000, 30000);
		}
		
		if (showSpinner)
		{
			parent_fragment.postOnUiThread(new Runnable() {
				public void run() {
				}
			});			
		}
		// A non-200 code or a null body goes to serverError with the response code. A parsed
		// document lacking YinzNode uses code 101 instead.
		if (resp.code == 200 && resp.data != null) {
			Node root = NodeFactory.nodeFromBytes(resp.data);
			
			if (!root.hasChildWithName("YinzNode")) {
				// we have no app node!
				serverError(101, usesAnalytics, popupError);
				loading = false;
				return;					
			}
			
			// top level yinznode tag
			Node main = root.getChildWithName("YinzNode");
			
			// determine the venue status
			BaseConfig.setInVenue(main.getBooleanAttributeWithName("InVenue"));
			
			// loadCallback runs on this background thread before loading is cleared and before
			// populate is posted, so the UI-thread step always follows the load step.
			functionWrapper.loadCallback(root);
			loading = false;
			
			if (AnalyticsManager.ANALYTICS_ENABLED && usesAnalytics)
				AnalyticsManager.loadedPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), BaseConfig.inVenue());
			
			parent_fragment.postOnUiThread(functionWrapper.populateRunnable);
		} else {
			// throw an error
			DLog.v("Error connecting to (" + url + ") " + "[" + resp.code + "]");
			serverError(resp.code, usesAnalytics, popupError);
			loading = false;
		}
	}
	
	protected void refresh(final boolean popupError) {
			// Only the loading flag guards against overlapping a dispatched load. Refresh passes
			// false for analytics and for the spinner.
			if (!loading) {
				load(buildLoadingUrl(), new LoadFunctionWrapper() {
					public void populateCallback() {
						if (usesSimpleRefresh())
							parent_fragment.populate(loader_type);
						else
							parent_fragment.populateRefresh(loader_type);
					}
					
					public void loadCallback(Node node) {
						if (usesSimpleRefresh())
							parent_fragment.loadWithNode(loader_type, node);
						else
							parent_fragment.loadRefreshWithNode(loader_type, node);
					}
				}, false, popupError, false);
			}
	}
	
	/**
	 * Returning false routes refresh results to loadRefreshWithNode and populateRefresh instead of
	 * the initial-load callbacks.
	 */
	protected boolean usesSimpleRefresh() {
		return true;
	}
	
	/**
	 * The popup text and the analytics error value both derive from code, which is either an HTTP
	 * status or 101 for a missing YinzNode.
	 */
	protected void serverError(int code, boolean usesAnalytics, boolean popupError) {
		String title = "";
		String msg = "";
		
		if (popupError)	{
			title = Connection.errorPopupTitle(code);
			msg = Connection.errorPopupMessage(code);
	
			Popup.popup(parent_fragment.getActivity(), title,msg);
		}
		if (AnalyticsManager.ANALYTICS_ENABLED && usesAnalytics)
			AnalyticsManager.errorPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), String.valueOf(code));
	}
}
