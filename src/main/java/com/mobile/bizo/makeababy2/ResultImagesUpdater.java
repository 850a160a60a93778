/*
 * Runs on the UI thread and puts a row's three loaded bitmaps into its views, looking each one up
 * by its file.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;

final class ResultImagesUpdater implements Runnable {
	private ImageLoadCallback source;

	ResultImagesUpdater(ImageLoadCallback source) {
		this.source = source;
	}

	@Override
	public final void run() {
		// The row may have been reused between posting and running, so staleness is checked again
		// here.
		if (!this.source.isStale()) {
			this.source.holder.parent1View
					.setImageBitmap((Bitmap) this.source.results
							.get(this.source.files.parent1File));
			this.source.holder.parent2View
					.setImageBitmap((Bitmap) this.source.results
							.get(this.source.files.parent2File));
			this.source.holder.resultView
					.setImageBitmap((Bitmap) this.source.results
							.get(this.source.files.resultFile));
		}
	}
}
