/*
 * Lets the fan compose a report and sends it through the phone's messaging app. The static fields
 * are set from config before the screen opens. populateViews reads them once for the instructions,
 * while send checks them again on every press. The titlebar's send button reaches send through
 * onClick, which checks availability, then a non-empty trimmed message, before starting an SMS
 * intent.
 */
package com.belravel.nfl.mobile.fanzone.report;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.sf.R;

/**
 * Text reporting: the fan writes what to tell the venue's staff, and Send hands the message,
 * after the keyword, to the phone's messaging app for the venue's number. Config turns it on and
 * sets number and keyword from the TextReporting element of the raw config.
 */
public class NotificationActivity extends YinzMenuActivity implements View.OnClickListener
{
	/**
	 * False until config turns reporting on; while false, send only shows a popup.
	 */
	public static boolean TEXT_REPORTING = false;
	public static String TEXT_NUMBER;
	public static String TEXT_KEYWORD;

	private EditText input;
	private View buttonSend;

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.notification_activity);
		input = (EditText) findViewById(R.id.notification_activity_input);
		((TextView) findViewById(R.id.notification_activity_instructions)).setText(TEXT_REPORTING
				? "Tell the venue staff about a problem near you. Your message is sent by text to " + TEXT_NUMBER + "."
				: "Text reporting is not available.");
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Text Reporting");
		buttonSend = titlebar.setRightImageButton(R.drawable.titlebar_icon_submit, this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(buttonSend)) send();
		super.onClick(v);
	}

	private void send()
	{
		String message = input.getText().toString().trim();
		if (!TEXT_REPORTING)
			Popup.popup(this, "Not available", "Text reporting is not available.");
		else if (message.length() == 0)
			Popup.popup(this, "Message required", "Please describe what you want to report.");
		else
		{
			// smsto: with the number opens a new message to it, and sms_body pre-fills the text as
			// keyword, a space and the trimmed message, e.g. keyword HELP and message spill give
			// "HELP spill".
			Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TEXT_NUMBER));
			i.putExtra("sms_body", TEXT_KEYWORD + " " + message);
			startActivity(i);
		}
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_text_reporting;
	}
}
