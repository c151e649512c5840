/*
 * The four share actions a screen implements, one per sharing channel.
 */
package com.belravel.common.android.social.twitter;

/**
 * A screen whose content can be shared.
 */
public interface Shareable
{
	void shareOnTwitter();
	void shareOnFacebook();
	void shareInEmail();
	void shareInTextMessage();
}
