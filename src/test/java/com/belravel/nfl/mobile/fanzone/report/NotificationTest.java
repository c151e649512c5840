package com.belravel.nfl.mobile.fanzone.report;

import static com.belravel.nfl.mobile.fanzone.FanzoneTests.awaitDialogMessage;
import static com.belravel.nfl.mobile.fanzone.FanzoneTests.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belravel.nfl.mobile.fanzone.FanzoneTests;
import com.belravel.nfl.sf.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
	@After
	public void off()
	{
		NotificationActivity.TEXT_REPORTING = false;
	}

	private static NotificationActivity report(String message) throws Exception
	{
		FanzoneTests.mode(null);
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.notification_activity_input)).setText(message);
		((View) field(screen, "buttonSend")).performClick();
		return screen;
	}

	@Test
	public void aReportGoesByTextToTheVenueNumberWithTheKeyword() throws Exception
	{
		NotificationActivity.TEXT_REPORTING = true;
		NotificationActivity.TEXT_NUMBER = "69050";
		NotificationActivity.TEXT_KEYWORD = "FANS";
		Intent sms = shadowOf(report("Spill in row F")).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:69050", sms.getDataString());
		assertEquals("FANS Spill in row F", sms.getStringExtra("sms_body"));
	}

	@Test
	public void nothingIsSentWhenReportingIsOffOrTheMessageIsEmpty() throws Exception
	{
		assertNull(shadowOf(report("Spill")).getNextStartedActivity());
		assertEquals("Text reporting is not available.", awaitDialogMessage());
		NotificationActivity.TEXT_REPORTING = true;
		assertNull(shadowOf(report(" ")).getNextStartedActivity());
		assertEquals("Please describe what you want to report.", awaitDialogMessage());
	}
}
