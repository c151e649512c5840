/*
 * Base receiver that unpacks the three CUEAnalytics broadcasts and hands each one to an abstract
 * callback, so subclasses get plain values instead of intents. onReceive is final, and intents
 * with a null or unknown action are ignored.
 */
package com.selrodor.live.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrodor.live.utils.cue.CUELogger;

public abstract class CUEAnalyticsReceiver extends BroadcastReceiver {
    public static final String TAG = "AnalyticsReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            Bundle extras = intent.getExtras();
            switch (action) {
                case CUEAnalytics.ACTION_TRACK:
                    CUELogger.INSTANCE.i(TAG, "Analytics event received", null);
                    String eventName = intent.getStringExtra(CUEAnalytics.EXTRA_EVENT_NAME);
                    // The copy holds all extras except the event name, which are exactly the
                    // parameters CUEAnalytics added.
                    Bundle eventAttributes = new Bundle(extras);
                    eventAttributes.remove(CUEAnalytics.EXTRA_EVENT_NAME);
                    logEvent(eventName, eventAttributes);
                    break;
                case CUEAnalytics.ACTION_ERROR:
                    String errorMessage = intent.getStringExtra(CUEAnalytics.EXTRA_ERROR_MESSAGE);
                    CUELogger.INSTANCE.i(TAG, "Error received: " + errorMessage, null);
                    // Cast back from the Serializable extra that logError stored; when it is
                    // absent the value is null.
                    Throwable throwable = (Throwable) intent.getSerializableExtra(CUEAnalytics.EXTRA_ERROR_THROWABLE);
                    logError(errorMessage, throwable);
                    break;
                case CUEAnalytics.ACTION_BREADCRUMB:
                    if (extras != null) {
                        // Every extra counts as one breadcrumb, and a value that is not a string
                        // arrives as a null message.
                        for (String key: extras.keySet()) {
                            String breadcrumbMessage = extras.getString(key);
                            setBreadcrumb(key, breadcrumbMessage);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Subclasses receive these from onReceive, with one setBreadcrumb call per extra key.
     */
    public abstract void logError(String errorMessage, Throwable throwable);

    public abstract void logEvent(String eventType, Bundle eventData);

    public abstract void setBreadcrumb(String breadcrumbType, String breadcrumbMessage);
}
