/*
 * When the list moves a results row to its scrap heap, this clears the bitmaps of the row's two
 * parent images and its result image, so the recycled view holds no bitmap while it waits for
 * reuse.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

final class RecyclerImageClearer implements AbsListView.RecyclerListener {
	RecyclerImageClearer(ResultsGalleryFragment fragment) {
	}

	@Override
	public final void onMovedToScrapHeap(View view) {
		((ImageView) view.findViewById(R.id.resultsGalleryParent1))
				.setImageBitmap(null);
		((ImageView) view.findViewById(R.id.resultsGalleryParent2))
				.setImageBitmap(null);
		((ImageView) view.findViewById(R.id.resultsGalleryResult))
				.setImageBitmap(null);
	}
}
