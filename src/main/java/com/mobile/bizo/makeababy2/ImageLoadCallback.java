/*
 * Collects the three bitmaps of one results row as they load and, once all three are in, posts a
 * ResultImagesUpdater to the UI thread. A load counts as stale when the holder's current position
 * differs from the row it was started for.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;

import java.util.Map;

final class ImageLoadCallback implements BitmapCallback {
	private ResultsAdapter adapter;
	final ResultViewHolder holder;
	private int position;
	final Map results;
	final ResultsFileManager.ImageFiles files;

	ImageLoadCallback(ResultsAdapter adapter, ResultViewHolder holder,
			int position, Map results, ResultsFileManager.ImageFiles files) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.results = results;
		this.files = files;
	}

	// The holder has been reused for another row since loading started
	final boolean isStale() {
		return this.holder.getPosition() != this.position;
	}

	@Override
	public final boolean isReady() {
		return !isStale();
	}

	@Override
	public final void deliverBitmap(Object key, Bitmap bitmap) {
		synchronized (this.results) {
			this.results.put(key, bitmap);
			// Equal keys share one map entry, so the update needs three distinct files.
			if (this.results.size() == 3)
				this.adapter.activity.runOnUiThread(new ResultImagesUpdater(
						this));
		}
	}
}
