/*
 * Wraps a parsed android Uri so an app link's query parameters can be read by key.
 */
package com.belravel.common.android.util;

import android.net.Uri;

/**
 * An app link (yc-...://feature?key=value&...): the query parameters tell the feature's screen
 * what to open.
 */
public class YCUrl {

	private final Uri uri;

	public YCUrl(String url) {
		uri = Uri.parse(url);
	}

	public String getQueryParameter(String key) {
		return uri.getQueryParameter(key);
	}

	public boolean hasQueryParameter(String key) {
		// Checks the parameter names, so a key given with no value, as in "?k=", still counts as
		// present.
		return uri.getQueryParameterNames().contains(key);
	}
}
