/*
 * Covers which screen the container shows after opening. A user without permissions gets the
 * onboarding, and one with them gets the light show. When the data's versionSplit refuses a host
 * trigger, the home web screen shows instead. Each test builds its own CUETestHost, and tearDown
 * closes it.
 */
package com.selrodor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selrodor.live.fragments.CUEHomeWebFragment;
import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.fragments.CUEOnboardingFragment;
import com.selrodor.live.stubserver.CUEStubServer;
import com.selrodor.live.utils.cue.CUESettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CUEFragmentTest {
    private CUETestHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void aUserWithoutPermissionsGoesThroughOnboardingToTheShow() throws Exception {
        host = new CUETestHost(false);
        host.open(null);

        CUEOnboardingFragment onboarding = host.waitForScreen(CUEOnboardingFragment.class);
        // Granted before the continue click; the test then expects the show screen and stored
        // acceptance of the terms.
        host.grantPermissions();
        onboarding.requireView().findViewById(R.id.cue_onboarding_continue).performClick();

        host.waitForScreen(CUELightShowFragment.class);
        assertTrue(CUESettings.get(host.app).isTermsAccepted());
    }

    @Test
    public void underVersionTwoAHostsTriggerIsRefused() throws Exception {
        host = new CUETestHost(true);
        // The default server is stopped and replaced by one serving the same file with
        // versionSplit 1.
        host.server.stop();
        String data = new String(Files.readAllBytes(Paths.get("src/test/resources/cue_screens_data.json")));
        // The replace changes the data only if the file holds exactly the text "versionSplit": 0;
        // otherwise the data is served unchanged.
        host.server = new CUEStubServer(0, CUETestHost.API_KEY, data.replace("\"versionSplit\": 0", "\"versionSplit\": 1"), 1024);
        // The new server's URL must be in cue_config before open, or the SDK would still call the
        // stopped one.
        host.app.getSharedPreferences("cue_config", Context.MODE_PRIVATE).edit().putString("cue:serverUrl", host.server.url()).commit();
        host.open("902.31.4");

        CUEHomeWebFragment home = host.waitForScreen(CUEHomeWebFragment.class);
        // Gives a tone or show half a second to start; neither may appear.
        host.runFor(500);
        assertNull(home.getTone());
        assertFalse(home.isRunning());
    }

    @Test
    public void aUserWithPermissionsGoesStraightToTheShow() throws Exception {
        host = new CUETestHost(true);
        host.open(null);

        CUELightShowFragment show = host.waitForScreen(CUELightShowFragment.class);
        assertEquals("Hold up your phone",
                ((android.widget.TextView) show.requireView().findViewById(R.id.light_show_directions_label)).getText().toString());
    }
}
