/*
 * Sink for the SDK's analytics: events, errors with or without a cause, keyed breadcrumbs and JSON
 * parse failures. Receivers are registered and unregistered through it.
 */
package com.selrodor.live.analytics;

/**
 * Where the SDK reports events, errors and breadcrumbs.
 */
public interface AnalyticsLogger {
    void logEvent(CUEAnalyticsEvent analyticsEvent);

    void logError(String errorMessage);

    void logError(String errorMessage, Throwable errorThrowable);

    void setBreadcrumb(String breadcrumbKey, String breadcrumbMessage);

    <T extends CUEAnalyticsReceiver> void register(T receiver);

    <T extends CUEAnalyticsReceiver> void unregister(T receiver);

    void logJsonParseException(String message, Throwable throwable);
}
