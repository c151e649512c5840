/*
 * Checks the tickets screen's two buttons. Purchase starts the web screen with the tickets URL
 * resource as an extra, and call starts a dial intent with a tel URI.
 */
package com.belravel.nfl.mobile.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {

	@Test
	public void purchaseOpensTheTicketPageAndCallOpensTheDialer() {
		Config.loadStaticConfig();
		Config.loadContextConfig(RuntimeEnvironment.getApplication());
		TicketsActivity tickets = Robolectric.buildActivity(TicketsActivity.class).setup().get();

		tickets.findViewById(R.id.tickets_activity_button_purchase).performClick();
		Intent page = shadowOf(tickets).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The URL must arrive under the literal extra key "Web activity extra url".
		assertEquals(tickets.getString(R.string.url_buy_tickets), page.getStringExtra("Web activity extra url"));

		tickets.findViewById(R.id.tickets_activity_button_call).performClick();
		Intent call = shadowOf(tickets).getNextStartedActivity();
		// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
	}
}
