/*
 * Pushes this app's settings into public static fields of shared UI, network, ad, analytics and
 * activity classes, so those classes work without knowing the app's resource ids or settings. The
 * work is split across two entry points. loadStaticConfig assigns values that need no Context:
 * resource ids, the fixed platform request parameter and the certificate path. loadContextConfig
 * uses a Context to read display metrics, string resources, the raw XML config, carrier data,
 * saved preferences and font assets. Each calls BaseConfig's method of the same name first, and
 * later steps read what earlier steps wrote: VENUE_MODE, CANNED and the Mode4G values come from
 * configFromXml and decide the menu file, the canned resources and whether a location listener
 * sets BaseConfig's in-venue flag.
 */
package com.belravel.nfl.mobile.util.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.SSLConnectionFactory;
import com.belravel.common.android.radio.GeoFencedRadioService;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.ui.picker.SectionPickerNumberAdapter;
import com.belravel.common.android.ui.picker.SectionPickerTypeAdapter;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.depth.StatBox;
import com.belravel.nfl.mobile.fantasy.tracker.FantasyTrackerActivity;
import com.belravel.nfl.mobile.fanzone.jumbotron.JumbotronActivity;
import com.belravel.nfl.mobile.fanzone.report.NotificationActivity;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.gamestats.GameStatsActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.home.HomeActivity;
import com.belravel.nfl.mobile.live.LiveVideoActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.radio.RadioActivity;
import com.belravel.nfl.mobile.roster.SortableRosterActivity;
import com.belravel.nfl.mobile.schedule.ScheduleActivity;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.player.PlayerActivity;
import com.belravel.nfl.mobile.statistics.roster.RosterActivity;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.mobile.tickets.TicketsActivity;
import com.belravel.nfl.mobile.util.SubMenuActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manages the static and context configurations (xml configuration, resource ids, flags, etc)
 * The two interfaces to config are loadStaticConfig() and loadContextConfig()
 * 
 * loadStaticConfig() configures the resource ids and other values that need no Context.
 * 
 * loadContextConfig() uses the passed in Context to read resources, the raw xml configuration and user settings,
 * and saves the results in static fields.
 * 
 */
public class Config extends BaseConfig
{
	
	/**
	 * Filled from the app_id string resource in loadContextConfig, so it is null until that call
	 * has run.
	 */
	static public String APP_ID;
	
	/**
	 * Both flags stay false unless configFromXml finds their optional element, which sets them
	 * from its "exclusive" and "club" attributes.
	 */
	static public boolean VZW_EXCLUSIVE_ENABLED = false;
	static public boolean VZW_SPONSORED_CLUB = false;
	
	/**
	 * True only when the default display reports exactly DENSITY_MEDIUM (160 dpi); a 240 dpi
	 * screen gives false. Set in loadContextConfig before any other context step.
	 */
	static public boolean isMDPI;
	
	/**
	 * The in-venue center, radius and MODE_4G all come from the optional Mode4G element in
	 * configFromXml. Without that element they stay at 0.0, 0.0, 0 and false, and
	 * loadContextConfig never registers its location listener.
	 */
	static public double IN_VENUE_CENTER_LAT;
	static public double IN_VENUE_CENTER_LONG;
	/**
	 * Compared against the meters that Location.distanceBetween returns, so this is a radius in
	 * meters parsed from an integer attribute.
	 */
	static public int IN_VENUE_PERMITTED_RADIUS;
	static public boolean MODE_4G;
	
	/**
	 * Configure the aspects of the application environment (resource ids, raw res xml, etc) 
	 */
	public static void loadStaticConfig ()
	{		
		// The base static configuration runs first, so any static that both it and the calls below
		// assign ends with the value set in this class.
		BaseConfig.loadStaticConfig();
		configCommon();
		// Depth chart stat box ids are assigned here along with the other resource ids that need
		// no Context.
		configDepthChart();
	}
	
	/**
	 * Configure the aspects of the application environment related to context based configuration. (i.e. values like Display Metrics.)
	 */
	public static void loadContextConfig (final Context context)
	{
		// Each step below reads what earlier steps left in static fields, so the order of calls in
		// this method matters.
		Resources res = context.getResources();
		
		// report on the screen density...
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		// getMetrics fills outMetrics for the default display. density is the scale factor (1.0 at
		// medium) and densityDpi is the bucket value; both are logged.
		display.getMetrics(outMetrics);
		// This log call runs before configFromXml sets DLog.LOGGING and DLog.TAG from the XML, so
		// whether and how it prints depends on DLog's settings before this method.
		DLog.v("Display density ("+outMetrics.density+") ("+outMetrics.densityDpi+")");
		// Exact equality means only the medium bucket counts; low and high density screens both
		// leave isMDPI false.
		isMDPI = (outMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM);
		
		// base context configuration
		BaseConfig.loadContextConfig(context);
		
		// config values read from resource strings (x2)
		BaseConfig.BASE_URL = res.getString(R.string.base_url);
		// BASE_URL, assigned just above, is set after BaseConfig.loadContextConfig, so this
		// resource value is the one left in place even if the base call assigns it too.
		APP_ID = res.getString(R.string.app_id);
		
		// CarrierData must be initialised before configConnectionFactoryContext copies its MNC and
		// MCC into the default request parameters.
		CarrierData.init(context);
		// Must come before configNavigationMenu, the CANNED check and the MODE_4G check, because
		// all three read values that this XML parse sets.
		configFromXml (context);  
		
		// Chooses the menu file from VENUE_MODE, which configFromXml has just set.
		configNavigationMenu();
		// CANNED comes from the Base element's canned attribute. When it is false, the canned
		// resource lists in GameStatsActivity, HighlightActivity and NewsActivity are not assigned
		// here.
		if (CANNED)
		{
			setupCannedResources();
		}
		
		FacebookManager.initializeFacebook(context);
		
		// Runs after configFromXml, so the Ads element's static and factor values are already on
		// AdService before loadService is called with the ads XML.
		configAds(context);
		
		// Reads saved preferences into the autoupdate period and article text sizes, falling back
		// to defaults when nothing has been saved.
		configUserApplicationSettings(context);
						
		// Adds the context-dependent request parameters to the same DEFAULT_PARAMETERS that
		// configConnectionFactoryStatic gave the platform value during loadStaticConfig.
		configConnectionFactoryContext(res);
		// Registers the app's typefaces from the asset folder with FontService; this needs the
		// AssetManager, so it cannot run in the static phase.
		configFonts(context.getAssets()); 
		
		// MODE_4G is true only when the Mode4G element has enabled set to true; otherwise no
		// location request is started and the in-venue flag is left to BaseConfig.
		if(Config.MODE_4G)
		{
			// The listener captures the final context parameter so it can show a Toast from the
			// callback. That Context stays referenced for as long as GeoLocationManager holds the
			// listener.
			GeoLocationManager.GeoPositionFixListener listener = new GeoLocationManager.GeoPositionFixListener() {

				@Override
				public void onAcceptiblePositionFix(Location acceptible_fix,
						GeoLocationManager.GeoLocationListener.Type type) {
					// distanceBetween writes the distance in meters to results[0]. Given room for
					// three values, it also writes the initial and final bearings to results[1]
					// and results[2]; only results[0] is used.
					float[] results = new float[3];
					Location.distanceBetween(
							acceptible_fix.getLatitude(), acceptible_fix.getLongitude(), 
							Config.IN_VENUE_CENTER_LAT, Config.IN_VENUE_CENTER_LONG, 
							results);
					
					// A strict comparison, with the int radius widened to float. With a radius of
					// 500, a distance of 499.9 gives in_venue true, while exactly 500.0 gives
					// false.
					boolean in_venue = results[0] < Config.IN_VENUE_PERMITTED_RADIUS;
					DLog.v("Config in-venue fix acquired");
					CharSequence text = new StringBuilder().append("In-venue distance from center acquired: ").append(results[0]).
							append("\nIn-Venue set to: ").append(in_venue).append("\nFix accuracy: ").append(acceptible_fix.getAccuracy()).toString();
					int duration = Toast.LENGTH_SHORT;
					// A short Toast shows the distance, the decision and the accuracy of the
					// accepted position on every accepted reading, not only the first.
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					// The decision is stored in BaseConfig, and each later accepted reading
					// overwrites the previous value.
					BaseConfig.setInVenue(in_venue);
				}
				
			};
			// Uses both network and GPS providers. The listener runs only when GeoLocationManager
			// reports an acceptable position, so until then the in-venue state is whatever
			// BaseConfig already holds.
			GeoLocationManager.beginFixingLocation(context, GeoLocationManager.Provider.NETWORK_AND_GPS, listener, false);
		}
		
	}
	
	/**
	 * Context-free setup run from loadStaticConfig: direct resource id assignments for radio,
	 * credentials, list loading and the spinner, then one method per shared component.
	 */
	private static void configCommon ()
	{
		
		// general configurations
		RadioService.RESOURCE_ID_URL = R.string.radio_url;
		// Only the resource ids of the credential strings are stored, not their text, because no
		// Context is available in the static phase.
		TwitterSettings.RESOURCE_ID_TWITTER_KEY = R.string.TWITTER_KEY;
		TwitterSettings.RESOURCE_ID_TWITTER_SECRET = R.string.TWITTER_SECRET;
		
		ListLoadingActivity.RESOURCE_ID_LIST = R.id.list;
		ListLoadingActivity.RESOURCE_LAYOUT = R.layout.list_loading_activity;
		
		ProgressSpinner.RESOURCE_ID_ANIMATION = R.anim.progress_spinner_spin;
		
		// application-wide configurations		
		configAnalytics ();
		// Seeds DEFAULT_PARAMETERS with the platform value. The parameters that need Resources or
		// carrier data are added later by configConnectionFactoryContext.
		configConnectionFactoryStatic();
		configSSLConnectionFactory ();
		configListPickActivity ();
		configLoadingActivity ();
		configSectionPicker ();
		configStatGroupList ();
		configTitlebar ();
		configYinzMenuActivity ();
	}
		
	/**
	 * Parse the information stored in the raw config xml and configure aspects of the application (canned mode, ads, logging, venue mode, etc)
	 */
	private static void configFromXml (Context context)
	{
		// Parses the raw config resource into a Node tree; every value read below comes from
		// children of this root.
		Node main = NodeFactory.nodeFromRawXmlResource(context, R.raw.config);		
		
		// Base settings
		Node base = main.getChildWithName("Base");			
		// Base, Ads, Logging and Print are read without a hasChildWithName check, so the config
		// XML is expected to contain all four. The later elements are guarded and optional.
		CANNED = base.getBooleanAttributeWithName("canned");
		// CANNED_ID is kept as the attribute's raw string, not converted to a number.
		CANNED_ID = base.getAttributeWithName("canned_id");
		SIMULATE_SLOW_NETWORK = base.getBooleanAttributeWithName("simulateSlowNetwork");
		
		// ad settings
		Node ads = main.getChildWithName("Ads");			
		// The Ads element's enabled flag is stored on YinzMenuActivity, while its static and
		// factor values go to AdService.
		YinzMenuActivity.ADS_ENABLED = ads.getBooleanAttributeWithName("enabled");		
		AdService.STATIC_ADS = ads.getBooleanAttributeWithName("static");
		AdService.FREQUENCY_FACTOR = ads.getIntAttributeWithName("factor", 1);
		
		// log settings 
		Node logging = main.getChildWithName("Logging");			
		DLog.LOGGING = logging.getBooleanAttributeWithName("enabled");
		DLog.TAG = logging.getAttributeWithName("tag");
		
		// print settings
		Node print = main.getChildWithName("Print");	
		// Each of the three Print attributes switches debug printing for a different class: XML
		// parsing, connection URLs and analytics.
		NodeFactory.PRINT_XML = print.getBooleanAttributeWithName("xml");
		ConnectionFactory.PRINT_URLS = print.getBooleanAttributeWithName("urls");
		AnalyticsManager.LOGGING = print.getBooleanAttributeWithName("analytics");
		
		// venue mode settings
		VENUE_MODE = VenueMode.fromString(main.getTextForChild("VenueMode"));
		DLog.v("Venue Mode found: " + VENUE_MODE);
		
		// Media activity settings
		MediaActivity.INCLUDE_FANFEEDR = main.getBooleanChildWithName("FanFeedrIncluded");
		
		// Each optional element below changes its target only when present; an absent element
		// leaves the target field at the value it already had.
		if(main.hasChildWithName("TextReporting"))
		{
			// Text reporting is switched on by the element's presence alone, and its number and
			// keyword attributes are copied as plain strings.
			NotificationActivity.TEXT_REPORTING = true;
			NotificationActivity.TEXT_NUMBER = main.getChildWithName("TextReporting").getAttributeWithName("number");
			NotificationActivity.TEXT_KEYWORD = main.getChildWithName("TextReporting").getAttributeWithName("keyword");
		}
		
		if(main.hasChildWithName("CheckinsEnabled"))
		{
			HomeActivity.CHECKINS_ENABLED = main.getBooleanChildWithName("CheckinsEnabled");
		}
		
		if(main.hasChildWithName("NavToggleMod"))
		{
			NavigationMenu.TOGGLE_MODIFIED = main.getBooleanChildWithName("NavToggleMod");
		}
		
		if(main.hasChildWithName("Verizon"))
		{
			Config.VZW_SPONSORED_CLUB = main.getChildWithName("Verizon").getBooleanAttributeWithName("club");
			Config.VZW_EXCLUSIVE_ENABLED = main.getChildWithName("Verizon").getBooleanAttributeWithName("exclusive");
		}
		
		if(main.hasChildWithName("GeoFencedNavRadio"))
		{
			Node geo_radio = main.getChildWithName("GeoFencedNavRadio");
			// The element's presence alone turns on the geo-fenced radio in the menu. Lat and Long
			// must parse as doubles and Radius as an integer, or a NumberFormatException ends the
			// rest of this method.
			YinzMenuActivity.GEO_FENCED_NAV_RADIO = true;
			GeoFencedRadioService.CENTER_LAT = Double.parseDouble(geo_radio.getAttributeWithName("Lat"));
			GeoFencedRadioService.CENTER_LONG = Double.parseDouble(geo_radio.getAttributeWithName("Long"));
			GeoFencedRadioService.PERMITTED_RADIUS = Integer.parseInt(geo_radio.getAttributeWithName("Radius"));
		}
		
		if(main.hasChildWithName("Mode4G"))
		{
			Node mode_4g = main.getChildWithName("Mode4G");
			// Coordinates and radius are parsed even when enabled is false, so all three must be
			// numeric regardless. For example, a radius of "500" parses but "500.5" throws in
			// Integer.parseInt.
			Config.MODE_4G = mode_4g.getBooleanAttributeWithName("enabled");
			IN_VENUE_CENTER_LAT = Double.parseDouble(mode_4g.getAttributeWithName("lat"));
			IN_VENUE_CENTER_LONG = Double.parseDouble(mode_4g.getAttributeWithName("long"));
			IN_VENUE_PERMITTED_RADIUS = Integer.parseInt(mode_4g.getAttributeWithName("radius"));
			// LoadingActivity receives the same center and radius that the location listener in
			// loadContextConfig compares against.
			LoadingActivity.setInVenueCenter(IN_VENUE_CENTER_LAT, IN_VENUE_CENTER_LONG);
			LoadingActivity.setInVenueRadius(IN_VENUE_PERMITTED_RADIUS);
		}
		
		if(main.hasChildWithName("TicketPageDownload"))
		{
			TicketsActivity.DOWNLOAD_IMAGE = main.getBooleanChildWithName("TicketPageDownload");
		}
		
		if(main.hasChildWithName("PlayerBiosEnabled"))
		{
			PlayerActivity.BIO_ENABLED = main.getBooleanChildWithName("PlayerBiosEnabled");
		}
		
		if(main.hasChildWithName("LiveAnglesDisabled"))
		{
			LiveVideoActivity.LIVE_ANGLES_DISABLED = main.getBooleanChildWithName("LiveAnglesDisabled");
		}
		
		// Unlike the elements above, VenueDebug has no hasChildWithName guard. When it reads true,
		// the venue key string resource is added to ConnectionFactory.DEFAULT_HEADERS under a
		// custom header name.
		if(main.getBooleanChildWithName("VenueDebug"))
		{
			ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-Venue", context.getResources().getString(R.string.url_parameter_venue_key));
		}

		
	}
		
	/**
	 * Stores string resource ids for the analytics app name, version, report URL and analytics id,
	 * plus two fixed protocol version strings.
	 */
	private static void configAnalytics ()
	{
		// resources
		AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_name;
		AnalyticsManager.RES_STRING_APP_VERSION = R.string.analytics_app_version;
		AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_url_report;
		AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_google_analytics_id;
		
		// versions
		AnalyticsManager.REPORT_VERSION = "3";
		// Both version values are literals rather than resources, so they change only by editing
		// this method.
		AnalyticsManager.CLIENT_ANALYTICS_VERSION = "3";
	}
	
	private static void configLoadingActivity ()
	{
		// Titlebar icon and animation ids that LoadingActivity uses for its refresh and
		// autorefresh states.
		LoadingActivity.RESOURCE_ID_REFRESH_ICON = R.drawable.titlebar_icon_refresh;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION = R.anim.autorefresh_icon_spin;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON = R.drawable.titlebar_ar_spinner;
	}
	
	/**
	 * Needs Resources, so it runs from loadContextConfig; the mnc and mcc values depend on
	 * CarrierData.init having run first in that method.
	 */
	private static void configConnectionFactoryContext (Resources res)
	{		
		ConnectionFactory.DEFAULT_PARAMETERS.put("version", res.getString(R.string.url_parameter_xml_version));
		ConnectionFactory.DEFAULT_PARAMETERS.put("application", res.getString(R.string.url_parameter_app));
		ConnectionFactory.DEFAULT_PARAMETERS.put("mnc", CarrierData.getMNC());
		ConnectionFactory.DEFAULT_PARAMETERS.put("mcc", CarrierData.getMCC());
	}

	private static void configConnectionFactoryStatic ()
	{		
		// The platform parameter is the only default parameter that needs no Context, so it is set
		// during loadStaticConfig.
		ConnectionFactory.DEFAULT_PARAMETERS.put("platform", "Android");
	}
	
	private static void configSSLConnectionFactory ()
	{	
		// The URI names the app's own package and a raw resource, so both the package name and the
		// resource name here must match the built app.
		SSLConnectionFactory.CERTIFICATE_FILE_PATH = "android.resource://com.belravel.nfl.sf/raw/SSLcertificate";
		SSLConnectionFactory.CERTIFICATE_PASSWORD = "";
	}
	
	private static void configTitlebar ()
	{
		// resources
		Titlebar.RESOURCE_LAYOUT = R.layout.titlebar;
		// Layout and view ids for the three title bar regions, the text button and its background.
		Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.titlebar_view_center;
		Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.titlebar_view_left;
		Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.titlebar_view_right;			
		Titlebar.RESOURCE_LAYOUT_TEXT_BUTTON = R.layout.titlebar_button;			
		Titlebar.RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = R.drawable.titlebar_button_state;			
		// ATTRS is the Titlebar styleable array and ATTR_BACKGROUND is an index into it; 0 selects
		// that array's first attribute.
		Titlebar.ATTRS = R.styleable.Titlebar;
		Titlebar.ATTR_BACKGROUND = 0;	
		Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.titlebar_center_label;

	}
	
	private static void configYinzMenuActivity ()
	{		
		// resources
		YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_menu_activity;
		YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
		YinzMenuActivity.RESOURCE_ID_MENU = R.id.yinz_menu_activity_menu;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
		YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
		YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
		YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button_close;
		YinzMenuActivity.RESOURCE_ID_RADIO_ICON_OFF = R.drawable.radio_icon_off;
		YinzMenuActivity.RESOURCE_ID_RADIO_ICON_ON = R.drawable.radio_icon_on;
		YinzMenuActivity.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
		// These three radio analytics values are string resource ids. The ad analytics values in
		// configAds, by contrast, are stored as resolved text.
		YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_START = R.string.analytics_event_minor_radio_start;
		YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_STOP = R.string.analytics_event_minor_radio_stop;
		YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO = R.string.analytics_res_major_radio;
		YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
		YinzMenuActivity.RESOURCE_ID_ALERT = R.id.yinz_menu_activity_alert;

		// Two overlay pairs, a partial overlay and a full-screen overlay, each with its own label
		// view id.
		YinzMenuActivity.RESOURCE_ID_OVERLAY = R.id.yinz_menu_activity_overlay;
		YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL = R.id.yinz_menu_activity_overlay_label;
		YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY = R.id.yinz_menu_activity_full_screen_overlay;
		YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY_LABEL = R.id.yinz_menu_activity_full_screen_overlay_label;

		// mapping from the navigation menu entries to Activity classes
		YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver()
		{
			@Override
			public Intent intentForEntry(Context context, NavigationMenuEntry entry) {
				switch (entry.type)
				{
				case HOME: return new Intent (context, HomeActivity.class);
				case SCORES: return new Intent (context, ScoresActivity.class);
				case GAMETRACKER: return new Intent (context, BoxScoreActivity.class);
				case CHEER: return new Intent (context, CheerleaderRosterActivity.class);		
				case TWITTER: return new Intent (context, TwitterActivity.class);
				// LEAGUE has no body and falls through, so LEAGUE and STANDINGS both open
				// StandingsActivity.
				case LEAGUE:
				case STANDINGS: return new Intent (context, StandingsActivity.class);
				case STATISTICS: return new Intent (context, RosterActivity.class);
				case MEDIA : return new Intent (context, MediaActivity.class);
				case SCHEDULE: return new Intent (context, ScheduleActivity.class);
				// The extra keys are plain strings that must match the keys WebActivity reads. The
				// title comes from the entry's alt_name and the page address from its url field.
				case WEBSITE: 
					Intent ret = new Intent (context, WebActivity.class);
					ret.putExtra("Web activity extra title", entry.alt_name);
					ret.putExtra("Web activity extra url", entry.url);
					ret.putExtra("Web activity extra analytics major res", entry.analyticsMajor);
					ret.putExtra("Web activity extra analytics minor res", entry.analyticsMinor);
					return ret;
				// SubMenuActivity receives the entry's raw_resource_uri, so each submenu is
				// described by its own config file named in the menu entry.
				case SUBMENU:
					Intent i = new Intent (context, SubMenuActivity.class);
					i.putExtra("submenu activity extra title", entry.alt_name);
					i.putExtra("submenu activity extra config file", entry.raw_resource_uri);
					i.putExtra("submenu activity extra analytics major res", entry.analyticsMajor);
					i.putExtra("submenu activity extra analytics minor res", entry.analyticsMinor);
					return i;
				case RADIO_PAGE: return new Intent (context, RadioActivity.class);				
				case TICKETS: return new Intent (context, TicketsActivity.class);
				case JUMBOTRON: return new Intent (context, JumbotronActivity.class);
				case LIVE_VIDEO: return new Intent (context, HighlightActivity.class);
				case FANTASY: return new Intent (context, FantasyTrackerActivity.class);
				// Unlike WEBSITE, the sponsor page takes its title from a string resource and its
				// address from a literal, and it passes no analytics extras.
				case SPONSOR: 
					Intent retn = new Intent (context, WebActivity.class);
					retn.putExtra("Web activity extra title", context.getResources().getString(R.string.sponsor_webpage_title));
					retn.putExtra("Web activity extra url", "http://test.concessions.example/team/77777/sections");
					return retn;
				case TEAM: return new Intent (context, SortableRosterActivity.class);
				}
				// Reached for any enum value that has no case above.
				return null;
			}				
		};
		
		
		// The frame and spinner ids for the menu activity's loading indicator are set after the
		// resolver, still within the static phase.
		YinzMenuActivity.RESOURCE_ID_FRAME_SPINNER = R.id.yinz_menu_activity_frame_spinner;
		YinzMenuActivity.RESOURCE_ID_SPINNER = R.id.yinz_menu_activity_spinner;
	}	
	
	private static void configListPickActivity ()
	{
		// resources
		ListPickActivity.RES_LAYOUT_ID = R.layout.list_loading_activity;
		ListPickActivity.RES_LAYOUT_LIST_ITEM = R.layout.application_settings_row_pick;
		ListPickActivity.RES_ID_LIST = R.id.list;
		ListPickActivity.RES_ID_LIST_ITEM_CHECKED = R.id.application_settings_row_pick_check;
		ListPickActivity.RES_ID_LIST_ITEM_HEADER = R.id.application_settings_row_pick_name;
	}
	
	private static void configUserApplicationSettings (Context context)
	{
		// The file and key names must match wherever these
		// preferences are written, or the defaults of 30000 and 14 are used.
		SharedPreferences prefs = context.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
		AutoupdateManager.AUTOUPDATE_PERIOD = prefs.getLong("Autoupdate manager preference autorefresh period", 30000);
		NewsActivity.ARTICLE_TEXT_SIZE = prefs.getInt("Application settings preference article text size", 14);
		// Blog articles copy the news text size instead of reading their own preference, so one
		// saved value sets both.
		BlogActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
	}
	
	private static void configSectionPicker()
	{
		// resources
		SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.section_picker_view;
		SectionPicker.RES_ID_LIST_TYPE = R.id.section_picker_view_list_type;
		SectionPicker.RES_ID_LIST_NUMBER = R.id.section_picker_view_list_number;
		SectionPicker.RES_RAW_SECTIONS = R.raw.section_picker;
		
		// Both adapters share one list item layout and the same label and check ids.
		SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
		SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
		
		SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
		SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
	}
	
	/**
	 * Called from loadContextConfig after configFromXml, because it switches on VENUE_MODE, which
	 * that parse sets.
	 */
	private static void configNavigationMenu ()
	{
		// resources
		switch (VENUE_MODE)
		{
			// INSIDE and OUTSIDE each select a menu file limited to that mode, and BOTH selects
			// the full menu. A null VENUE_MODE throws NullPointerException at the switch, and a
			// value with no case leaves RESOURCE_ID_CONFIG_FILE unchanged.
			case INSIDE: NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu_inside_only; break;
			case OUTSIDE: NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu_outside_only; break;
			case BOTH:NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu; break;
		}
		NavigationMenu.RESOURCE_ID_NAV_OPEN = R.drawable.nav_open;
		NavigationMenu.RESOURCE_ID_NAV_OPEN_10 = R.drawable.nav_open_10;
		NavigationMenu.RESOURCE_ID_NAV_OPEN_6 = R.drawable.nav_open_6;
		NavigationMenu.RESOURCE_ID_TOGGLE_DOWN = R.drawable.nav_icon_arrow_down;
		NavigationMenu.RESOURCE_LAYOUT_HIDING = R.layout.navigation_menu_hiding;
		NavigationMenu.RESOURCE_LAYOUT_SHOWING = R.layout.navigation_menu_showing;
		NavigationMenu.RESOURCE_ID_BUTTON_HOME = R.id.navigation_menu_button_home;
		NavigationMenu.RESOURCE_ID_BUTTON_TOGGLE = R.id.navigation_menu_button_toggle;
		// Buttons and icons have ids for positions 1 to 10, while frames exist only for 7 to 10
		// and show/hide animations only for 3, 4 and 5.
		NavigationMenu.RESOURCE_ID_BUTTON_1 = R.id.navigation_menu_button_1;
		NavigationMenu.RESOURCE_ID_BUTTON_2 = R.id.navigation_menu_button_2;
		NavigationMenu.RESOURCE_ID_BUTTON_3 = R.id.navigation_menu_button_3;
		NavigationMenu.RESOURCE_ID_BUTTON_4 = R.id.navigation_menu_button_4;
		NavigationMenu.RESOURCE_ID_BUTTON_5 = R.id.navigation_menu_button_5;
		NavigationMenu.RESOURCE_ID_BUTTON_6 = R.id.navigation_menu_button_6;
		NavigationMenu.RESOURCE_ID_BUTTON_7 = R.id.navigation_menu_button_7;
		NavigationMenu.RESOURCE_ID_BUTTON_8 = R.id.navigation_menu_button_8;
		NavigationMenu.RESOURCE_ID_BUTTON_9 = R.id.navigation_menu_button_9;
		NavigationMenu.RESOURCE_ID_BUTTON_10 = R.id.navigation_menu_button_10;		
		NavigationMenu.RESOURCE_ID_ICON_1 = R.id.navigation_menu_icon_1;
		NavigationMenu.RESOURCE_ID_ICON_2 = R.id.navigation_menu_icon_2;
		NavigationMenu.RESOURCE_ID_ICON_3 = R.id.navigation_menu_icon_3;
		NavigationMenu.RESOURCE_ID_ICON_4 = R.id.navigation_menu_icon_4;
		NavigationMenu.RESOURCE_ID_ICON_5 = R.id.navigation_menu_icon_5;
		NavigationMenu.RESOURCE_ID_ICON_6 = R.id.navigation_menu_icon_6;
		NavigationMenu.RESOURCE_ID_ICON_7 = R.id.navigation_menu_icon_7;
		NavigationMenu.RESOURCE_ID_ICON_8 = R.id.navigation_menu_icon_8;
		NavigationMenu.RESOURCE_ID_ICON_9 = R.id.navigation_menu_icon_9;
		NavigationMenu.RESOURCE_ID_ICON_10 = R.id.navigation_menu_icon_10;
		NavigationMenu.RESOURCE_ID_FRAME_7 = R.id.navigation_menu_frame_7;
		NavigationMenu.RESOURCE_ID_FRAME_8 = R.id.navigation_menu_frame_8;
		NavigationMenu.RESOURCE_ID_FRAME_9 = R.id.navigation_menu_frame_9;
		NavigationMenu.RESOURCE_ID_FRAME_10 = R.id.navigation_menu_frame_10;		
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_5 = R.anim.nav_menu_show_5;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_5 = R.anim.nav_menu_hide_5;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_4 = R.anim.nav_menu_show_4;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_4 = R.anim.nav_menu_hide_4;
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_3 = R.anim.nav_menu_show_3;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_3 = R.anim.nav_menu_hide_3;
		NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_SHOW = R.anim.nav_icon_arrow_rotate_show;
		NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_HIDE = R.anim.nav_icon_arrow_rotate_hide;
		// The sponsor logo's view id and its drawable are both given to NavigationMenu.
		NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_VIEW = R.id.navigation_menu_logo;
		NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_IMAGE = R.drawable.nav_sponsor_logo;
	}
	

	private static void configFonts (AssetManager assets)
	{
		// Each font asset is loaded into a Typeface and registered with FontService under one of
		// four roles: bold, italic, bold italic and regular.
		FontService.setPrimaryBold(Typeface.create(Typeface.createFromAsset(assets, "fonts/Klavika-Bold.ttf"), Typeface.NORMAL));
		FontService.setPrimaryItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Klavika-RegularItalic.ttf"), Typeface.NORMAL));
		FontService.setPrimaryBoldItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Klavika-Bold.ttf"), Typeface.NORMAL));
		FontService.setPrimaryRegular(Typeface.create(Typeface.createFromAsset(assets, "fonts/Klavika-Regular.ttf"), Typeface.NORMAL));
		
		// FontButton uses the FontTextView styleable, so buttons and text views share one font
		// attribute set, and index 0 selects its first attribute for both.
		FontTextView.ATTRS = R.styleable.FontTextView;
		FontButton.ATTRS = R.styleable.FontTextView;
		FontTextView.ATTR_TEXT_STYLE = 0;
		FontButton.ATTR_TEXT_STYLE = 0;
	}
	
	private static void configStatGroupList ()
	{
		// resource ids - general
		StatGroupHeaderCell.RES_ID_COLUMN_BUTTON = R.id.stats_group_header_cell_button;
		StatGroupHeaderCell.RES_ID_COLUMN_FRAME = R.id.stats_group_header_cell_frame;
		StatGroupHeaderCell.RES_ID_HEADER = R.id.stats_group_header_cell_header;
		StatGroupHeaderCell.RES_ID_PRE_HEADER = R.id.stats_group_header_cell_pre_header;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_BACKWARD = R.drawable.list_expand_l_state;
		StatGroupHeaderCell.RES_DRAWABLE_BUTTON_BACKGROUND_FORWARD = R.drawable.list_expand_r_state;
		StatGroupHeaderCell.RES_LAYOUT = R.layout.stats_group_header_cell;
		
		StatGroupStatCell.RES_ID_CARET = R.id.stats_group_stat_cell_caret;
		StatGroupStatCell.RES_ID_COLUMN_FRAME = R.id.stats_group_stat_cell_frame;
		StatGroupStatCell.RES_ID_NAME = R.id.stats_group_stat_cell_name;
		StatGroupStatCell.RES_ID_NUMBER = R.id.stats_group_stat_cell_number;
		StatGroupStatCell.RES_ID_YEAR = R.id.stats_group_stat_cell_year;
		StatGroupStatCell.RES_ID_DATE = R.id.stats_group_stat_cell_date;
		StatGroupStatCell.RES_ID_TEAM = R.id.stats_group_stat_cell_team;
		StatGroupStatCell.RES_LAYOUT = R.layout.stats_group_stat_cell;

		// resource ids - StatGroupHeaderCell
		StatGroupHeaderCell.RES_ID_COL_0_L = R.id.stat_group_header_cell_column_0_large;
		StatGroupHeaderCell.RES_ID_COL_0_M = R.id.stat_group_header_cell_column_0_medium;
		StatGroupHeaderCell.RES_ID_COL_0_S = R.id.stat_group_header_cell_column_0_small;
		StatGroupHeaderCell.RES_ID_COL_1_L = R.id.stat_group_header_cell_column_1_large;
		StatGroupHeaderCell.RES_ID_COL_1_M = R.id.stat_group_header_cell_column_1_medium;
		StatGroupHeaderCell.RES_ID_COL_1_S = R.id.stat_group_header_cell_column_1_small;
		StatGroupHeaderCell.RES_ID_COL_2_L = R.id.stat_group_header_cell_column_2_large;
		StatGroupHeaderCell.RES_ID_COL_2_M = R.id.stat_group_header_cell_column_2_medium;
		StatGroupHeaderCell.RES_ID_COL_2_S = R.id.stat_group_header_cell_column_2_small;
		StatGroupHeaderCell.RES_ID_COL_3_L = R.id.stat_group_header_cell_column_3_large;
		StatGroupHeaderCell.RES_ID_COL_3_M = R.id.stat_group_header_cell_column_3_medium;
		StatGroupHeaderCell.RES_ID_COL_3_S = R.id.stat_group_header_cell_column_3_small;
		StatGroupHeaderCell.RES_ID_COL_4_L = R.id.stat_group_header_cell_column_4_large;
		StatGroupHeaderCell.RES_ID_COL_4_M = R.id.stat_group_header_cell_column_4_medium;
		StatGroupHeaderCell.RES_ID_COL_4_S = R.id.stat_group_header_cell_column_4_small;
		StatGroupHeaderCell.RES_ID_COL_5_L = R.id.stat_group_header_cell_column_5_large;
		StatGroupHeaderCell.RES_ID_COL_5_M = R.id.stat_group_header_cell_column_5_medium;
		StatGroupHeaderCell.RES_ID_COL_5_S = R.id.stat_group_header_cell_column_5_small;

		// resource ids - StatGroupStatCell
		StatGroupStatCell.RES_ID_COL_0_L = R.id.stat_group_stat_cell_column_0_large;
		StatGroupStatCell.RES_ID_COL_0_M = R.id.stat_group_stat_cell_column_0_medium;
		StatGroupStatCell.RES_ID_COL_0_S = R.id.stat_group_stat_cell_column_0_small;
		StatGroupStatCell.RES_ID_COL_1_L = R.id.stat_group_stat_cell_column_1_large;
		StatGroupStatCell.RES_ID_COL_1_M = R.id.stat_group_stat_cell_column_1_medium;
		StatGroupStatCell.RES_ID_COL_1_S = R.id.stat_group_stat_cell_column_1_small;
		StatGroupStatCell.RES_ID_COL_2_L = R.id.stat_group_stat_cell_column_2_large;
		StatGroupStatCell.RES_ID_COL_2_M = R.id.stat_group_stat_cell_column_2_medium;
		StatGroupStatCell.RES_ID_COL_2_S = R.id.stat_group_stat_cell_column_2_small;
		StatGroupStatCell.RES_ID_COL_3_L = R.id.stat_group_stat_cell_column_3_large;
		StatGroupStatCell.RES_ID_COL_3_M = R.id.stat_group_stat_cell_column_3_medium;
		StatGroupStatCell.RES_ID_COL_3_S = R.id.stat_group_stat_cell_column_3_small;
		StatGroupStatCell.RES_ID_COL_4_L = R.id.stat_group_stat_cell_column_4_large;
		StatGroupStatCell.RES_ID_COL_4_M = R.id.stat_group_stat_cell_column_4_medium;
		StatGroupStatCell.RES_ID_COL_4_S = R.id.stat_group_stat_cell_column_4_small;
		StatGroupStatCell.RES_ID_COL_5_L = R.id.stat_group_stat_cell_column_5_large;
		StatGroupStatCell.RES_ID_COL_5_M = R.id.stat_group_stat_cell_column_5_medium;
		StatGroupStatCell.RES_ID_COL_5_S = R.id.stat_group_stat_cell_column_5_small;

		// resource - SortableStatGroupHeaderCell
		SortableStatGroupHeaderCell.RES_LAYOUT_SORT = R.layout.stats_group_header_cell_sort;
		SortableStatGroupHeaderCell.RES_ID_COL_0_ASC = R.id.stat_group_header_cell_column_0_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_0_DES = R.id.stat_group_header_cell_column_0_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_1_ASC = R.id.stat_group_header_cell_column_1_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_1_DES = R.id.stat_group_header_cell_column_1_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_2_ASC = R.id.stat_group_header_cell_column_2_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_2_DES = R.id.stat_group_header_cell_column_2_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_3_ASC = R.id.stat_group_header_cell_column_3_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_3_DES = R.id.stat_group_header_cell_column_3_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_4_ASC = R.id.stat_group_header_cell_column_4_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_4_DES = R.id.stat_group_header_cell_column_4_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_5_ASC = R.id.stat_group_header_cell_column_5_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_5_DES = R.id.stat_group_header_cell_column_5_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_6_ASC = R.id.stat_group_header_cell_column_6_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_6_DES = R.id.stat_group_header_cell_column_6_descend;
		SortableStatGroupHeaderCell.RES_ID_COL_7_ASC = R.id.stat_group_header_cell_column_7_ascend;
		SortableStatGroupHeaderCell.RES_ID_COL_7_DES = R.id.stat_group_header_cell_column_7_descend;

	}
	
	/**
	 * Get the time fuse up and running!
	 */
	@SuppressWarnings("unused")
	private static void configTimeFuse (Context context)
	{
		TimeFuse.id = CANNED_ID;  // not a resource id but needs static configuration
		TimeFuse.time_fuse_url = context.getResources().getString(R.string.time_fuse_url);
		TimeFuse.initializeTimeFuse(context);
	}
	
	private static void configAds (Context context)
	{
		AdService.loadService(context, R.raw.ads);
		
		// resources
		YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_AD = context.getResources().getString(R.string.analytics_event_minor_ad);
		YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_AD = context.getResources().getString(R.string.analytics_res_major_ad);
	}
	
	/**
	 * Checks whether this device's model is listed in the string array resource devices_540px
	 */
	public static boolean is540Device (Context context)
	{
		// Each array entry is copied out as a string before recycle, because the TypedArray must
		// not be read after it is recycled.
		TypedArray arr = context.getResources().obtainTypedArray(R.array.devices_540px);
					
		ArrayList<String> devices = new ArrayList<String>();
		for (int i=0; i<arr.length(); i++)
		{
			devices.add(arr.getString(i));
		}
		arr.recycle();
		// The match is exact and case-sensitive because ArrayList.contains uses String.equals; an
		// empty array resource gives false.
		return devices.contains(Build.MODEL);
	}
	
	/**
	 * Same model lookup as is540Device, against the devices_beefy_memory array, and it also logs
	 * the detected model on every call.
	 */
	public static boolean hasBeefyMemory (Context context)
	{
		TypedArray arr = context.getResources().obtainTypedArray(R.array.devices_beefy_memory);
		
		ArrayList<String> devices = new ArrayList<String>();
		for (int i=0; i<arr.length(); i++)
		{
			devices.add(arr.getString(i));
		}
		arr.recycle();
		DLog.v("Model detected: " + Build.MODEL);
		return devices.contains(Build.MODEL);	
	}
	
	/**
	 * Adds canned resource ids to the maps that are used to determine if a certain resource document is among the canned resources
	 */
	private static void setupCannedResources ()
	{		
		// Each call creates a new map, discarding any earlier entries. It is called only when
		// CANNED is true.
		GameStatsActivity.canned_resources = new HashMap <String, ArrayList<Integer>>();
		
		// Every game id maps to a list of three raw resource ids in the same order: box, drive,
		// players. The string key must equal the id used for lookup character for character.
		ArrayList<Integer> a_2010091209 = new ArrayList<Integer>();
		String id_2010091209 = "2010091209";
		a_2010091209.add(new Integer (R.raw.box_2010091209));
		a_2010091209.add(new Integer (R.raw.drive_2010091209));
		a_2010091209.add(new Integer (R.raw.players_2010091209));
		// put replaces the value for a duplicate key, so a repeated id would keep only its last
		// list; the seventeen ids in this method are distinct.
		GameStatsActivity.canned_resources.put(id_2010091209, a_2010091209);

		ArrayList<Integer> a_2010091907 = new ArrayList<Integer>();
		String id_2010091907 = "2010091907";
		a_2010091907.add(new Integer (R.raw.box_2010091907));
		a_2010091907.add(new Integer (R.raw.drive_2010091907));
		a_2010091907.add(new Integer (R.raw.players_2010091907));
		GameStatsActivity.canned_resources.put(id_2010091907, a_2010091907);

		ArrayList<Integer> a_2010092606 = new ArrayList<Integer>();
		String id_2010092606 = "2010092606";
		a_2010092606.add(new Integer (R.raw.box_2010092606));
		a_2010092606.add(new Integer (R.raw.drive_2010092606));
		a_2010092606.add(new Integer (R.raw.players_2010092606));
		GameStatsActivity.canned_resources.put(id_2010092606, a_2010092606);

		ArrayList<Integer> a_2010100305 = new ArrayList<Integer>();
		String id_2010100305 = "2010100305";
		a_2010100305.add(new Integer (R.raw.box_2010100305));
		a_2010100305.add(new Integer (R.raw.drive_2010100305));
		a_2010100305.add(new Integer (R.raw.players_2010100305));
		GameStatsActivity.canned_resources.put(id_2010100305, a_2010100305);

		ArrayList<Integer> a_2010101007 = new ArrayList<Integer>();
		String id_2010101007 = "2010101007";
		a_2010101007.add(new Integer (R.raw.box_2010101007));
		a_2010101007.add(new Integer (R.raw.drive_2010101007));
		a_2010101007.add(new Integer (R.raw.players_2010101007));
		GameStatsActivity.canned_resources.put(id_2010101007, a_2010101007);

		ArrayList<Integer> a_2010101706 = new ArrayList<Integer>();
		String id_2010101706 = "2010101706";
		a_2010101706.add(new Integer (R.raw.box_2010101706));
		a_2010101706.add(new Integer (R.raw.drive_2010101706));
		a_2010101706.add(new Integer (R.raw.players_2010101706));
		GameStatsActivity.canned_resources.put(id_2010101706, a_2010101706);

		ArrayList<Integer> a_2010102400 = new ArrayList<Integer>();
		String id_2010102400 = "2010102400";
		a_2010102400.add(new Integer (R.raw.box_2010102400));
		a_2010102400.add(new Integer (R.raw.drive_2010102400));
		a_2010102400.add(new Integer (R.raw.players_2010102400));
		GameStatsActivity.canned_resources.put(id_2010102400, a_2010102400);

		ArrayList<Integer> a_2010110706 = new ArrayList<Integer>();
		String id_2010110706 = "2010110706";
		a_2010110706.add(new Integer (R.raw.box_2010110706));
		a_2010110706.add(new Integer (R.raw.drive_2010110706));
		a_2010110706.add(new Integer (R.raw.players_2010110706));
		GameStatsActivity.canned_resources.put(id_2010110706, a_2010110706);

		ArrayList<Integer> a_2010112100 = new ArrayList<Integer>();
		String id_2010112100 = "2010112100";
		a_2010112100.add(new Integer (R.raw.box_2010112100));
		a_2010112100.add(new Integer (R.raw.drive_2010112100));
		a_2010112100.add(new Integer (R.raw.players_2010112100));
		GameStatsActivity.canned_resources.put(id_2010112100, a_2010112100);

		// HashMap keeps no insertion order, so the order of these blocks has no effect on lookups.
		ArrayList<Integer> a_2010111100 = new ArrayList<Integer>();
		String id_2010111100 = "2010111100";
		a_2010111100.add(new Integer (R.raw.box_2010111100));
		a_2010111100.add(new Integer (R.raw.drive_2010111100));
		a_2010111100.add(new Integer (R.raw.players_2010111100));
		GameStatsActivity.canned_resources.put(id_2010111100, a_2010111100);

		ArrayList<Integer> a_2010112110 = new ArrayList<Integer>();
		String id_2010112110 = "2010112110";
		a_2010112110.add(new Integer (R.raw.box_2010112110));
		a_2010112110.add(new Integer (R.raw.drive_2010112110));
		a_2010112110.add(new Integer (R.raw.players_2010112110));
		GameStatsActivity.canned_resources.put(id_2010112110, a_2010112110);

		ArrayList<Integer> a_2010112805 = new ArrayList<Integer>();
		String id_2010112805 = "2010112805";
		a_2010112805.add(new Integer (R.raw.box_2010112805));
		a_2010112805.add(new Integer (R.raw.drive_2010112805));
		a_2010112805.add(new Integer (R.raw.players_2010112805));
		GameStatsActivity.canned_resources.put(id_2010112805, a_2010112805);

		ArrayList<Integer> a_2010120507 = new ArrayList<Integer>();
		String id_2010120507 = "2010120507";
		a_2010120507.add(new Integer (R.raw.box_2010120507));
		a_2010120507.add(new Integer (R.raw.drive_2010120507));
		a_2010120507.add(new Integer (R.raw.players_2010120507));
		GameStatsActivity.canned_resources.put(id_2010120507, a_2010120507);

		ArrayList<Integer> a_2010121207 = new ArrayList<Integer>();
		String id_2010121207 = "2010121207";
		a_2010121207.add(new Integer (R.raw.box_2010121207));
		a_2010121207.add(new Integer (R.raw.drive_2010121207));
		a_2010121207.add(new Integer (R.raw.players_2010121207));
		GameStatsActivity.canned_resources.put(id_2010121207, a_2010121207);

		ArrayList<Integer> a_2010121910 = new ArrayList<Integer>();
		String id_2010121910 = "2010121910";
		a_2010121910.add(new Integer (R.raw.box_2010121910));
		a_2010121910.add(new Integer (R.raw.drive_2010121910));
		a_2010121910.add(new Integer (R.raw.players_2010121910));
		GameStatsActivity.canned_resources.put(id_2010121910, a_2010121910);

		ArrayList<Integer> a_2010122700 = new ArrayList<Integer>();
		String id_2010122700 = "2010122700";
		a_2010122700.add(new Integer (R.raw.box_2010122700));
		a_2010122700.add(new Integer (R.raw.drive_2010122700));
		a_2010122700.add(new Integer (R.raw.players_2010122700));
		GameStatsActivity.canned_resources.put(id_2010122700, a_2010122700);

		ArrayList<Integer> a_2011010211 = new ArrayList<Integer>();
		String id_2011010211 = "2011010211";
		a_2011010211.add(new Integer (R.raw.box_2011010211));
		a_2011010211.add(new Integer (R.raw.drive_2011010211));
		a_2011010211.add(new Integer (R.raw.players_2011010211));
		GameStatsActivity.canned_resources.put(id_2011010211, a_2011010211);
				
		// canned live video content
		HighlightActivity.canned_resources = new ArrayList<Integer> (7);

		HighlightActivity.canned_resources.add(new Integer (R.raw.replay_cameras_1_sd));
		HighlightActivity.canned_resources.add(new Integer (R.raw.replay_cameras_2_sd));
		HighlightActivity.canned_resources.add(new Integer (R.raw.replay_cameras_3_sd));
		HighlightActivity.canned_resources.add(new Integer (R.raw.replay_cameras_4_sd));
		HighlightActivity.canned_resources.add(new Integer (R.raw.replay_cameras_5_sd));
		HighlightActivity.canned_resources.add(new Integer (R.raw.replay_cameras_6_sd));
		HighlightActivity.canned_resources.add(new Integer (R.raw.replay_cameras_7_sd));

		// canned news content
		NewsActivity.canned_articles = new ArrayList<Integer> (7);

		NewsActivity.canned_articles.add(new Integer (R.raw.news_1));
		NewsActivity.canned_articles.add(new Integer (R.raw.news_2));
		NewsActivity.canned_articles.add(new Integer (R.raw.news_3));
		NewsActivity.canned_articles.add(new Integer (R.raw.news_4));
		NewsActivity.canned_articles.add(new Integer (R.raw.news_5));
		NewsActivity.canned_articles.add(new Integer (R.raw.news_6));
		NewsActivity.canned_articles.add(new Integer (R.raw.news_7));
		
	}
	
	private static void configDepthChart ()
	{
		// Depth chart stat box: one layout, a title with its spacing view, and four title/value id
		// pairs numbered 1 to 4.
		StatBox.RES_ID_LAYOUT = R.layout.depth_chart_stat_box;
		StatBox.RES_ID_TITLE = R.id.depth_chart_stat_box_title;
		StatBox.RES_ID_TITLE_SPACING = R.id.depth_chart_stat_box_title_spacing;
		StatBox.RES_ID_TITLE_1 = R.id.depth_chart_stat_box_title_1;
		StatBox.RES_ID_TITLE_2 = R.id.depth_chart_stat_box_title_2;
		StatBox.RES_ID_TITLE_3 = R.id.depth_chart_stat_box_title_3;
		StatBox.RES_ID_TITLE_4 = R.id.depth_chart_stat_box_title_4;
		StatBox.RES_ID_VALUE_1 = R.id.depth_chart_stat_box_value_1;
		StatBox.RES_ID_VALUE_2 = R.id.depth_chart_stat_box_value_2;
		StatBox.RES_ID_VALUE_3 = R.id.depth_chart_stat_box_value_3;
		StatBox.RES_ID_VALUE_4 = R.id.depth_chart_stat_box_value_4;
	}
	
	
}
