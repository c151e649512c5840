/*
 * Asks the media scanner to index one saved file by its absolute path.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes a file the app saved show up in the device's media (gallery).
 */
public class MediaFileScanner
{
	private final Context context;
	private final File file;

	public MediaFileScanner(Context context, File file)
	{
		this.context = context;
		this.file = file;
	}

	public void scanFile()
	{
		// Null MIME types let the scanner infer the type from the extension. The null callback
		// gives no notice when scanning ends.
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
	}
}
