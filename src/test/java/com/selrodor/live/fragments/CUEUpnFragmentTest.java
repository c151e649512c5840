/*
 * Opens the upn screen with three triggers that lead to its three kinds of content: an image
 * pager, a web page and a map. Each test builds a permitted host, waits for CUEUpnFragment and
 * checks what it shows and how its buttons act. Where the screen is left, the test waits for the
 * show screen to come back.
 */
package com.selrodor.live.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selrodor.live.CUETestHost;
import com.selrodor.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CUEUpnFragmentTest {
    private CUETestHost host;
    private CUEUpnFragment upn;

    /**
     * Permitted, so the trigger leads straight to the upn screen without onboarding.
     */
    private void open(String trigger) throws Exception {
        host = new CUETestHost(true);
        host.open(trigger);
        upn = host.waitForScreen(CUEUpnFragment.class);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private <T extends View> T view(int id) {
        return upn.requireView().findViewById(id);
    }

    @Test
    public void theImagesSwipeOnAndTheButtonWithoutAPageClosesTheUpn() throws Exception {
        open("461.55.9");
        ViewPager pager = view(R.id.cue_upn_images);
        // Three pages with visible indicators, a single Close button and the second button hidden.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.cue_upn_indicators).getVisibility());
        TextView close = view(R.id.cue_upn_button_01);
        assertEquals("Close", close.getText().toString());
        assertEquals(View.GONE, view(R.id.cue_upn_button_02).getVisibility());

        // After 3.1 s the pager has moved on by itself from page 0 to page 1.
        host.runFor(3100);
        assertEquals(1, pager.getCurrentItem());
        // the SDK's bundled images show; one it does not bundle shows nothing
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 2; i++)
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.cue_upn_image)).getDrawable());
        assertNull(((ImageView) pager.getChildAt(2).findViewById(R.id.cue_upn_image)).getDrawable());

        // Close has no page to open, so it only closes the upn and the show returns.
        close.performClick();
        host.waitForScreen(CUELightShowFragment.class);
    }

    @Test
    public void theWebPageLoadsItsButtonOpensItsLinkAndBackReturnsToTheShow() throws Exception {
        open("461.55.8");
        WebView web = view(R.id.cue_upn_webview);
        assertEquals("http://127.0.0.1:9/page", shadowOf(web).getLastLoadedUrl());

        view(R.id.cue_upn_button_02).performClick();
        // The second button starts an ACTION_VIEW intent for its link instead of loading it in the
        // WebView.
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:9/tickets", opened.getDataString());

        // Back leaves the upn for the show screen, not the activity.
        host.activity.onBackPressed();
        host.waitForScreen(CUELightShowFragment.class);
    }

    @Test
    public void theMapShowsTheUpnsPlace() throws Exception {
        open("461.55.7");
        // The map child fragment's view is itself a TextView here. Its text starts with the
        // place's name, then latitude and longitude to five places.
        View map = upn.getChildFragmentManager().findFragmentById(R.id.cue_upn_map).requireView();
        assertTrue(((TextView) map).getText().toString().startsWith("Gate A\n40.44680, -80.01580"));
    }
}
