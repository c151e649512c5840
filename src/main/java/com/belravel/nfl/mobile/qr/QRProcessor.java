/*
 * Only the presence of a scheme is checked, and the listener gets exactly one callback per call.
 */
package com.belravel.nfl.mobile.qr;

import android.content.Intent;
import android.net.Uri;

/**
 * Turns the text of a scanned QR code into the Intent that opens it: a link (text with a scheme,
 * such as http:) is viewed; any other text is an error. The listener hears which.
 */
public class QRProcessor {

	public interface QRProcessorListner {
		void onError(Exception e);
		void onIntentReceived(Intent i);
	}

	private final QRProcessorListner listener;

	public QRProcessor(QRProcessorListner listener) {
		this.listener = listener;
	}

	public void process(String contents) {
		Uri uri = contents == null ? null : Uri.parse(contents.trim());
		if (uri == null || uri.getScheme() == null)
			listener.onError(new IllegalArgumentException("Not a link: " + contents));
		else
			listener.onIntentReceived(new Intent(Intent.ACTION_VIEW, uri));
	}
}
