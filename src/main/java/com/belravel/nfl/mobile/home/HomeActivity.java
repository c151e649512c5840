/*
 * Builds the home screen for a game: a score bar and stat box, two shortcut buttons that change
 * with the game state, an optional check-in prompt and alert banner, an offseason key-date panel,
 * and a list whose content also depends on the state. The base LoadingActivity loads the home feed
 * into HomeData through loadWithNode, then populateViews finds the views and populate fills them.
 * populate then starts one or more secondary loads. Each pairs a load method, which parses a Node
 * into a data field, with a populate method, which turns that data into HomeRow items for the
 * shared HomeListAdapter. Clicks on buttons and list rows open other activities, and shared
 * preferences remember which alerts have been seen and whether the terms were accepted.
 */
package com.belravel.nfl.mobile.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.LocationsActivity;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.fanzone.twitter.data.TwitterData;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.play.Play;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.nfl.mobile.gamestats.drive.play.PlaysData;
import com.belravel.nfl.mobile.home.data.HomeAlert;
import com.belravel.nfl.mobile.home.data.HomeData;
import com.belravel.nfl.mobile.home.data.KeyDate;
import com.belravel.nfl.mobile.home.view.ScoreBar;
import com.belravel.nfl.mobile.home.view.StatBox;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightData;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This activity allows a user to view a home screen which summarizes the game.
 */
public class HomeActivity extends LoadingActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CheckinServicesManager.CheckinSentListener,
		TimeFuse.TimeFuseListener, ImageCache.ImageCacheListener
{
	/**
	 * Runs once when the class is initialized, so static config values are loaded before any
	 * instance code reads Config.
	 */
	static
	{
		Config.loadStaticConfig();
		DLog.v("Calling laodStaticConfig() staticaly in HomeActivity");	
	}
	/* Preferences */
	private static final String PREFS_FILE_NAME = "Home activity shared preferences";
	/**
	 * Keys in the PREFS_FILE_NAME file; the alerts key holds the ids of one-time alerts already
	 * shown, joined with commas.
	 */
	private static final String PREF_ACCEPT_VZW_TERMS = "Home activity preference accept verizon terms of use";
	private static final String PREF_ALERTS = "Home activity preference previous alert ids";
	/**
	 * Filled by loadAlertIds: alerts is the raw stored string and previous_alerts its tokens.
	 * addAlertId appends to alerts, so it must follow a loadAlertIds call.
	 */
	private ArrayList<String> previous_alerts;
	private String alerts;

	/* External fields */
	private HomeData data;
	/**
	 * Each field is replaced by its load method and read by the matching populate method.
	 */
	private MediaData mediaData;
	private HighlightData highlightData;
	private TwitterData twitterData;
	private PlaysData playsData;
	private DriveStatsData driveData;

	/* Internal fields */
	private ArrayList<HomeRow> mediaRows, highlightRows, twitterRows, playRows, driveRows;
	/**
	 * The one adapter for the list; every populate method swaps in its whole item list through
	 * setItems rather than appending to it.
	 */
	private HomeListAdapter listAdapter;

	/* UI references */
	private ScoreBar scoreBar;
	private StatBox statBox;
	private ListView list;
	private View leftButton, rightButton;
	private ImageView leftButtonIcon, rightButtonIcon;
	private TextView leftButtonText, rightButtonText;
	private View onSeasonView, offseasonView;

	/* Check in */
	private View alert_close;
	/**
	 * Looked up from the inherited alert view only when an alert is shown, so they stay null until
	 * then; onClick compares against them with v.equals, which a null field never matches.
	 */
	private View alert_go;
	
	private View check_in_view;
	private ImageButton checkin_close;
	private FontButton checkin_go;
	/**
	 * Set when the user closes the check-in prompt and kept for the life of this instance, so
	 * later populate calls keep the prompt hidden.
	 */
	private boolean checkin_dismissed = false;
	private CheckinServicesManager checkinsManager;
	/**
	 * The alert last shown; onClick reads its title, url and id when the go button is tapped.
	 */
	private HomeAlert current_alert;
	private String alert_url;
	
	/**
	 * Static switch read in populate; when it is false the check-in prompt is hidden whatever the
	 * feed says.
	 */
	public static boolean CHECKINS_ENABLED = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Loaded before super.onCreate, so anything the base class's onCreate reads from Config
		// already sees the context values.
		Config.loadContextConfig(this);	
		super.onCreate(savedInstanceState);
		// Registers this screen as the navigation root and marks menu entry "0" as current;
		// onResume sets the id again so that returning here restores it.
		NavigationManager.setRootActivity(this);
		YinzMenuActivity.currentId = "0";
		checkinsManager = CheckinServicesManager.getInstance(this);
		this.showSplash();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		YinzMenuActivity.currentId = "0";
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected int getLoadingPath()
	{
		// Resource holding the path of the main home feed; the base class loads it and hands the
		// root Node to loadWithNode.
		return R.string.LOADING_PATH_HOME;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// Every load replaces data wholesale, and populate reads only this new object.
		data = new HomeData(node);
	}

	@Override
	protected int getCannedLoadingId()
	{
		// Raw resource used in place of the path when running canned.
		return R.raw.home_current;
	}

	private int getCannedListLoadingId()
	{
		// In canned mode every secondary list load uses this one raw resource, whatever kind of
		// list it is.
		return R.raw.twitter;
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterImage(R.drawable.titlebar_logo);
	}

	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		// Opts into the base class's automatic reloads, so populate can run many times on one
		// instance; its show and hide steps are written to be repeated.
		return true;
	}
	
	@Override
	protected void populateViews()
	{
		// Only finds and wires views; filling them waits for populate, after the feed has loaded.
		setContentView(R.layout.home_activity);
		
		/* Row 1 */
		scoreBar = (ScoreBar) findViewById(R.id.home_activity_score_bar);
		statBox = (StatBox) findViewById(R.id.home_activity_stat_box);
		
		/* Check in */
		check_in_view = findViewById(R.id.home_activity_checkin_prompt);
		checkin_close = (ImageButton) findViewById(R.id.home_activity_checkin_prompt_close);
		checkin_go = (FontButton) findViewById(R.id.home_activity_checkin_prompt_checkin);
		
		/* Row 2 */
		leftButton = findViewById(R.id.home_activity_button_left);
			leftButtonText = (TextView) leftButton.findViewById(R.id.icon_button_page_seg2_l_text);
			leftButtonIcon = (ImageView) leftButton.findViewById(R.id.button_page_seg_icon_left);
		rightButton = findViewById(R.id.home_activity_button_right);
			rightButtonText = (TextView) rightButton.findViewById(R.id.icon_button_page_seg2_r_text);
			rightButtonIcon = (ImageView) rightButton.findViewById(R.id.button_page_seg_icon_right);
		
		/* List */
		listAdapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		/* Offseason view */
		onSeasonView = findViewById(R.id.home_activity_view_in_season);
		offseasonView = findViewById(R.id.home_activity_view_off_season);
	}

	@Override
	protected void populate()
	{
		/* Row 1 */
		if(this.data.state == HomeData.HomeState.NEWS)
		{
			// The NEWS state hides the first row and both shortcut buttons; every other state
			// shows them again, which matters when a reload changes the state.
			scoreBar.setVisibility(View.GONE);
			statBox.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
		else
		{
			scoreBar.setVisibility(View.VISIBLE);
			statBox.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
		// Data is set even while the views are hidden, so they are already current if the state
		// changes.
		scoreBar.setData(data.scoreBar);
		statBox.setData(data.stats);
		
		/* Check in */
		if(data.check_in.available)
		{
			// Prompt text and button label come from the feed; for example, a count of 1200 gives
			// "1200 and counting...".
			format.formatTextView((TextView)check_in_view.findViewById(R.id.home_activity_checkin_prompt_text), data.check_in.count + " and counting...");
			checkin_go.setText("Check in to " + data.check_in.home_team.tricode + " vs. " + data.check_in.away_team.tricode);
			checkin_close.setOnClickListener(this);
			checkin_go.setOnClickListener(this);
			check_in_view.setVisibility(View.VISIBLE);
		}
		
		// This check runs after the show step and overrides it. It hides the prompt when check-ins
		// are switched off, the feed offers none, the game id is among stored past check-ins, or
		// the user closed it.
		if(!CHECKINS_ENABLED || !data.check_in.available || checkPastCheckins(data.currentGameId) || checkin_dismissed)
		{
			check_in_view.setVisibility(View.GONE);
		}
		
		/* Row 2 */
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Labels and icons follow the state, and onClick switches on the same state and
		// conditions, so the two must be changed together. A state not listed here keeps whatever
		// text the buttons already had.
		switch(data.state)
		{
		case PREVIEW:
			leftButtonText.setText(getResources().getString(R.string.home_button_left_preview));
			leftButtonIcon.setImageResource(R.drawable.button_icon_gametracker_previous);
			rightButtonText.setText(getResources().getString(R.string.home_button_right_preview));
			rightButtonIcon.setImageResource(R.drawable.button_icon_gametracker_next);
			break;
		case RECAP:
			leftButtonText.setText(getResources().getString(R.string.home_button_left_final));
			leftButtonIcon.setImageResource(R.drawable.button_icon_gametracker);
			rightButtonText.setText(getResources().getString(R.string.home_button_right_final));
			rightButtonIcon.setImageResource(R.drawable.button_icon_scores);
			break;
		case CURRENT:
			// In the venue and outside canned mode, the left button leads to camera replays.
			// Otherwise the one app id checked here gets the box score, and all other app ids get
			// the tweet composer.
			if (Config.inVenue() && !BaseConfig.CANNED)
			{
				leftButtonText.setText(getResources().getString(R.string.home_button_left_current_in));
				leftButtonIcon.setImageResource(R.drawable.button_icon_replays);
			}
			else if(Config.APP_ID.equals("NFL_CHI"))
			{
				leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out));
				leftButtonIcon.setImageResource(R.drawable.button_icon_gametracker);
			}
			else 
			{
				leftButtonText.setText(getResources().getString(R.string.home_button_left_current_out));
				leftButtonIcon.setImageResource(R.drawable.button_icon_tweet);
			}
			
			if(Config.APP_ID.equals("NFL_CHI"))
			{
				rightButtonText.setText(getResources().getString(R.string.home_button_right_current));
				rightButtonIcon.setImageResource(R.drawable.button_icon_article);
			}
			else
			{
				rightButtonText.setText(getResources().getString(R.string.home_button_right_current));
				rightButtonIcon.setImageResource(R.drawable.button_icon_gametracker);
			}
			break;
		}
		
		/* Offseason view */
		if(data.state == HomeData.HomeState.OFFSEASON)
		{
			// Offseason swaps the in-season view for the key-date panel.
			onSeasonView.setVisibility(View.GONE);
			offseasonView.setVisibility(View.VISIBLE);

			/* Populate the offseason date */
			populateOffseason();
		}
		else
		{
			onSeasonView.setVisibility(View.VISIBLE);
			offseasonView.setVisibility(View.GONE);
		}

		/* Alerts */
		if(data.alerts.size() > 0)
		{
			// Only the first alert in the feed is considered.
			current_alert = data.alerts.get(0);
			
			boolean show = true;
			if (current_alert.one_time)
			{
				// alertHasBeenShown also records the id. A one-time alert is therefore shown on
				// the first populate that sees it, and later populates skip the show step, leaving
				// the alert view as it was.
				show = !alertHasBeenShown(current_alert.id);
			}
			
			if(show)
			{
				// Text
				((TextView)alert.findViewById(R.id.alert_description)).setText(current_alert.text);
				
				// Close button
				alert_close = alert.findViewById(R.id.alert_view_close);
				alert_close.setOnClickListener(this);
				
				// Go button
				alert_go = alert.findViewById(R.id.alert_view_go);
				alert_go.setOnClickListener(this);
				// INVISIBLE rather than GONE keeps the go button's space in the layout when the
				// alert has no URL.
				alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.INVISIBLE);
				
				// Show view
				alert.setVisibility(View.VISIBLE);
			}
		}

		// When venue mode is INSIDE and the device is not in the venue, an overlay covers the
		// screen, and onClick ignores taps on it.
		if(BaseConfig.VENUE_MODE == BaseConfig.VenueMode.INSIDE && !Config.inVenue())
		{
			fullOverlayView.setVisibility(View.VISIBLE);
			fullOverlayView.setOnClickListener(this);
			fullOverlayLabel.setText(getResources().getString(R.string.inside_only_overlay_text));
		}
		
		// A list_state from the feed picks one list to load. Without one, the deprecated loader
		// fetches several lists, and each populate method decides for itself whether it may fill
		// the adapter.
		if(data.list_state != null)
		{
			loadListData(data.list_state);
		}
		else
		{
			loadListData();
		}
	}

	private void populateOffseason()
	{
		ArrayList<Integer> names = new ArrayList<Integer>(Arrays.asList(
				R.id.home_activity_offseason_name_0,
				R.id.home_activity_offseason_name_1,
				R.id.home_activity_offseason_name_2,
				R.id.home_activity_offseason_name_3));
		ArrayList<Integer> dates = new ArrayList<Integer>(Arrays.asList(
				R.id.home_activity_offseason_date_0,
				R.id.home_activity_offseason_date_1,
				R.id.home_activity_offseason_date_2,
				R.id.home_activity_offseason_date_3));

		// Fills at most four slots, also bounded by the feed. For example, six key dates fill all
		// four slots, while two key dates fill slots 0 and 1 and leave slots 2 and 3 as they were.
		int n = Math.min(Math.min(names.size(), dates.size()), data.offseasonData.size());
		for(int i = 0; i < n; i++)
		{
			int name = names.get(i);
			int date = dates.get(i);
			KeyDate keyDate = data.offseasonData.get(i);

			format.formatTextView(this, name, keyDate.title);
			format.formatTextView(this, date, keyDate.date);
		}
	}

	private void loadListData(HomeData.ListState state)
	{
		// Each case starts one load through the base class, with the raw resource id replacing the
		// path in canned mode. loadCallback parses the Node into a field and populateCallback
		// builds rows from it, so each populate method relies on its load method having run first.
		switch(state)
		{
		case MEDIA:
			super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_SHORT,
					new LoadFunctionWrapper()
			{
				@Override
				public void populateCallback()
				{
					populateMedia();
				}

				@Override
				public void loadCallback(Node node)
				{
					loadMediaWithNode(node);
				}
			}, false, false, false);
			break;
		case TWITTER:
			super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TWITTER,
					new LoadFunctionWrapper() 
			{
				@Override
				public void populateCallback()
				{
					populateTwitter();
				}

				@Override
				public void loadCallback(Node node)
				{
					loadTwitterWithNode(node);
				}
			}, false, false, false);
			break;
		case HIGHLIGHTS:
			super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_HIGHLIGHTS,
					new LoadFunctionWrapper()
			{

				@Override
				public void populateCallback()
				{
					populateHighlights();
				}

				@Override
				public void loadCallback(Node node)
				{
					loadHighlightsWithNode(node);
				}
			}, false, false, false);
			break;
		case DRIVES:
			super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_DRIVE,
					new LoadFunctionWrapper()
			{

				@Override
				public void populateCallback()
				{
					populateDrives();
				}

				@Override
				public void loadCallback(Node node)
				{
					loadDrivesWithNode(node);
				}
			}, false, false, false);
			break;
		case PLAYS:
			super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_PLAYS,
					new LoadFunctionWrapper()
			{

				@Override
				public void populateCallback()
				{
					populatePlays();
				}

				@Override
				public void loadCallback(Node node)
				{
					loadPlaysWithNode(node);
				}
			}, false, false, false);
			break;
		}
	}

	private void loadTwitterWithNode(Node node)
	{
		twitterData = new TwitterData(node);
	}

	private void populateTwitter()
	{
		twitterRows = new ArrayList<HomeRow>();

		// A text header row comes first, then one row per tweet.
		twitterRows.add(new HomeRow("LATEST TWEETS"));
		for(Tweet tweet : twitterData) twitterRows.add(new HomeRow(tweet));

		// With an explicit list_state this list always replaces the adapter contents. Otherwise it
		// is shown only in the CURRENT state, outside INSIDE venue mode, for app ids other than
		// the one checked, and only when the device is out of the venue or running canned.
		if(data.list_state != null)
		{
			listAdapter.setItems(twitterRows);
			list.invalidateViews();
		}
		else if ((BaseConfig.VENUE_MODE != BaseConfig.VenueMode.INSIDE)
				&& !Config.APP_ID.equals("NFL_CHI")
				&& data.state == HomeData.HomeState.CURRENT && (!Config.inVenue() || BaseConfig.CANNED))
		{
			listAdapter.setItems(twitterRows);
			list.invalidateViews();
		}
	}

	private void loadMediaWithNode(Node node)
	{
		mediaData = new MediaData(node);
	}

	private void populateMedia()
	{
		mediaRows = new ArrayList<HomeRow>();

		for(MediaGroup group : mediaData)
		{
			mediaRows.add(new HomeRow(group));
			for(MediaItem item : group)
			{
				mediaRows.add(new HomeRow(item));
				// Each thumbnail result arrives in onImageRetreived with the item as its tag, so
				// it can be matched back to its row.
				ImageCache.retreiveImage(mainHandler, item.thumbUrl, this, item);
			}
		}

		if(data.list_state != null)
		{
			listAdapter.setItems(mediaRows);
			list.invalidateViews();
		}
		else if((BaseConfig.VENUE_MODE != BaseConfig.VenueMode.INSIDE) &&
				(data.state == HomeData.HomeState.PREVIEW || 
				 data.state == HomeData.HomeState.RECAP   ||
				 data.state == HomeData.HomeState.NEWS ||
				 data.state == HomeData.HomeState.OFFSEASON))
		{
			// Fallback: media fills the list for the PREVIEW, RECAP, NEWS and OFFSEASON states
			// unless venue mode is INSIDE.
			listAdapter.setItems(mediaRows);
			list.invalidateViews();
		}
	}

	private void loadHighlightsWithNode(Node node)
	{
		highlightData = new HighlightData(node);
	}

	private void populateHighlights()
	{
		highlightRows = new ArrayList<HomeRow>();

		// An empty feed gets a single NO_HIGLIGHTS placeholder row, so the list is not blank; the
		// loop below then adds nothing.
		if(highlightData.size() == 0) highlightRows.add(new HomeRow(HomeRow.Type.NO_HIGLIGHTS));

		for(HighlightSection section : highlightData)
		{
			highlightRows.add(new HomeRow(section));
			for(Highlight highlight : section)
			{
				highlightRows.add(new HomeRow(highlight));
			}
		}

		if(data.list_state != null)
		{
			listAdapter.setItems(highlightRows);
			list.invalidateViews();
		}
		else if((BaseConfig.VENUE_MODE == BaseConfig.VenueMode.INSIDE) ||
				(data.state == HomeData.HomeState.CURRENT && Config.inVenue() && !BaseConfig.CANNED))
		{
			// Fallback: highlights fill the list in INSIDE venue mode, or during a CURRENT game in
			// the venue outside canned mode. For fixed config values this condition does not
			// overlap those in populateMedia, populateTwitter and populatePlays, so at most one
			// fallback fills the list.
			listAdapter.setItems(highlightRows);
			list.invalidateViews();
		}
	}

	private void loadDrivesWithNode(Node node)
	{
		// Built with the current game id from the home feed, so the home feed must have loaded
		// first.
		driveData = new DriveStatsData(node, data.currentGameId);
	}

	private void populateDrives()
	{
		driveRows = new ArrayList<HomeRow>();

		for(Quarter q: driveData.quarters)
		{
			// Each quarter adds a header row followed by its drive rows.
			driveRows.add(new HomeRow(q));
			for(Drive d: q.drives)
			{
				driveRows.add(new HomeRow(d));
			}
		}
		
		if(data.list_state != null)
		{
			listAdapter.setItems(driveRows);
			list.invalidateViews();
		}
		else if((BaseConfig.VENUE_MODE != BaseConfig.VenueMode.INSIDE) && Config.APP_ID.equals("NFL_CHI") &&
				data.state == HomeData.HomeState.CURRENT && (!Config.inVenue() || BaseConfig.CANNED))
		{
			listAdapter.setItems(driveRows);
			list.invalidateViews();
		}
	}

	private void loadPlaysWithNode(Node node)
	{
		playsData = new PlaysData(node);
	}

	private void populatePlays()
	{
		playRows = new ArrayList<HomeRow>();

		// A row built with no argument serves as the column header ahead of the plays.
		playRows.add(new HomeRow()); // header row

		for(Play p: playsData)
		{
			playRows.add(new HomeRow(p));
		}
		
		if(data.list_state != null)
		{
			listAdapter.setItems(playRows);
			list.invalidateViews();
		}
		else if((BaseConfig.VENUE_MODE != BaseConfig.VenueMode.INSIDE) && Config.APP_ID.equals("NFL_CHI") && 
				data.state == HomeData.HomeState.CURRENT &&  (!Config.inVenue() || BaseConfig.CANNED))
		{
			// Fallback: a CURRENT game, outside INSIDE mode, for the one checked app id, when the
			// device is out of the venue or running canned.
			listAdapter.setItems(playRows);
			list.invalidateViews();
		}
	}

	@Override
	public void onAcceptiblePositionFix(Location acceptible_fix, GeoLocationManager.GeoLocationListener.Type type)
	{
		super.onAcceptiblePositionFix(acceptible_fix, type);
		DLog.v("Home in-venue fix acquired");
	}

	@Override
	public void onClick(View v)
	{
		// Taps on the full-screen overlay return before super.onClick, so they do nothing.
		if(v.equals(fullOverlayView))
		{
			return;
		}
		else if(v.equals(leftButton))
		{
			// Must stay in step with the labels populate sets for the same state: PREVIEW opens
			// the previous game's box score and RECAP the current game's.
			switch(data.state)
			{
			case PREVIEW:
				Intent i;
				i = new Intent(this, BoxScoreActivity.class);
				// Extra keys are plain strings, and each must match the key the target activity
				// reads.
				i.putExtra("Gametracker activity extra game id", data.previousGameId);
				super.startActivity(i);
				break;
			case RECAP:
				i = new Intent(this, BoxScoreActivity.class);
				i.putExtra("Gametracker activity extra game id", data.currentGameId);
				super.startActivity(i);
				break;
			case CURRENT:
				if (Config.inVenue() && !BaseConfig.CANNED)
				{
					i = new Intent(this, CameraSelectionActivity.class);
					i.putExtra("Live video activity extra game id", data.currentGameId);
					super.startActivity(i);
				}
				else if (Config.APP_ID.equals("NFL_CHI"))
				{
					i = new Intent(this, BoxScoreActivity.class);
					i.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(i);
				}
				else
				{
					i = new Intent(this, TwitterPostActivity.class);
					i.putExtra("Twitter post activity extra append hashtag", true);
					super.startActivity(i);
				}
				break;
			}
		}
		else if(v.equals(rightButton))
		{
			// PREVIEW leads to the current game's box score and RECAP to the scores list. CURRENT
			// leads to the game blog for the checked app id, or to the box score otherwise.
			switch(data.state)
			{
			case PREVIEW:
				Intent i = new Intent(this, BoxScoreActivity.class);
				i.putExtra("Gametracker activity extra game id", data.currentGameId);
				super.startActivity(i);
				break;
			case RECAP:
				i = new Intent(this, ScoresActivity.class);
				super.startActivity(i);
				break;
			case CURRENT:
				if (Config.APP_ID.equals("NFL_CHI"))
				{
					i = new Intent(this, BlogActivity.class);
					i.putExtra("blog article extra type",
							BlogActivity.BlogType.GAME.toString());
					super.startActivity(i);
				}
				else
				{
					i = new Intent(this, BoxScoreActivity.class);
					i.putExtra("Gametracker activity extra game id", data.currentGameId);
					super.startActivity(i);
				}
				break;
			}
		}
		
		// Check in
		else if (v.equals(checkin_close))
		{
			check_in_view.setVisibility(View.GONE);
			checkin_dismissed = true;
		}
		else if (v.equals(checkin_go))
		{
			// Marks the check-in as started from this screen before it is handed on.
			data.check_in.came_from_home = true;

			// Canned mode opens the locations list with the check-in object. Otherwise
			// requestCheckinSync runs on a new thread, keeping that call off the UI thread.
			if (BaseConfig.CANNED)
			{
				Intent i = new Intent(this, LocationsActivity.class);
				i.putExtra("Locations activity data check in", data.check_in);
				startActivity(i);
			}
			else
			{
				final Activity activity = this;
				Thread t = new Thread() {
		    		public void run() {
		    			checkinsManager.requestCheckinSync(activity, data.check_in);	    				
		    		}
		    	};
				t.start();
			}
		}

		else if (v.equals(alert_close))
		{
			alert.setVisibility(View.GONE);
		}
		else if(v.equals(alert_go))
		{
			// Opens the alert link in WebActivity, with the alert id as the minor analytics value.
			Intent i = new Intent(this, WebActivity.class);
			i.putExtra(
					"Web activity extra title",
					current_alert.title);
			i.putExtra(
					"Web activity extra url",
					current_alert.url);
			i.putExtra(
					"Web activity extra analytics major res",
					getResources().getString(
							R.string.analytics_res_major_alert_link));
			i.putExtra("Web activity extra analytics minor res",
					current_alert.id);
			startActivity(i);
		}
		
		// Every branch except the overlay one falls through to the base handler, which also sees
		// the clicks handled above.
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HomeRow row = listAdapter.itemAtIndex(position);
		// Header, placeholder and play rows fall into the cases that do nothing.
		switch (row.type)
		{
		case TWEET:
			TwitterActivity.openTweet(this, row.tweet);
			break;
		case MEDIA:
			// With exclusive gating on, a flagged item plays only if CarrierData reports the VZW
			// carrier, and other users get a popup instead. Unflagged items, and all items when
			// gating is off, play directly.
			if(Config.VZW_EXCLUSIVE_ENABLED)
			{
				if(row.mediaItem.vzw_exclusive)
				{
					if(CarrierData.getCarrier() != CarrierData.WirelessCarrier.VZW)
					{
						Popup.popup(this, "Verizon Exclusive Content", "The content you have selected is only available for Verizon Wireless customers.  If you have received this message in error please email support@vendor.example with your phone model.");
					}
					else
					{				
						MediaActivity.playMediaItem(this, row.mediaItem, getAnalyticsMajorForType(row.mediaItem.type));
					}
				}
				else
				{
					MediaActivity.playMediaItem(this, row.mediaItem, getAnalyticsMajorForType(row.mediaItem.type));
				}
			}
			else
			{
				MediaActivity.playMediaItem(this, row.mediaItem, getAnalyticsMajorForType(row.mediaItem.type));
			}
			break;
		case HIGHLIGHT:
			HighlightActivity.openHighlight(this, row.highlight);
			break;
		case DRIVE:
			Drive d = row.drive;
			Intent i;
			i = new Intent(this, PlaysActivity.class);
			// A drive row opens its plays, keyed by the drive id.
			i.putExtra("plays activity extra drive id", d.id);
			super.startActivity(i);
			break;
		case PLAY:
			break;
		case NO_HIGLIGHTS:
		default:
			break;
		}
	}

	private String getAnalyticsMajorForType(MediaItem.Type type)
	{
		 // Only VIDEO maps to an analytics string; audio and every other type return null.
		 String ret_val = null;
		switch (type)
		{
		case VIDEO:
			ret_val = getResources().getString(R.string.analytics_res_major_video_vod);
			break;
		case AUDIO:
			break;
		default:
			break;
		}
		return ret_val;
	}

	public void onCheckinSent(Exception e)
	{
		// The request ran on a background thread, so the prompt is hidden through runOnUiThread,
		// since views may only be touched on the UI thread; it is hidden whether or not e is set.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				check_in_view.setVisibility(View.GONE);
			}
		});
	}
	
	private boolean checkPastCheckins(String id)
	{
		// Past check-ins are read from the check-in screen's preference file under its own key, so
		// both names must match the ones used there.
		String checkin_id_string = super.getSharedPreferences("Check in activity preferences", Context.MODE_PRIVATE).getString("Check in activity preference check in game ids", "");
		ArrayList<String> user_checkins = Tokenizer.tokenizeString(checkin_id_string);
		return user_checkins.contains(id);
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		// The tag is the MediaItem passed to retreiveImage in populateMedia. Storing the bitmap on
		// the item lets rows drawn later show it. A row already on screen is found by the same tag
		// and updated at once; if none is visible, only the item changes.
		MediaItem item = (MediaItem) tag;
		item.thumb = image;
		View row = list.findViewWithTag(item);
		if(row != null)
		{
			format.formatImageView(row, R.id.home_activity_list_item_media_thumb, image);
		}
	}
	
	@Override
	protected boolean childScreenAdsEnabled()
	{
		// Nested ternaries return true for the first and third ids and false for the second; any
		// other id gives true only when it equals the last one.
		return Config.APP_ID
				.equals("NFL_CAR") ? true : Config.APP_ID
				.equals("NFL_PHI") ? false : Config.APP_ID
				.equals("NFL_ATL") ? true : Config.APP_ID.equals("NFL_SF");
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_home;
	}

	private void checkAcceptanceStatus()
	{
		// The terms popup appears only while the flag is false. Accept stores true so it will not
		// appear again, and Decline finishes the activity.
		final SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		boolean has_accepted = pref.getBoolean(PREF_ACCEPT_VZW_TERMS, false);
		if(!has_accepted)
		{
			Popup.actionPopup(
					this, 
					"Verizon Terms of Service",
					getResources().getString(R.string.VZW_OPENING_DISCLAIMER),  
					new Runnable()
					{
						@Override
						public void run()
						{
							SharedPreferences.Editor edit = pref.edit();
							edit.putBoolean(PREF_ACCEPT_VZW_TERMS, true);
							edit.commit();
						}
					}, 
					"Accept", 
					new Runnable()
					{
						@Override
						public void run()
						{
							finish();
						}
					}, 
					"Decline");
		}
	}
	
	private boolean alertHasBeenShown(String alert_id)
	{
		// Reloads from preferences on each call so the cached string is current before addAlertId
		// appends to it.
		loadAlertIds();
		
		boolean shown = previous_alerts.contains(alert_id);
		if(!shown) addAlertId(alert_id);
		
		return shown;
	}
	
	private void loadAlertIds()
	{
		alerts = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(PREF_ALERTS, "");
		previous_alerts = Tokenizer.tokenizeString(alerts);
	}
	
	private void addAlertId(String id)
	{
		final SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		// A separator is added only after an existing id: "" plus "a7" gives "a7", and adding "b2"
		// then gives "a7,b2".
		if(alerts.length() > 0) alerts = alerts + ',';
		alerts = alerts + id;
		
		edit.putString(PREF_ALERTS, alerts);
		// commit writes the change before returning, so the next loadAlertIds sees it.
		edit.commit();
	}

	@Override
	protected Intent getIntentForWebActivity()
	{
		// These overrides give the base class the web screen and its extra keys, which match the
		// keys onClick uses for the alert link.
		return new Intent(this, WebActivity.class);
	}

	@Override
	protected String getIntentExtraTitleKeyForWebActivity()
	{
		return "Web activity extra title";
	}

	@Override
	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return "Web activity extra url";
	}

	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return "Web activity extra analytics major res";
	}

	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return "Web activity extra analytics minor res";
	}

	public void onFuseStatusUpdated(boolean authorized)
	{
		// Shown only when the TimeFuse reports not authorized; its sole action, OK, ends the whole
		// process with System.exit(0).
		if(!authorized)
		{
			Popup.actionPopup(
					this,
					"Attention",
					"This message will appear only for the FIRST time that you view this demo or if the demo has " +
						"expired. The demo will expire 4 weeks from the first time you view the demo.   " +
						"If this is the FIRST time that you are viewing this demo, please check that you " +
						"have Internet access for the first launch.  If you continue to see this message, " +
						"please ensure that your device clock is functioning correctly.   " +
						"If you face technical issues or your demo has EXPIRED," +
						" please contact support@vendor.example.", 
					new Runnable()
					{
						@Override
						public void run()
						{
							System.exit(0);
						}
					}, 
					"OK");
		}
	}
	
	/**
	 * Loads all of the list data.
	 * Deprecated in favour of loadListData(HomeData.ListState state).
	 */
	@Deprecated
	private void loadListData()
	{
		// Starts media, highlights and twitter loads every time, plus plays for the one checked
		// app id. Each populate method then applies its own fallback condition, so at most the one
		// list that fits the current state and venue ends up in the adapter.
		super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_MEDIA_SHORT,
				new LoadFunctionWrapper()
		{
			@Override
			public void populateCallback()
			{
				populateMedia();
			}

			@Override
			public void loadCallback(Node node)
			{
				loadMediaWithNode(node);
			}
		}, false, false, false);
		
		super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_HIGHLIGHTS,
				new LoadFunctionWrapper()
		{

			@Override
			public void populateCallback()
			{
				populateHighlights();
			}

			@Override
			public void loadCallback(Node node)
			{
				loadHighlightsWithNode(node);
			}
		}, false, false, false);
		
		super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_TWITTER,
				new LoadFunctionWrapper() 
		{
			@Override
			public void populateCallback()
			{
				populateTwitter();
			}

			@Override
			public void loadCallback(Node node)
			{
				loadTwitterWithNode(node);
			}
		}, false, false, false);
		
		if(Config.APP_ID.equals("NFL_CHI"))
		{
			super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : R.string.LOADING_PATH_GAMESTATS_PLAYS,
					new LoadFunctionWrapper()
			{

				@Override
				public void populateCallback()
				{
					populatePlays();
				}

				@Override
				public void loadCallback(Node node)
				{
					loadPlaysWithNode(node);
				}
			}, false, false, false);
		}
	}
}
