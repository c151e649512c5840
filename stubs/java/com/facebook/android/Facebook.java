/*
 * Alert dialogs replace the SDK's sign-in and feed dialogs. One tap makes isSessionValid true
 * without a token, post_id is a local count, and DialogListener lacks the SDK's error callbacks.
 */
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * STAND-IN for the social network's legacy Android SDK session (sign-in and feed dialog), a
 * sign-in service that can't be had here. Signing in only asks for a confirmation; the feed
 * dialog shows what would be posted and reports Share or Cancel to its listener. Nothing leaves
 * the device.
 */
public class Facebook
{
	/** what a dialog reports when it closes */
	public interface DialogListener
	{
		void onComplete(Bundle values);

		void onCancel();
	}

	private boolean signedIn;
	private int posts;

	public boolean isSessionValid()
	{
		return signedIn;
	}

	public void authorize(Activity activity, final DialogListener listener)
	{
		new AlertDialog.Builder(activity).setTitle("Facebook").setMessage("Sign in to share? (stand-in: no account is used)")
				.setPositiveButton("Sign In", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						signedIn = true;
						listener.onComplete(new Bundle());
					}
				}).setNegativeButton("Cancel", cancel(listener)).show();
	}

	/**
	 * Shows the post the params describe (name, description, link) with Share and Cancel.
	 */
	public void dialog(Context context, String action, Bundle params, final DialogListener listener)
	{
		String message = params.getString("name") + "\n\n" + params.getString("description") + "\n" + params.getString("link");
		new AlertDialog.Builder(context).setTitle("Facebook " + action).setMessage(message)
				.setPositiveButton("Share", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Bundle values = new Bundle();
						values.putString("post_id", "stand-in-" + (++posts));
						listener.onComplete(values);
					}
				}).setNegativeButton("Cancel", cancel(listener)).show();
	}

	private static DialogInterface.OnClickListener cancel(final DialogListener listener)
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				listener.onCancel();
			}
		};
	}
}
