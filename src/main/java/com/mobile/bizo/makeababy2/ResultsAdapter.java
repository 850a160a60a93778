/*
 * Builds the rows of the results gallery, each showing two parent images and a result image for
 * one ImageFiles entry. Rows reuse views through a ResultViewHolder kept as the view tag. When all
 * three bitmaps are in the shared cache in ResultsGalleryFragment, they are shown directly.
 * Otherwise placeholders are shown and the three files are loaded asynchronously, and one
 * ImageLoadCallback fills the row once all three have arrived.
 */
package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.HashMap;

final class ResultsAdapter extends ArrayAdapter<ResultsFileManager.ImageFiles> {
	Activity activity;
	private int imageSize;
	private LayoutInflater inflater;

	/**
	 * rowHeight is the row height in pixels that every row view is given.
	 */
	public ResultsAdapter(Activity activity, int rowHeight,
			ResultsFileManager.ImageFiles[] imageFiles) {
		super(activity, R.layout.results_gallery_item,
				imageFiles);

		this.activity = activity;
		this.imageSize = rowHeight;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ResultsFileManager.ImageFiles imageFiles = getItem(position);
		ResultViewHolder holder;
		ImageView parent1View,parent2View,resultView;
		// A new view gets a new holder, while a recycled view reuses the holder stored in its tag.
		if (convertView == null) {
		
			convertView = this.inflater.inflate(
					R.layout.results_gallery_item, null);
			
				parent1View = (ImageView) convertView
						.findViewById(R.id.resultsGalleryParent1);
				parent2View = (ImageView) convertView
						.findViewById(R.id.resultsGalleryParent2);
				resultView = (ImageView) convertView
						.findViewById(R.id.resultsGalleryResult);
				 holder = new ResultViewHolder(
						parent1View, parent2View, resultView,
						position);
				convertView.setTag(holder);
			
		} else {
			holder = (ResultViewHolder) convertView.getTag();
			parent1View = holder.parent1View;
			parent2View = holder.parent2View;
			resultView = holder.resultView;
		}
		// Row height is set on every call, recycled views included, so all rows match rowHeight.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				this.imageSize));
		// Updating the holder's position marks any load still pending for the view's previous row
		// as stale.
		holder.setPosition(position);
		Bitmap parent1 = ResultsGalleryFragment.bitmapCache
				.getCached(imageFiles.parent1File);
		Bitmap parent2 = ResultsGalleryFragment.bitmapCache
				.getCached(imageFiles.parent2File);
		Bitmap result = ResultsGalleryFragment.bitmapCache
				.getCached(imageFiles.resultFile);
		// All three bitmaps must be cached; if any one is missing, the row is reloaded as a whole.
		if ((parent1 != null) && (parent2 != null)
				&& (result != null)) {
			parent1View.setImageBitmap(parent1);
			parent2View.setImageBitmap(parent2);
			resultView.setImageBitmap(result);
		} else {
			parent1View.setImageBitmap(ResultsGalleryFragment.placeholderBitmap);
			parent2View.setImageBitmap(ResultsGalleryFragment.placeholderBitmap);
			resultView.setImageBitmap(ResultsGalleryFragment.placeholderBitmap);
			// Each load gets its own map, so deliveries for different rows never mix.
			HashMap loaded = new HashMap();
			ImageLoadCallback loadCallback = new ImageLoadCallback(this, holder, position,
					loaded, imageFiles);
			ResultsGalleryFragment.bitmapCache.loadAsync(imageFiles.parent1File,
					loadCallback);
			ResultsGalleryFragment.bitmapCache.loadAsync(imageFiles.parent2File,
					loadCallback);
			ResultsGalleryFragment.bitmapCache.loadAsync(imageFiles.resultFile,
					loadCallback);
		}
		return convertView;
	}
}
