/*
 * Caches bitmaps by URL and keeps a running byte total. Each add evicts entries from the least
 * recently used end until the total fits.
 */
package com.bellalin.file;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片内存缓存: bitmaps by URL, least recently used dropped first once they pass an eighth of the
 * heap. Every method is synchronized, as the loader threads share one cache.
 */
public class ImageMemoryCache {
	/**
	 * The true flag orders entries by access, so get moves an entry to the end and iteration
	 * starts at the oldest.
	 */
	private final LinkedHashMap<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16,
			0.75f, true);
	private final long maxBytes = Runtime.getRuntime().maxMemory() / 8;
	private long bytes = 0;

	public synchronized Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	public synchronized void addBitmapToCache(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		Bitmap old = cache.put(url, bitmap);
		if (old != null) {
			bytes -= sizeOf(old);
		}
		bytes += sizeOf(bitmap);
		Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
		// At least one entry is always kept, so a single bitmap bigger than the limit stays
		// cached. The newest entry is last, so its own add never evicts it.
		while (bytes > maxBytes && cache.size() > 1) {
			bytes -= sizeOf(it.next().getValue());
			it.remove();
		}
	}

	private static long sizeOf(Bitmap bitmap) {
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}
}
