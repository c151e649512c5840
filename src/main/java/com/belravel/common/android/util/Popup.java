/*
 * Builds AlertDialogs from any thread. Every public method ends in actionPopup or
 * shareOrSavePopup, which move to the activity's UI thread, skip a finishing activity, and show
 * the dialog. runner wraps each button action, so a null Runnable simply closes the dialog.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belravel.common.android.social.twitter.Shareable;

/**
 * The app's dialogs. Each may be called from any thread: it is shown on the activity's UI thread.
 */
public class Popup
{
	public static void popup(Activity activity, String title, String message)
	{
		// One OK button with no action, so pressing it only closes the dialog.
		actionPopup(activity, title, message, null, "OK");
	}

	/**
	 * A message with one button that runs action (may be null) when pressed.
	 */
	public static void actionPopup(Activity activity, String title, String message, Runnable action, String button)
	{
		actionPopup(activity, title, message, action, button, null, null);
	}

	/**
	 * A message with two buttons, each running its action (may be null); no second button when
	 * its label is null.
	 */
	public static void actionPopup(final Activity activity, final String title, final String message,
			final Runnable positive, final String positive_label, final Runnable negative, final String negative_label)
	{
		activity.runOnUiThread(new Runnable() { public void run() {
			// Checked when the Runnable runs, not when it is queued, so an activity that starts
			// finishing in between gets no dialog.
			if(activity.isFinishing())
				return;
			// Not cancelable: back or an outside tap won't close it, so the user must press a
			// button.
			AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false);
			b.setPositiveButton(positive_label, runner(positive));
			if(negative_label != null)
				b.setNegativeButton(negative_label, runner(negative));
			b.show();
		}});
	}

	/**
	 * A message whose OK also closes the activity.
	 */
	public static void popupAndPop(final Activity activity, String title, String message)
	{
		// finish runs only once the user presses OK, so the message is shown before the activity
		// closes.
		actionPopup(activity, title, message, new Runnable() { public void run() { activity.finish(); } }, "OK");
	}

	public static void serverError(Activity activity)
	{
		popup(activity, "Server Error", "The server could not complete the request. Please try again later.");
	}

	/**
	 * The ways to share what a screen shows, and saving its image.
	 */
	public static void shareOrSavePopup(final Activity activity, final Shareable shareable, final ImageSaver saver)
	{
		final String[] choices = { "Twitter", "Facebook", "Email", "Text Message", "Save Image" };
		activity.runOnUiThread(new Runnable() { public void run() {
			if(activity.isFinishing())
				return;
			new AlertDialog.Builder(activity).setTitle("Share").setItems(choices, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which is the index into choices: 0 is Twitter through 3, Text Message. 4,
					// Save Image, falls to default.
					switch(which)
					{
						case 0: shareable.shareOnTwitter(); break;
						case 1: shareable.shareOnFacebook(); break;
						case 2: shareable.shareInEmail(); break;
						case 3: shareable.shareInTextMessage(); break;
						default: saver.saveImage();
					}
				}
			}).setNegativeButton("Cancel", null).show();
		}});
	}

	private static DialogInterface.OnClickListener runner(final Runnable action)
	{
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With a null action, only the dialog's own dismissal on a button press happens.
				if(action != null)
					action.run();
			}
		};
	}
}
