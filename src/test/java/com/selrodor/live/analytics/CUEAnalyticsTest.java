/*
 * Checks that CUEAnalytics passes events, errors and breadcrumbs to a registered receiver in the
 * order they were logged. It also checks that nothing more arrives after unregister. The Receiver
 * subclass records each call as one string. The main looper is idled before each check so any
 * deliveries queued by the calls have run.
 */
package com.selrodor.live.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CUEAnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static class Receiver extends CUEAnalyticsReceiver {
        /**
         * One string per call, in order of arrival.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void logError(String errorMessage, Throwable throwable) {
            seen.add("error " + errorMessage + " " + throwable.getMessage());
        }

        @Override
        public void logEvent(String eventType, Bundle eventData) {
            // Only the trigger param is read; an event without one records null.
            seen.add("event " + eventType + " " + eventData.getString("trigger"));
        }

        @Override
        public void setBreadcrumb(String breadcrumbType, String breadcrumbMessage) {
            seen.add("crumb " + breadcrumbType + "=" + breadcrumbMessage);
        }
    }

    @Test
    public void eventsErrorsAndBreadcrumbsReachTheRegisteredReceiver() {
        Receiver receiver = new Receiver();
        CUEAnalytics.register(context, receiver);

        CUEAnalytics.logEvent(context, new CUEAnalyticsEvent.Builder("light_show").addParam("trigger", "461.55.1").build());
        CUEAnalytics.logError(context, "bad data", new IllegalStateException("no shows"));
        CUEAnalytics.setBreadcrumb(context, "screen", "show");
        // Receipt is checked only after the looper has run what the calls queued.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("event light_show 461.55.1", "error bad data no shows", "crumb screen=show"), receiver.seen);

        CUEAnalytics.unregister(context, receiver);
        CUEAnalytics.logEvent(context, new CUEAnalyticsEvent.Builder("upn").build());
        shadowOf(Looper.getMainLooper()).idle();
        // Still three: the upn event sent after unregister adds nothing.
        assertEquals(3, receiver.seen.size());
    }
}
