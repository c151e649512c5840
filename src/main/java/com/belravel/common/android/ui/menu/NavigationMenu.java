/*
 * Draws the app's bottom navigation into a container and switches it between a closed and an open
 * layout. setLayout rebuilds the container each time, wiring the home, toggle and sponsor-logo
 * controls and, when open, one button per menu entry. Clicks come back through onClick, which
 * opens the entry's screen through the intent resolver or starts and stops the radio service.
 * Entries are parsed once from a raw xml resource and cached statically. Radio state lives in
 * static fields fed by one static listener, and only the currently open menu has its radio icon
 * refreshed. hide animates first and swaps to the closed layout only when the animation ends.
 */
package com.belravel.common.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.radio.GeoFencedRadioService;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu at the bottom of every menu screen. Closed it shows the home button, the sponsor's
 * logo and a toggle; open, also up to ten buttons (two a row) for the entries of the raw xml file
 * RESOURCE_ID_CONFIG_FILE. An entry's button opens its screen as the second screen above home; a
 * RADIO entry plays the team's radio instead, its icon telling whether it plays.
 */
public class NavigationMenu implements View.OnClickListener, Animation.AnimationListener {

	/** resources, set by the app's Config */
	public static int RESOURCE_ID_CONFIG_FILE;
	public static int RESOURCE_ID_NAV_OPEN, RESOURCE_ID_NAV_OPEN_10, RESOURCE_ID_NAV_OPEN_6;
	public static int RESOURCE_ID_TOGGLE_DOWN;
	public static int RESOURCE_LAYOUT_HIDING, RESOURCE_LAYOUT_SHOWING;
	public static int RESOURCE_ID_BUTTON_HOME, RESOURCE_ID_BUTTON_TOGGLE;
	public static int RESOURCE_ID_BUTTON_1, RESOURCE_ID_BUTTON_2, RESOURCE_ID_BUTTON_3, RESOURCE_ID_BUTTON_4, RESOURCE_ID_BUTTON_5;
	public static int RESOURCE_ID_BUTTON_6, RESOURCE_ID_BUTTON_7, RESOURCE_ID_BUTTON_8, RESOURCE_ID_BUTTON_9, RESOURCE_ID_BUTTON_10;
	public static int RESOURCE_ID_ICON_1, RESOURCE_ID_ICON_2, RESOURCE_ID_ICON_3, RESOURCE_ID_ICON_4, RESOURCE_ID_ICON_5;
	public static int RESOURCE_ID_ICON_6, RESOURCE_ID_ICON_7, RESOURCE_ID_ICON_8, RESOURCE_ID_ICON_9, RESOURCE_ID_ICON_10;
	public static int RESOURCE_ID_FRAME_7, RESOURCE_ID_FRAME_8, RESOURCE_ID_FRAME_9, RESOURCE_ID_FRAME_10;
	public static int RESOURCE_ID_ANIMATION_SHOW_3, RESOURCE_ID_ANIMATION_SHOW_4, RESOURCE_ID_ANIMATION_SHOW_5;
	public static int RESOURCE_ID_ANIMATION_HIDE_3, RESOURCE_ID_ANIMATION_HIDE_4, RESOURCE_ID_ANIMATION_HIDE_5;
	public static int RESOURCE_ID_ANIMATION_ARROW_SHOW, RESOURCE_ID_ANIMATION_ARROW_HIDE;
	public static int RESOURCE_ID_SPONSOR_LOGO_VIEW, RESOURCE_ID_SPONSOR_LOGO_IMAGE;
	/** the toggle's arrow turns at once instead of being animated */
	public static boolean TOGGLE_MODIFIED = false;

	/**
	 * Caps both the parsed entries and the button slots, matching the ten buttons and ten icons of
	 * the open layout.
	 */
	private static final int MAX_ENTRIES = 10;

	/**
	 * Shared by every menu; entriesFile records which resource the cache came from.
	 */
	private static ArrayList<NavigationMenuEntry> entries;
	private static int entriesFile;

	/**
	 * Set only by the radio listener, so it follows the service's callbacks rather than the taps.
	 */
	private static boolean radioPlaying;
	/**
	 * Application context kept for the static listener's analytics strings, since no menu instance
	 * is at hand in those callbacks.
	 */
	private static Context radioContext;
	/** the open menu, whose radio icon follows the radio */
	private static NavigationMenu open;

	private final Activity activity;
	private final ViewGroup container;
	/**
	 * Maps each entry button shown to its entry, for onClick to look taps up; cleared with every
	 * layout change.
	 */
	private final HashMap<View, NavigationMenuEntry> buttons = new HashMap<View, NavigationMenuEntry>();
	private View panel;
	private ImageView radioIcon;
	private boolean showing;
	/**
	 * Kept so onAnimationEnd can tell by identity which animation ended.
	 */
	private Animation hideAnimation, radioAnimation;

	public NavigationMenu(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
		// Every menu starts closed.
		setLayout(false);
	}

	/**
	 * @return the entries of the menu file (the first ten), read once per file
	 */
	public static ArrayList<NavigationMenuEntry> getEntries(Context context) {
		// Re-read when nothing is cached or RESOURCE_ID_CONFIG_FILE changed since the last read.
		if (entries == null || entriesFile != RESOURCE_ID_CONFIG_FILE) {
			entries = new ArrayList<NavigationMenuEntry>();
			Node root = NodeFactory.nodeFromRawXmlResource(context, RESOURCE_ID_CONFIG_FILE);
			for (Node node : root.getChildrenWithName("Entry")) {
				// Only the first ten Entry nodes, in document order, are kept; later ones are
				// passed over.
				if (entries.size() < MAX_ENTRIES) entries.add(new NavigationMenuEntry(node));
			}
			entriesFile = RESOURCE_ID_CONFIG_FILE;
		}
		return entries;
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		showing = true;
		// Claims the radio icon updates; a menu open before keeps its layout but no longer hears
		// of the radio.
		open = this;
		// The open layout replaces the closed one first, so the animation runs on the new panel.
		setLayout(true);
		panel.startAnimation(AnimationUtils.loadAnimation(activity, pick(RESOURCE_ID_ANIMATION_SHOW_3, RESOURCE_ID_ANIMATION_SHOW_4, RESOURCE_ID_ANIMATION_SHOW_5)));
		turnArrow(RESOURCE_ID_ANIMATION_ARROW_SHOW);
	}

	public void hide() {
		// A hide while closed, or a second hide during the hide animation, does nothing.
		if (!showing) return;
		showing = false;
		if (open == this) open = null;
		hideAnimation = AnimationUtils.loadAnimation(activity, pick(RESOURCE_ID_ANIMATION_HIDE_3, RESOURCE_ID_ANIMATION_HIDE_4, RESOURCE_ID_ANIMATION_HIDE_5));
		hideAnimation.setAnimationListener(this);
		// The closed layout is put in place only in onAnimationEnd, once this animation finishes.
		panel.startAnimation(hideAnimation);
	}

	/**
	 * One of three values by the rows the open menu has: three (up to six entries), four or five.
	 */
	private int pick(int three, int four, int five) {
		int n = getEntries(activity).size();
		// Example: five or six entries give three, seven or eight give four, nine or ten give
		// five.
		return n <= 6 ? three : n <= 8 ? four : five;
	}

	private void setLayout(boolean opened) {
		// Everything tied to the old panel is dropped before the new one is inflated, so no stale
		// button or icon outlives a switch.
		container.removeAllViews();
		buttons.clear();
		radioIcon = null;
		panel = activity.getLayoutInflater().inflate(opened ? RESOURCE_LAYOUT_SHOWING : RESOURCE_LAYOUT_HIDING, container, false);
		container.addView(panel);
		panel.findViewById(RESOURCE_ID_BUTTON_HOME).setOnClickListener(this);
		ImageView toggle = (ImageView) panel.findViewById(RESOURCE_ID_BUTTON_TOGGLE);
		toggle.setImageResource(RESOURCE_ID_TOGGLE_DOWN);
		// One down-arrow image serves both states: unrotated when open, turned 180 degrees when
		// closed.
		toggle.setRotation(opened ? 0 : 180);
		toggle.setOnClickListener(this);
		ImageView logo = (ImageView) panel.findViewById(RESOURCE_ID_SPONSOR_LOGO_VIEW);
		logo.setImageResource(RESOURCE_ID_SPONSOR_LOGO_IMAGE);
		logo.setOnClickListener(this);
		// The closed layout has only the home button, the toggle and the logo.
		if (!opened) return;

		ArrayList<NavigationMenuEntry> list = getEntries(activity);
		int[] ids = { RESOURCE_ID_BUTTON_1, RESOURCE_ID_BUTTON_2, RESOURCE_ID_BUTTON_3, RESOURCE_ID_BUTTON_4, RESOURCE_ID_BUTTON_5,
			RESOURCE_ID_BUTTON_6, RESOURCE_ID_BUTTON_7, RESOURCE_ID_BUTTON_8, RESOURCE_ID_BUTTON_9, RESOURCE_ID_BUTTON_10 };
		int[] icons = { RESOURCE_ID_ICON_1, RESOURCE_ID_ICON_2, RESOURCE_ID_ICON_3, RESOURCE_ID_ICON_4, RESOURCE_ID_ICON_5,
			RESOURCE_ID_ICON_6, RESOURCE_ID_ICON_7, RESOURCE_ID_ICON_8, RESOURCE_ID_ICON_9, RESOURCE_ID_ICON_10 };
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) panel.findViewById(ids[i]);
			if (i >= list.size()) {
				// INVISIBLE rather than GONE, so unused buttons keep their space.
				button.setVisibility(View.INVISIBLE);
				continue;
			}
			NavigationMenuEntry entry = list.get(i);
			button.setText(entry.name);
			// Marks the entry whose id matches YinzMenuActivity.currentId, which open sets on
			// navigation.
			button.setSelected(entry.id != null && entry.id.equals(YinzMenuActivity.currentId));
			button.setOnClickListener(this);
			buttons.put(button, entry);
			if (entry.type == NavigationMenuEntry.Type.RADIO) {
				// The icon shares its button's slot index; if several entries are RADIO, only the
				// last keeps the reference.
				radioIcon = (ImageView) panel.findViewById(icons[i]);
				radioIcon.setVisibility(View.VISIBLE);
				// Drawn at once from the current radio state.
				updateRadioIcon();
			}
		}
		// Example: seven entries show frames 7 and 8 and hide 9 and 10; six entries hide all four.
		int[] frames = { RESOURCE_ID_FRAME_7, RESOURCE_ID_FRAME_8, RESOURCE_ID_FRAME_9, RESOURCE_ID_FRAME_10 };
		for (int i = 0; i < frames.length; i++) {
			// a row goes when it has no entry: 7 and 8 share the fourth row, 9 and 10 the fifth
			panel.findViewById(frames[i]).setVisibility(list.size() > (i < 2 ? 6 : 8) ? View.VISIBLE : View.GONE);
		}
		// Background by row count: NAV_OPEN_6 for up to six entries, NAV_OPEN for seven or eight,
		// NAV_OPEN_10 for nine or ten.
		panel.setBackgroundResource(pick(RESOURCE_ID_NAV_OPEN_6, RESOURCE_ID_NAV_OPEN, RESOURCE_ID_NAV_OPEN_10));
	}

	private void turnArrow(int animation) {
		// With TOGGLE_MODIFIED the arrow is not animated, and only the rotation from setLayout
		// shows the state.
		if (!TOGGLE_MODIFIED) panel.findViewById(RESOURCE_ID_BUTTON_TOGGLE).startAnimation(AnimationUtils.loadAnimation(activity, animation));
	}

	@Override
	public void onClick(View v) {
		// Fixed controls are dispatched by view id, entry buttons by the button map.
		int id = v.getId();
		if (id == RESOURCE_ID_BUTTON_TOGGLE) {
			if (showing) hide(); else show();
		} else if (id == RESOURCE_ID_BUTTON_HOME) {
			// Home and sponsor have no entry in the file, so one is built from its type alone.
			open(new NavigationMenuEntry(NavigationMenuEntry.Type.HOME));
		} else if (id == RESOURCE_ID_SPONSOR_LOGO_VIEW) {
			open(new NavigationMenuEntry(NavigationMenuEntry.Type.SPONSOR));
		} else if (buttons.containsKey(v)) {
			NavigationMenuEntry entry = buttons.get(v);
			// A RADIO entry never navigates; its button only toggles the stream.
			if (entry.type == NavigationMenuEntry.Type.RADIO) toggleRadio();
			else open(entry);
		}
	}

	/**
	 * Home closes every screen above it; another entry's screen becomes the second screen.
	 */
	private void open(NavigationMenuEntry entry) {
		// The resolver picks the target; null means the entry opens nothing and the tap is
		// dropped.
		Intent intent = YinzMenuActivity.INTENT_RESOLVER.intentForEntry(activity, entry);
		if (intent == null) return;
		if (entry.type == NavigationMenuEntry.Type.HOME) {
			// CLEAR_TOP with SINGLE_TOP returns to an existing home activity and finishes those
			// above it, instead of starting a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		} else {
			// Recorded before navigating, so the next open layout marks this entry; an entry
			// without an id leaves the mark as it was.
			if (entry.id != null) YinzMenuActivity.currentId = entry.id;
			NavigationManager.setSecondIntent(activity, intent);
		}
	}

	// ****************************************************************************
	// RADIO
	// ****************************************************************************

	private static final RadioService.RadioServiceListener radioListener = new RadioService.RadioServiceListener() {
		// RadioService sets BUFFERING before this call, so updateRadioIcon starts the buffering
		// animation.
		public void onBufferingStarted() {
			if (open != null) open.updateRadioIcon();
		}

		public void onStarted() {
			// Set before radioEvent, so its icon refresh shows the on state.
			radioPlaying = true;
			radioEvent(YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_START);
		}

		public void onStopped(RadioService.RadioStoppageReason reason) {
			// Also reached after an error, since RadioService reports every stop through
			// onStopped.
			radioPlaying = false;
			radioEvent(YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_RADIO_STOP);
		}
	};

	private static void radioEvent(int event) {
		// radioContext is set in toggleRadio just before this listener is installed, so it is
		// present when these callbacks run.
		AnalyticsManager.registerEvent(radioContext.getString(YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO), "", radioContext.getString(event));
		if (open != null) open.updateRadioIcon();
	}

	/**
	 * Plays the team's radio (RadioService's own url, in the venue's radius when the radio is
	 * geo-fenced), or stops it.
	 */
	private void toggleRadio() {
		// The service class is chosen on each tap from GEO_FENCED_NAV_RADIO.
		Intent service = new Intent(activity, YinzMenuActivity.GEO_FENCED_NAV_RADIO ? GeoFencedRadioService.class : RadioService.class);
		// A tap during buffering also stops, so the button acts as a toggle from the moment
		// playback is requested.
		if (radioPlaying || RadioService.BUFFERING) {
			activity.stopService(service);
		} else {
			radioContext = activity.getApplicationContext();
			// Clearing url makes RadioService fall back to its RESOURCE_ID_URL string, dropping
			// any url set before.
			RadioService.url = null;
			// Replaces any other static listener, so only the menu hears of this stream.
			RadioService.listener = radioListener;
			activity.startService(service);
		}
	}

	private void updateRadioIcon() {
		if (radioIcon == null) return;
		radioIcon.setImageResource(radioPlaying ? YinzMenuActivity.RESOURCE_ID_RADIO_ICON_ON : YinzMenuActivity.RESOURCE_ID_RADIO_ICON_OFF);
		// While buffering, the icon animates; onAnimationEnd restarts the same animation until
		// BUFFERING turns false.
		if (RadioService.BUFFERING) {
			radioAnimation = AnimationUtils.loadAnimation(activity, YinzMenuActivity.RESOURCE_ID_RADIO_ANIMATION);
			radioAnimation.setAnimationListener(this);
			radioIcon.startAnimation(radioAnimation);
		}
	}

	// ****************************************************************************
	// ANIMATIONS
	// ****************************************************************************

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == hideAnimation) {
			// The closed layout replaces the open one only now, after the panel has animated out;
			// the arrow then turns back.
			setLayout(false);
			turnArrow(RESOURCE_ID_ANIMATION_ARROW_HIDE);
		} else if (animation == radioAnimation && RadioService.BUFFERING && radioIcon != null) {
			radioIcon.startAnimation(radioAnimation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
