package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the most recently used bitmaps up to a total size in bytes.
 */
final class BitmapCache extends LruCache<Object, Bitmap> {
	BitmapCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(Object key, Bitmap bitmap) {
		// The size must not change while the bitmap is cached, or the cache's running total
		// drifts.
		return bitmap.getByteCount();
	}
}
