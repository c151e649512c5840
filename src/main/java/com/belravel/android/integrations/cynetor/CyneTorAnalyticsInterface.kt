package com.belravel.android.integrations.cynetor

/**
 * The app's analytics as handed to the web-ordering SDK (CyneTorWeb.configureAnalytics), once
 * per screen while the SDK has none.
 */
class CyneTorAnalyticsInterface
