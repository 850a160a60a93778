package com.mobile.bizo.common;

public class BitmapHelper$MaxSizeDownsampler implements BitmapHelper$Downsampler {
   private long maxPixels;

   public BitmapHelper$MaxSizeDownsampler(long maxPixels) {
      this.maxPixels = maxPixels;
   }

   public int getSampleSize(int outWidth, int outHeight) {
      return getMaxSizeSampleSize(outWidth, outHeight, this.maxPixels);
   }

   public static int getMaxSizeSampleSize(int outWidth, int outHeight, long maxPixels) {
      return Math.max(1, (int)Math.pow(2.0D, Math.ceil(Util.log2(Math.sqrt((double)(1L * (long)outWidth * (long)outHeight) / (double)maxPixels)))));
   }
}
