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

/**
 * Gallery rows of three images each: both parents and the result, filled from the shared bitmap
 * cache.
 */
final class ResultsAdapter extends ArrayAdapter<ResultsFileManager.ImageFiles> {
	Activity activity;
	private int imageSize;
	private LayoutInflater inflater;

	/**
	 * paramInt is the row height in pixels that every row view is given.
	 */
	public ResultsAdapter(Activity paramActivity, int paramInt,
			ResultsFileManager.ImageFiles[] paramArrayOfImageFiles) {
		super(paramActivity, R.layout.results_gallery_item,
				paramArrayOfImageFiles);

		this.activity = paramActivity;
		this.imageSize = paramInt;
		this.inflater = LayoutInflater.from(paramActivity);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		ResultsFileManager.ImageFiles localImageFiles = (ResultsFileManager.ImageFiles) getItem(paramInt);
		ResultViewHolder holder;
		ImageView localImageView1,localImageView2,localImageView3;
		// Inflate and build the holder only for a fresh view; a recycled view already carries its
		// holder as its tag.
		if (paramView == null) {
		
			paramView = this.inflater.inflate(
					R.layout.results_gallery_item, null);
			
				localImageView1 = (ImageView) paramView
						.findViewById(R.id.resultsGalleryParent1);
				localImageView2 = (ImageView) paramView
						.findViewById(R.id.resultsGalleryParent2);
				localImageView3 = (ImageView) paramView
						.findViewById(R.id.resultsGalleryResult);
				 holder = new ResultViewHolder(
						localImageView1, localImageView2, localImageView3,
						paramInt);
				paramView.setTag(holder);
			
		} else {
			holder = (ResultViewHolder) paramView.getTag();
			localImageView1 = holder.parent1View;
			localImageView2 = holder.parent2View;
			localImageView3 = holder.resultView;
		}
		// Row height is forced on every call, so recycled views also take the configured size.
		paramView.setLayoutParams(new AbsListView.LayoutParams(-1,
				this.imageSize));
		// The holder's position is updated before any load starts, so callbacks from earlier loads
		// for this view see a mismatch and are ignored.
		holder.setPosition(paramInt);
		Bitmap localBitmap1 = ResultsGalleryFragment.bitmapCache
				.getCached(localImageFiles.parent1File);
		Bitmap localBitmap2 = ResultsGalleryFragment.bitmapCache
				.getCached(localImageFiles.parent2File);
		Bitmap localBitmap3 = ResultsGalleryFragment.bitmapCache
				.getCached(localImageFiles.resultFile);
		// Images are shown only when all three are cached; otherwise the row shows placeholders
		// and waits for all three together.
		if ((localBitmap1 != null) && (localBitmap2 != null)
				&& (localBitmap3 != null)) {
			localImageView1.setImageBitmap(localBitmap1);
			localImageView2.setImageBitmap(localBitmap2);
			localImageView3.setImageBitmap(localBitmap3);
		} else {
			localImageView1.setImageBitmap(ResultsGalleryFragment.placeholderBitmap);
			localImageView2.setImageBitmap(ResultsGalleryFragment.placeholderBitmap);
			localImageView3.setImageBitmap(ResultsGalleryFragment.placeholderBitmap);
			// One map and one callback are shared by the three loads, so the row updates only once
			// all three bitmaps have arrived.
			HashMap localHashMap = new HashMap();
			ImageLoadCallback loadCallback = new ImageLoadCallback(this, holder, paramInt,
					localHashMap, localImageFiles);
			ResultsGalleryFragment.bitmapCache.loadAsync(localImageFiles.parent1File,
					loadCallback);
			ResultsGalleryFragment.bitmapCache.loadAsync(localImageFiles.parent2File,
					loadCallback);
			ResultsGalleryFragment.bitmapCache.loadAsync(localImageFiles.resultFile,
					loadCallback);
		}
		return paramView;
	}
}
