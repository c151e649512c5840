/*
 * Keeps the live menu screens in creation order in one static list, with the root held apart from
 * it. The pop methods find their cut-off depth from the root's index in that list, so screens must
 * be added when created and removed when destroyed.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The app's stack of menu screens: the root (home), above it the "second" screen that the
 * navigation menu opened, and the screens opened from there. Screens join on creation and leave
 * when destroyed (YinzMenuActivity does both).
 */
public class NavigationManager {

	private static Activity root;
	private static final ArrayList<Activity> stack = new ArrayList<Activity>();

	public static void setRootActivity(Activity activity) {
		root = activity;
	}

	public static void addActivity(Activity activity) {
		stack.add(activity);
	}

	public static void removeActivity(Activity activity) {
		stack.remove(activity);
		if (activity == root) root = null;
	}

	/**
	 * Shows intent in place of activity, which closes (no stacking, no animation).
	 */
	public static void replaceTopActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	private static void popToRootActivity() {
		// If the root is null or no longer in the list, indexOf gives -1 and every listed screen
		// is finished.
		finishAbove(stack.indexOf(root));
	}

	/**
	 * Closes every screen above the second one.
	 */
	public static void popToSecondActivity() {
		// Take the stack [home, news, article, photo] with home as root at index 0: this finishes
		// photo and then article, and news stays open. If the root is missing, the cut-off is
		// index 0.
		finishAbove(stack.indexOf(root) + 1);
	}

	/**
	 * Makes intent the second screen: every screen above the root closes, intent opens on it.
	 */
	public static void setSecondIntent(Activity activity, Intent intent) {
		popToRootActivity();
		activity.startActivity(intent);
	}

	private static void finishAbove(int index) {
		// The loop walks down from the top and only calls finish. Screens leave the list later,
		// when they are destroyed, so the indexes stay valid during the loop.
		for (int i = stack.size() - 1; i > index; i--) {
			stack.get(i).finish();
		}
	}
}
