/*
 * Checks that VenueMode.fromString matches INSIDE, OUTSIDE and BOTH by name in any letter case.
 * Any other string, and null, falls back to BOTH.
 */
package com.belravel.common.android.util.config;

import static org.junit.Assert.assertEquals;

import com.belravel.common.android.util.config.BaseConfig.VenueMode;
import org.junit.Test;

public class BaseConfigTest {

	@Test
	public void venueModeFromItsNameInAnyCaseElseBoth() {
		assertEquals(VenueMode.INSIDE, VenueMode.fromString("Inside"));
		assertEquals(VenueMode.OUTSIDE, VenueMode.fromString("OUTSIDE"));
		assertEquals(VenueMode.BOTH, VenueMode.fromString("both"));
		assertEquals(VenueMode.BOTH, VenueMode.fromString("stadium"));
		assertEquals(VenueMode.BOTH, VenueMode.fromString(null));
	}

}
