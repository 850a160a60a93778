/*
 * Loads image files into bitmaps away from the calling thread: loadAsync queues a LoadTask on a
 * single worker thread. That task checks and fills the shared memory cache and downsamples by the
 * current sample size.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapLoader {
   BitmapCache memoryCache;
   CountSource sampleSizePolicy;
   private ExecutorService executor;

   public BitmapLoader(Context context, int cacheSize) {
      this.memoryCache = new BitmapCache(cacheSize);
      this.executor = Executors.newSingleThreadExecutor();
      // A sample size of 1 decodes images at full resolution.
      this.setSampleSize(1);
   }

   public final void setSampleSize(int sampleSize) {
      this.sampleSizePolicy = new FixedSampleSize(sampleSize);
   }

   public final void loadAsync(File file, BitmapCallback callback) {
      this.executor.submit(new LoadTask(this, callback, file));
   }

   public final Bitmap getCached(Object key) {
      return (Bitmap)this.memoryCache.get(key);
   }
}
