package com.belravel.common.android.ui.menu;

import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.nfl.sf.R;

/**
 * The resource ids the app's Config gives the framework, for tests that run without Config.
 */
public class FrameworkResources {

	public static void configure() {
		Titlebar.RESOURCE_LAYOUT = R.layout.titlebar;
		Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.titlebar_view_center;
		Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.titlebar_view_left;
		Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.titlebar_view_right;
		Titlebar.RESOURCE_LAYOUT_TEXT_BUTTON = R.layout.titlebar_button;
		Titlebar.RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = R.drawable.titlebar_button_state;
		Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.titlebar_center_label;
		Titlebar.ATTRS = R.styleable.Titlebar;
		Titlebar.ATTR_BACKGROUND = 0;

		YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_menu_activity;
		YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
		YinzMenuActivity.RESOURCE_ID_MENU = R.id.yinz_menu_activity_menu;
		YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
		YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
		YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
		YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button_close;
		YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
		YinzMenuActivity.RESOURCE_ID_ALERT = R.id.yinz_menu_activity_alert;
		YinzMenuActivity.RESOURCE_ID_OVERLAY = R.id.yinz_menu_activity_overlay;
		YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL = R.id.yinz_menu_activity_overlay_label;
		YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY = R.id.yinz_menu_activity_full_screen_overlay;
		YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY_LABEL = R.id.yinz_menu_activity_full_screen_overlay_label;
		YinzMenuActivity.RESOURCE_ID_FRAME_SPINNER = R.id.yinz_menu_activity_frame_spinner;
		YinzMenuActivity.RESOURCE_ID_SPINNER = R.id.yinz_menu_activity_spinner;

		NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
		NavigationMenu.RESOURCE_LAYOUT_HIDING = R.layout.navigation_menu_hiding;
		NavigationMenu.RESOURCE_LAYOUT_SHOWING = R.layout.navigation_menu_showing;
		NavigationMenu.RESOURCE_ID_BUTTON_HOME = R.id.navigation_menu_button_home;
		NavigationMenu.RESOURCE_ID_BUTTON_TOGGLE = R.id.navigation_menu_button_toggle;
		NavigationMenu.RESOURCE_ID_SPONSOR_LOGO_VIEW = R.id.navigation_menu_logo;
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
		NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_3 = NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_4 = NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_5 = R.anim.nav_menu_show_5;
		NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_3 = NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_4 = NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_5 = R.anim.nav_menu_hide_5;
		NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_SHOW = NavigationMenu.RESOURCE_ID_ANIMATION_ARROW_HIDE = R.anim.nav_icon_arrow_rotate_show;

		LoadingActivity.RESOURCE_ID_REFRESH_ICON = R.drawable.titlebar_icon_refresh;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON = R.drawable.titlebar_ar_spinner;
		LoadingActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION = R.anim.autorefresh_icon_spin;
		ListLoadingActivity.RESOURCE_LAYOUT = R.layout.list_loading_activity;
		ListLoadingActivity.RESOURCE_ID_LIST = R.id.list;

		ListPickActivity.RES_LAYOUT_ID = R.layout.list_loading_activity;
		ListPickActivity.RES_LAYOUT_LIST_ITEM = R.layout.application_settings_row_pick;
		ListPickActivity.RES_ID_LIST = R.id.list;
		ListPickActivity.RES_ID_LIST_ITEM_CHECKED = R.id.application_settings_row_pick_check;
		ListPickActivity.RES_ID_LIST_ITEM_HEADER = R.id.application_settings_row_pick_name;
	}
}
