/*
 * Shows the result image-file sets as a list and tells the hosting activity which entry was
 * tapped. The bitmap loader and the placeholder bitmap are static and created once for all
 * instances. The adapter is built only after onActivityCreated sets ready, so an earlier
 * setImageFiles call only stores the array for later. The array survives recreation as a
 * serializable ArrayList in the saved state.
 */
package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bizo.makeababy2.ResultsFileManager.ImageFiles;

import java.util.ArrayList;
import java.util.Arrays;

public final class ResultsGalleryFragment extends ListFragment {

    /**
     * May be null, and setImageFiles then gives the adapter an empty array.
     */
    private ImageFiles[] imageFiles;
    /**
     * Set in onActivityCreated; until then setImageFiles touches neither the activity display nor
     * the list.
     */
    private boolean ready;

    // shared between instances of the fragment
    static BitmapLoader bitmapCache;
    /**
     * Decoded from a resource on the first onActivityCreated and kept for every later instance.
     */
    static Bitmap placeholderBitmap;

    /**
     * Set in onAttach from the host activity and called by the row click listener.
     */
    ImageFilesCallback listener;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	View view = super.onCreateView(layoutInflater, container, savedInstanceState);
    	// Replaces the default list view background with the app's light grey.
    	view.setBackgroundColor(this.getResources().getColor(R.color.background_light_grey));
    	return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // the hosting activity receives the clicked image files
        try {
            this.listener = (ImageFilesCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGalleryCallback");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.ready = true;

        // we try to guess a reasonable size for the cache based on the memory class,
        // which is the max number of megabytes (MB) worth of memory the application has
        // to work with
        final int MB = 1024 * 1024;
        final int defaultSize = 4 * MB;
        final ActivityManager am = (ActivityManager) this.getActivity().getSystemService(Activity.ACTIVITY_SERVICE);
        // Integer division: a 64 MB memory class gives 64 / 8 = 8 MB, which beats the 4 MB floor;
        // a 24 MB class gives 3 MB, so 4 MB is used.
        final int size = Math.max(defaultSize,
                am.getMemoryClass() / 8 * MB);

        // Only the first instance creates the loader, so its size and sample size come from that
        // instance's activity; later instances reuse it.
        if (bitmapCache == null) {
            bitmapCache = new BitmapLoader(this.getActivity(), size);
            bitmapCache.setSampleSize(4);
        }
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.thumbnail_placeholder);
        }

        // A transparent cache color hint keeps the grey background from being painted over while
        // scrolling.
        this.getListView().setCacheColorHint(0);
        this.getListView().setDividerHeight(5);
        this.getListView().setOnItemClickListener(new ImageFileClickListener(this));
        // RecyclerImageClearer is notified as rows move into the view recycler.
        this.getListView().setRecyclerListener(new RecyclerImageClearer(this));

        // restore the image files saved in onSaveInstanceState, if any
        if (savedInstanceState != null) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageFiles> filenames = (ArrayList<ImageFiles>) savedInstanceState
                    .getSerializable("imageFiles");
            // A missing key leaves in place any array stored by an earlier setImageFiles call.
            if (filenames != null) {
                this.imageFiles = filenames.toArray(new ImageFiles[0]);
            }
        }

        // Builds the adapter now that ready is true, whether the array came from saved state, from
        // an earlier call, or is null.
        this.setImageFiles(this.imageFiles);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Nothing is saved for a null array, so a later restore finds no key.
        if (this.imageFiles != null) {
            savedInstanceState.putSerializable("imageFiles", new ArrayList<ImageFiles>(
                    Arrays.asList(this.imageFiles)));
        }
    }

    public final void setImageFiles(ImageFiles[] imageFiles) {
        // Stored before the ready check so that a call made before onActivityCreated still takes
        // effect there.
        this.imageFiles = imageFiles;

        if (this.ready) {
            final Display display = this.getActivity().getWindowManager().getDefaultDisplay();
            final int screenHeight = display.getHeight();

            // each entry takes a seventh of the screen height, clamped
            // between a minimum and maximum height
            final float desiredHeight = screenHeight / 7f;
            final float absoluteMin = 80;
            final float absoluteMax = 300;
            // For example, a 1280 px screen gives 1280 / 7 ≈ 182.9, inside the range, so 182; 480
            // px gives 68.6, raised to 80; 2560 px gives 365.7, capped at 300.
            final int height = (int) Math.min(absoluteMax, Math.max(absoluteMin, desiredHeight));
            // Each call replaces the list adapter with a new one.
            this.setListAdapter(new ResultsAdapter(this.getActivity(), height,
                    imageFiles == null ? new ImageFiles[0] : imageFiles));
        }
    }
}
