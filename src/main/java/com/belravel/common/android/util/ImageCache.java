/*
 * An app-wide static memory cache of Bitmaps keyed by url. retreiveImage checks it on a pooled
 * thread, fetches and decodes on a miss, stores any success, and posts the result to a handler.
 * All cache access locks ImageCache.class.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images by url off the UI thread and keeps them in memory until clearCache.
 */
public class ImageCache
{
	public interface ImageCacheListener
	{
		/**
		 * Called on the handler's thread; image is null when the url gave no image.
		 */
		void onImageRetreived(String url, Bitmap image, Object tag);
	}

	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/**
	 * Two threads, so at most two images load at once; later requests wait in the pool's queue.
	 */
	private static final ExecutorService fetcher = Executors.newFixedThreadPool(2);

	public static synchronized boolean containsImageForUrl(String url)
	{
		return cache.containsKey(url);
	}

	public static synchronized Bitmap cachedImageForUrl(String url)
	{
		return cache.get(url);
	}

	public static synchronized void clearCache()
	{
		cache.clear();
	}

	/**
	 * Delivers the image for url to the listener through handler (the main thread's when null),
	 * from memory or else fetched.
	 */
	public static void retreiveImage(Handler handler, final String url, final ImageCacheListener listener, final Object tag)
	{
		// When no handler is passed, one on the main looper is made here, so listener calls land
		// on the UI thread.
		final Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
		fetcher.execute(new Runnable() { public void run() {
			Bitmap image = cachedImageForUrl(url);
			if(image == null)
			{
				Connection c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false);
				// A response other than 200 with data, or bytes BitmapFactory can't decode, leaves
				// image null. Nothing is cached then, so the next request for that url fetches it
				// again.
				if(c.code == 200 && c.data != null)
					image = BitmapFactory.decodeByteArray(c.data, 0, c.data.length);
				if(image != null)
					synchronized(ImageCache.class) { cache.put(url, image); }
			}
			final Bitmap result = image;
			h.post(new Runnable() { public void run() { listener.onImageRetreived(url, result, tag); } });
		}});
	}
}
