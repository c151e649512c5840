package com.selrodor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.fragments.CUEOnboardingFragment;
import com.selrodor.live.utils.cue.CUESettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        host.grantPermissions();
        onboarding.requireView().findViewById(R.id.cue_onboarding_continue).performClick();

        host.waitForScreen(CUELightShowFragment.class);
        assertTrue(CUESettings.get(host.app).isTermsAccepted());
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
