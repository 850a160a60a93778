/*
 * Pairs a photo bitmap with the file it came from. The bitmap can be replaced later, and the
 * holder counts as valid only with a bitmap and a file that still exists.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;

import java.io.File;

public final class PhotoHolder {

	private Bitmap bitmap;
	private File file;

    public PhotoHolder(Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final File getFile() {
        return this.file;
    }

    /**
     * Checks the disk on each call, so the result changes if the file is deleted.
     */
    public final boolean hasFile() {
        return this.file != null && this.file.exists();
    }

    public final boolean hasBitmap() {
        return this.bitmap != null;
    }

    /**
     * True when the bitmap was loaded from an existing file.
     */
    public final boolean isValid() {
        // A holder with a bitmap but no file, or a deleted file, is not valid.
        return hasBitmap() && hasFile();
    }
}
