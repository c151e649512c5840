/*
 * Sends analytics events, errors and breadcrumbs as broadcasts limited to the host app's own
 * package, and registers CUEAnalyticsReceiver subclasses for those three actions. Each send first
 * writes a CUELogger line. JSON parse failures go to Sentry instead of a broadcast. The static
 * helpers each create one instance, make a single call and then clear its context, so an instance
 * must not be used after clear.
 */
package com.selrodor.live.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.selrodor.live.utils.cue.CUELogger;

import io.sentry.Sentry;

import java.util.Map;

/**
 * This class should be used to send information to the client application. All the data will be
 * sent inside the corresponding Intent that should be registered by the application.
 */
public class CUEAnalytics implements AnalyticsLogger {
    public static final String TAG = "CUEAnalytics";

    /**
     * These three actions are the ones register filters on and the receiver switches on.
     */
    public static final String ACTION_TRACK = "com.selrodor.live.analytics.TRACK_EVENT";
    public static final String ACTION_ERROR = "com.selrodor.live.analytics.TRACK_ERROR";
    public static final String ACTION_BREADCRUMB = "com.selrodor.live.analytics.SET_BREADCRUMB";

    /**
     * Event parameters are written next to the name as top-level extras, so a parameter with this
     * key would overwrite the event name.
     */
    public static final String EXTRA_EVENT_NAME = "cue:analytics:name";
    public static final String EXTRA_ERROR_MESSAGE = "cue:error:message";
    public static final String EXTRA_ERROR_THROWABLE = "cue:error:throwable";

    /**
     * Every broadcast and registration reads this, and clear sets it to null.
     */
    public Context context;

    public CUEAnalytics(Context context) {
        this.context = context;
    }

    @Override
    public void logEvent(CUEAnalyticsEvent analyticsEvent) {
        CUELogger.INSTANCE.i(TAG, "Event: " + analyticsEvent.getName(), null);

        Intent intent = new Intent(ACTION_TRACK);
        intent.putExtra(EXTRA_EVENT_NAME, analyticsEvent.getName());
        Map<String, String> eventParams = analyticsEvent.getParams();
        // Each parameter becomes its own string extra, which the receiver gathers back into one
        // bundle.
        for (String key: eventParams.keySet()) {
            intent.putExtra(key, eventParams.get(key));
        }
        // Setting the package limits delivery to receivers inside the host application.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void logError(String errorMessage) {
        logError(errorMessage, null);
    }

    @Override
    public void logError(String errorMessage, Throwable errorThrowable) {
        CUELogger.INSTANCE.e(TAG, errorMessage, errorThrowable);

        Intent intent = new Intent(ACTION_ERROR);
        intent.putExtra(EXTRA_ERROR_MESSAGE, errorMessage);
        // Stored as a Serializable extra; the receiver casts it back to Throwable.
        intent.putExtra(EXTRA_ERROR_THROWABLE, errorThrowable);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void setBreadcrumb(String breadcrumbKey, String breadcrumbMessage) {
        CUELogger.INSTANCE.i(TAG, "Breadcrumb: " + breadcrumbKey + "=" + breadcrumbMessage, null);

        Intent intent = new Intent(ACTION_BREADCRUMB);
        // The breadcrumb key is used as the extra key, so each broadcast carries one key and value
        // pair.
        intent.putExtra(breadcrumbKey, breadcrumbMessage);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public <T extends CUEAnalyticsReceiver> void register(T receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TRACK);
        filter.addAction(ACTION_ERROR);
        filter.addAction(ACTION_BREADCRUMB);

        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public <T extends CUEAnalyticsReceiver> void unregister(T receiver) {
        // Android throws IllegalArgumentException when the receiver was never registered on this
        // context.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void logJsonParseException(String message, Throwable throwable) {
        // Goes only to Sentry; no broadcast and no CUELogger line are produced.
        Sentry.captureException(new CUEJsonParseException(message, throwable));
    }

    /**
     * A throwaway instance is cleared after use, so the static helper keeps no context reference.
     */
    public static void logEvent(Context context, CUEAnalyticsEvent analyticsEvent) {
        CUEAnalytics analytics = new CUEAnalytics(context);
        analytics.logEvent(analyticsEvent);
        analytics.clear();
    }

    public static void logError(Context context, String errorMessage, Throwable throwable) {
        CUEAnalytics analytics = new CUEAnalytics(context);
        analytics.logError(errorMessage, throwable);
        analytics.clear();
    }

    public static void logError(Context context, String errorMessage) {
        CUEAnalytics analytics = new CUEAnalytics(context);
        analytics.logError(errorMessage);
        analytics.clear();
    }

    public static void setBreadcrumb(Context context, String breadcrumbKey, String breadcrumbMessage) {
        CUEAnalytics analytics = new CUEAnalytics(context);
        analytics.setBreadcrumb(breadcrumbKey, breadcrumbMessage);
        analytics.clear();
    }

    public static <T extends CUEAnalyticsReceiver> void register(Context context, T receiver) {
        CUEAnalytics analytics = new CUEAnalytics(context);
        analytics.register(receiver);
        analytics.clear();
    }

    public static <T extends CUEAnalyticsReceiver> void unregister(Context context, T receiver) {
        CUEAnalytics analytics = new CUEAnalytics(context);
        analytics.unregister(receiver);
        analytics.clear();
    }

    /**
     * After this, any instance method that uses context throws NullPointerException.
     */
    public final void clear() {
        context = null;
    }
}
