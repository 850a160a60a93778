/*
 * Produces one file's bitmap on BitmapLoader's worker thread. It uses the cached copy if there is
 * one, otherwise decodes the file and caches the result, then hands the bitmap to the callback.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

final class LoadTask implements Runnable {
   private BitmapCallback callback;
   private BitmapLoader loader;
   private File file;

   LoadTask(BitmapLoader loader, BitmapCallback callback, File file) {
      this.loader = loader;
      this.callback = callback;
      this.file = file;
   }

   @Override
   public final void run() {
      // Nothing is loaded or delivered unless the callback is still ready at the moment the task
      // runs.
      if(this.callback.isReady()) {
         Bitmap bitmap = this.loader.getCached(this.file);
         if(bitmap == null) {
            // first pass only reads the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
            // The policy is read when the task runs, so setSampleSize also affects tasks already
            // queued. For example, 4 decodes a 4000 by 3000 image to about 1000 by 750.
            CountSource sampleSizePolicy = this.loader.sampleSizePolicy;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            options.inSampleSize = sampleSizePolicy.getCount();
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
            // A failed decode is neither cached nor delivered, so the callback hears nothing.
            if(bitmap != null) {
               this.loader.memoryCache.put(this.file, bitmap);
            }
         }

         if(bitmap != null) {
            this.callback.deliverBitmap(this.file, bitmap);
            return;
         }
      }

   }
}
