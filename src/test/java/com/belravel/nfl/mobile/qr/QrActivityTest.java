/*
 * Checks the QR screen, which sends a scan request for a result as soon as it opens and then acts
 * on the scanned text. Each scan answer is fed back through the shadow activity with the scanned
 * contents as an extra. Text that parses as a link is opened with a view intent, and any other
 * text brings up an error dialog. When nothing can take the scan request, a dialog offers a market
 * page instead.
 */
package com.belravel.nfl.mobile.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belravel.nfl.mobile.util.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scanner is another app: its answer is the activity result handed back here.
 */
@RunWith(RobolectricTestRunner.class)
public class QrActivityTest {

	@Before
	public void setUp() {
		Config.loadStaticConfig();
		Config.loadContextConfig(RuntimeEnvironment.getApplication());
	}

	/** The screen and the scan request it sent on opening. */
	private static Intent scanRequest(QrActivity screen) {
		// The request must carry the scan action in QR-only mode. The started activities are then
		// cleared, so later calls to getNextStartedActivity see only what the screen starts in
		// answer to the result.
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals("QR_CODE_MODE", scan.getStringExtra("SCAN_MODE"));
		shadowOf(screen).clearNextStartedActivities();
		return scan;
	}

	private static void scanned(QrActivity screen, String contents) {
		// The scanned contents go under the SCAN_RESULT extra of a RESULT_OK answer.
		shadowOf(screen).receiveResult(scanRequest(screen), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aScannedLinkIsOpened() {
		QrActivity screen = Robolectric.buildActivity(QrActivity.class).setup().get();
		scanned(screen, "https://tickets.example/offer?code=42");

		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("https://tickets.example/offer?code=42"), opened.getData());
	}

	@Test
	public void scannedTextThatIsNoLinkIsAnError() {
		QrActivity screen = Robolectric.buildActivity(QrActivity.class).setup().get();
		scanned(screen, "Free refill at stand 12");

		// Plain text starts no activity; it only brings up the error dialog.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("Error processing QR Code", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void withoutAScannerAppTheMarketIsOffered() {
		// With checkActivities on, starting an intent that nothing resolves throws an exception,
		// so the screen finds no scanner and shows its dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		QrActivity screen = Robolectric.buildActivity(QrActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Barcode scanner not found", shadowOf(popup).getTitle().toString());
		// The check is turned off again before the click, because no market app resolves either
		// and the button's intent would throw too.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market", shadowOf(screen).getNextStartedActivity().getData().getScheme());
	}
}
