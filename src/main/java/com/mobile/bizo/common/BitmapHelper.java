/*
 * Decodes an image from a reopenable stream into mutable bitmaps the caller has already allocated,
 * reusing their memory through inBitmap. A bounds-only pass first reads the image size, and each
 * target's pixel budget is its allocation divided by four bytes. When the image has more pixels
 * than the preview budget, the three-argument loader decodes it tile by tile into the region
 * bitmap and draws each tile scaled onto the preview. If anything fails, it falls back to one
 * downsampled decode. Every pass opens its own stream from the obtainer, and all loaders need API
 * 19 and rethrow failures through sneakyThrow.
 */
package com.mobile.bizo.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {
   @TargetApi(19)
   public static void loadBitmap(Context context, Uri uri, Bitmap outputPreviewBitmap, Bitmap regionDecodingOutputBitmap) {
      // Each open call asks the ContentResolver for a new stream, since every decoding pass needs
      // one.
      loadBitmap(new BitmapStreamObtainer() {
         public final InputStream openBitmapInputStream() throws FileNotFoundException {
            return context.getContentResolver().openInputStream(uri);
         }
      }, outputPreviewBitmap, regionDecodingOutputBitmap);
   }

   /**
    * outputPreviewBitmap receives a scaled-down copy that fits its allocation;
    * regionDecodingOutputBitmap is scratch memory for tiles or for a finer intermediate decode.
    */
   @TargetApi(19)
   public static void loadBitmap(BitmapStreamObtainer inputStreamObtainer, Bitmap outputPreviewBitmap, Bitmap regionDecodingOutputBitmap) {
      // Every throwable goes through sneakyThrow, so IOExceptions leave unchanged without a throws
      // clause.
      try {
         if(Build.VERSION.SDK_INT >= 19) {
            checkBitmapMutable(outputPreviewBitmap);
            checkBitmapMutable(regionDecodingOutputBitmap);
            // Four bytes per pixel matches ARGB_8888: an allocation of 8,294,400 bytes gives a
            // budget of 2,073,600 pixels.
            int outputPreviewPixelCount = outputPreviewBitmap.getAllocationByteCount() / 4;
            int regionPixelCount = regionDecodingOutputBitmap.getAllocationByteCount() / 4;
            Options options = new Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
            // returned, so the result is ignored.
            decodeStream(inputStreamObtainer, options);
            // BitmapFactory sets these to -1 when the header cannot be read, which leads to the
            // IOException below.
            if(options.outHeight >= 0 && options.outWidth >= 0) {
               options.inJustDecodeBounds = false;
               options.inMutable = true;
               Point imageSize = new Point(options.outWidth, options.outHeight);
               IOException exception;
               // Tiling is used only when the image exceeds the preview budget; smaller images go
               // straight to the single decode below.
               if(imageSize.x * imageSize.y > outputPreviewPixelCount) {
                  // Rounds the exponent down so the sampled image still has at least the preview
                  // budget: 4000x3000 (12,000,000 pixels) against 2,073,600 gives sqrt(5.79)=2.41,
                  // log2 1.27, floor 1, so sample 2.
                  options.inSampleSize = getMinSizeSampleSize(imageSize.x, imageSize.y, outputPreviewPixelCount);
                  // miniatureDimension is the number of tiles per axis: 2000x1500 against a region
                  // budget of 262,144 gives sqrt(11.44)=3.38, log2 1.76, ceil 2, so 4.
                  int miniatureDimension = getMaxSizeSampleSize(imageSize.x / options.inSampleSize, imageSize.y / options.inSampleSize, regionPixelCount);
                  // regionGridCount holds the tile size in source pixels, rounded up:
                  // ceil(4000/4)=1000 by ceil(3000/4)=750. That gives 4x4 tiles, each decoded at
                  // 500x375, within the region budget.
                  int regionGridCountX = (imageSize.x + miniatureDimension - 1) / miniatureDimension;
                  int regionGridCountY = (imageSize.y + miniatureDimension - 1) / miniatureDimension;
                  Point regionGridCount = new Point(regionGridCountX, regionGridCountY);
                  options.inBitmap = regionDecodingOutputBitmap;
                  // Sets the preview area to match the budget: sqrt(2,073,600/12,000,000)=0.416
                  // gives 1662x1247, which fits the allocation after truncation.
                  double miniatureScale = Math.sqrt(outputPreviewPixelCount * 1.0F / (imageSize.x * imageSize.y));
                  outputPreviewBitmap.reconfigure((int)(imageSize.x * miniatureScale), (int)(imageSize.y * miniatureScale), Config.ARGB_8888);
                  // Tile size on the preview, also rounded up: 416 by 312, so each tile index
                  // lands at the same relative place in both grids.
                  regionGridCountX = (outputPreviewBitmap.getWidth() + miniatureDimension - 1) / miniatureDimension;
                  regionGridCountY = (outputPreviewBitmap.getHeight() + miniatureDimension - 1) / miniatureDimension;
                  Point miniatureGridCount = new Point(regionGridCountX, regionGridCountY);
                  Canvas regionListDecodingCanvas = new Canvas(outputPreviewBitmap);
                  // Mode.SRC writes transparent pixels outright instead of blending, which clears
                  // whatever the reused bitmap held.
                  regionListDecodingCanvas.drawColor(0, Mode.SRC);

                  // Decodes the image region by region and draws each region scaled onto the preview;
                  // on any failure falls back to the normal decoding below
                  BitmapRegionDecoder regionDecoder = null;
                  try {
                     // The decoder copies the whole stream, which is closed at once.
                     try (InputStream regionInput = inputStreamObtainer.openBitmapInputStream()) {
                        regionDecoder = BitmapRegionDecoder.newInstance(regionInput, true);
                     }
                     for(int regionListPreviewSizeX = 0; regionListPreviewSizeX < miniatureDimension; ++regionListPreviewSizeX) {
                        for(int regionListPreviewSizeY = 0; regionListPreviewSizeY < miniatureDimension; ++regionListPreviewSizeY) {
                           int regionCropStartX = regionListPreviewSizeX * regionGridCount.x;
                           int regionCropStartY = regionListPreviewSizeY * regionGridCount.y;
                           // Clamping trims the last column or row to the image edge when the size
                           // does not divide evenly.
                           int regionCropEndX = Math.min(imageSize.x, (regionListPreviewSizeX + 1) * regionGridCount.x);
                           int regionCropEndY = Math.min(imageSize.y, (regionListPreviewSizeY + 1) * regionGridCount.y);
                           Rect cropRect = new Rect(regionCropStartX, regionCropStartY, regionCropEndX, regionCropEndY);
                           // The scratch bitmap is resized to the sampled tile size before each
                           // decode so decodeRegion can write into it through inBitmap.
                           regionDecodingOutputBitmap.reconfigure(cropRect.width() / options.inSampleSize, cropRect.height() / options.inSampleSize, regionDecodingOutputBitmap.getConfig());
                           Bitmap regionListOutputBitmap = regionDecoder.decodeRegion(cropRect, options);
                           if(regionListOutputBitmap == null) {
                              throw new IOException("Could not decode region");
                           }

                           // A different bitmap means the scratch memory was not reused; treating
                           // that as an error sends the image to the fallback path.
                           if(regionListOutputBitmap != regionDecodingOutputBitmap) {
                              throw new IOException("Region in-place decoding failed");
                           }

                           // Maps the same tile onto the preview grid; a null source rect
                           // stretches the whole decoded tile into it.
                           regionCropStartX = regionListPreviewSizeX * miniatureGridCount.x;
                           regionCropStartY = regionListPreviewSizeY * miniatureGridCount.y;
                           regionCropEndX = Math.min(outputPreviewBitmap.getWidth(), (regionListPreviewSizeX + 1) * miniatureGridCount.x);
                           regionCropEndY = Math.min(outputPreviewBitmap.getHeight(), (regionListPreviewSizeY + 1) * miniatureGridCount.y);
                           regionListDecodingCanvas.drawBitmap(regionDecodingOutputBitmap, null, new Rect(regionCropStartX, regionCropStartY, regionCropEndX, regionCropEndY), null);
                        }
                     }

                     return;
                  } catch (Exception e) {
                     Log.e("BitmapHelper", "Failed to decode by regions, decoding normally");
                  } finally {
                     // Runs on success and failure alike: it detaches the canvas from the preview
                     // and frees the decoder's native memory.
                     regionListDecodingCanvas.setBitmap(null);
                     if(regionDecoder != null) {
                        regionDecoder.recycle();
                     }
                  }
               }

               // Reached for images within the preview budget and after a failed tiled decode.
               // Each value is the smallest power of two that fits its budget: for 4000x3000, that
               // is 4 for 2,073,600 pixels and 8 for 262,144.
               int maxPreviewSize = getMaxSizeSampleSize(imageSize.x, imageSize.y, outputPreviewPixelCount);
               int maxBitmapPreviewSize = getMaxSizeSampleSize(imageSize.x, imageSize.y, regionPixelCount);
               // A smaller sample for the region budget means the image is decoded at that finer
               // size into the scratch bitmap and scaled onto the preview afterwards; otherwise it
               // is decoded straight into the preview.
               boolean usesRegionDecoding = maxBitmapPreviewSize < maxPreviewSize;
               if(usesRegionDecoding) {
                  options.inSampleSize = maxBitmapPreviewSize;
                  options.inBitmap = regionDecodingOutputBitmap;
               } else {
                  options.inSampleSize = maxPreviewSize;
                  // On API 19 any inBitmap with a large enough allocation can be reused, so the
                  // preview is not reconfigured first.
                  options.inBitmap = outputPreviewBitmap;
               }

               exception = null;

               try {
                  Bitmap resultBitmap = decodeStream(inputStreamObtainer, options);
                  if(resultBitmap == null) {
                     exception = new IOException("decodeStream returned null with inBitmap set");
                  }

                  if(usesRegionDecoding && resultBitmap != null) {
                     // The min with 1.0 keeps the preview from growing past the source size when
                     // the image is smaller than the budget.
                     double miniatureScale = Math.min(Math.sqrt(outputPreviewPixelCount * 1.0F / (imageSize.x * imageSize.y)), 1.0D);
                     outputPreviewBitmap.reconfigure((int)(imageSize.x * miniatureScale), (int)(imageSize.y * miniatureScale), Config.ARGB_8888);
                     Canvas regionProcessingCanvas = new Canvas(outputPreviewBitmap);
                     regionProcessingCanvas.drawColor(0, Mode.SRC);
                     int miniatureWidth = outputPreviewBitmap.getWidth();
                     int miniatureHeight = outputPreviewBitmap.getHeight();
                     Rect destRect = new Rect(0, 0, miniatureWidth, miniatureHeight);
                     regionProcessingCanvas.drawBitmap(resultBitmap, null, destRect, null);
                     regionProcessingCanvas.setBitmap(null);
                  }
               } catch (IllegalArgumentException e) {
                  Log.e("test", "Could not decode to allocated bitmap", e);
                  exception = new IOException(e);
               }

               if(exception != null) {
                  throw exception;
               }
            } else {
               throw new IOException("Could not decode bitmap bounds");
            }
         } else {
            throw new RuntimeException("Android 4.4+ required");
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Decodes straight into outputPreviewBitmap at a power-of-two sample that fits its allocation,
    * with no tiling or scratch bitmap.
    */
   @TargetApi(19)
   public static void loadBitmap(BitmapStreamObtainer inputStreamObtainer, Bitmap outputPreviewBitmap) {
      try {
         if(Build.VERSION.SDK_INT >= 19) {
            checkBitmapMutable(outputPreviewBitmap);
            int outputPreviewPixelCount = outputPreviewBitmap.getAllocationByteCount() / 4;
            Options options = new Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            decodeStream(inputStreamObtainer, options);
            if(options.outHeight >= 0 && options.outWidth >= 0) {
               options.inJustDecodeBounds = false;
               options.inMutable = true;
               Point imageSize = new Point(options.outWidth, options.outHeight);
               // 4000x3000 against 2,073,600 pixels gives 4, so the preview is resized to 1000x750
               // before the decode writes into it.
               int previewsize = getMaxSizeSampleSize(imageSize.x, imageSize.y, outputPreviewPixelCount);
               options.inSampleSize = previewsize;
               outputPreviewBitmap.reconfigure(imageSize.x / previewsize, imageSize.y / previewsize, Config.ARGB_8888);
               options.inBitmap = outputPreviewBitmap;
               IOException exception = null;

               try {
                  Bitmap resultBitmap = decodeStream(inputStreamObtainer, options);
                  if(resultBitmap == null) {
                     exception = new IOException("decodeStream returned null with inBitmap set");
                  }
               } catch (IllegalArgumentException e) {
                  Log.e("test", "Could not decode to allocated bitmap", e);
                  exception = new IOException(e);
               }

               if(exception != null) {
                  throw exception;
               }
            } else {
               throw new IOException("Could not decode bitmap bounds");
            }
         } else {
            throw new RuntimeException("Android 4.4+ required");
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   // Decodes one newly opened stream and closes it.
   private static Bitmap decodeStream(BitmapStreamObtainer inputStreamObtainer, Options options) throws IOException {
      try (InputStream input = inputStreamObtainer.openBitmapInputStream()) {
         return BitmapFactory.decodeStream(input, null, options);
      }
   }

   public static int getMaxSizeSampleSize(int width, int height, long pixelCount) {
      return MaxSizeDownsampler.getMaxSizeSampleSize(width, height, pixelCount);
   }

   public static int getMinSizeSampleSize(int width, int height, long pixelCount) {
      return MinSizeDownsampler.getMinSizeSampleSize(width, height, pixelCount);
   }

   /**
    * Bytes per pixel: 4 for ARGB_8888, 2 for ARGB_4444 and RGB_565, 1 for ALPHA_8, and -1 for any
    * other or null config.
    */
   protected static int getBitmapPixelSize(Bitmap bitmap) {
      return bitmap.getConfig() == Config.ARGB_8888?4:(bitmap.getConfig() != Config.ARGB_4444 && bitmap.getConfig() != Config.RGB_565?(bitmap.getConfig() == Config.ALPHA_8?1:-1):2);
   }

   protected static void checkBitmapMutable(Bitmap bitmap) {
      if(!bitmap.isMutable()) {
         throw new IllegalArgumentException("bitmap should be mutable");
      }
   }

   // Rethrows any throwable, including checked exceptions, without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }

   /**
    * Maps decoded bounds to an inSampleSize; the two implementations differ only in the rounding
    * direction of the exponent.
    */
   public interface Downsampler {
      int getSampleSize(int outWidth, int outHeight);
   }

   /**
    * Each call must return a new stream at the start of the image data, because every pass opens
    * and closes its own.
    */
   public interface BitmapStreamObtainer {
      InputStream openBitmapInputStream() throws FileNotFoundException;
   }

   public static class MaxSizeDownsampler implements Downsampler {
      private long maxPixels;

      public MaxSizeDownsampler(long maxPixels) {
         this.maxPixels = maxPixels;
      }

      public int getSampleSize(int outWidth, int outHeight) {
         return getMaxSizeSampleSize(outWidth, outHeight, this.maxPixels);
      }

      /**
       * Smallest power-of-two sample whose result has at most maxPixels; the square root is taken
       * because the sample divides both sides. An image already within the limit gets an exponent
       * of zero or less, and max clamps the sample to 1.
       */
      public static int getMaxSizeSampleSize(int outWidth, int outHeight, long maxPixels) {
         return Math.max(1, (int)Math.pow(2.0D, Math.ceil(Util.log2(Math.sqrt((double)outWidth * outHeight / maxPixels)))));
      }
   }

   public static class MinSizeDownsampler implements Downsampler {
      private long minPixels;

      public MinSizeDownsampler(long minPixels) {
         this.minPixels = minPixels;
      }

      public int getSampleSize(int outWidth, int outHeight) {
         return getMinSizeSampleSize(outWidth, outHeight, this.minPixels);
      }

      /**
       * Largest power-of-two sample that keeps at least minPixels, with the exponent rounded down;
       * an image smaller than minPixels gets 1.
       */
      public static int getMinSizeSampleSize(int outWidth, int outHeight, long minPixels) {
         return Math.max(1, (int)Math.pow(2.0D, Math.floor(Util.log2(Math.sqrt((double)outWidth * outHeight / minPixels)))));
      }
   }
}
