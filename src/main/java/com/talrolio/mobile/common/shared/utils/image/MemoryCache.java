package com.talrolio.mobile.common.shared.utils.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Images held in memory while the app runs, by address, the least recently used going first when
 * the cache outgrows an eighth of the app's memory.
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.max(1024, Runtime.getRuntime().maxMemory() / 8 / 1024)) {

		@Override
		protected int sizeOf(final String key, final Bitmap bitmap) {
			return Math.max(1, bitmap.getByteCount() / 1024);
		}
	};

	public Bitmap get(final String url) {
		return cache.get(url);
	}

	public void put(final String url, final Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void clear() {
		cache.evictAll();
	}
}
