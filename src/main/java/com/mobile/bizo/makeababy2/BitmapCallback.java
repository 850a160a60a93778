package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;

/** Simple interface implemented by Bitmap view components. */
public interface BitmapCallback {
	/** Invoked to deliver a new bitmap to the component. */
	public void deliverBitmap(Object baseParams, Bitmap replacementBitmap);
	
	/** Returns true if this component is ready for a bitmap, false if it has not yet been initialized. */
	public boolean isReady();
}
