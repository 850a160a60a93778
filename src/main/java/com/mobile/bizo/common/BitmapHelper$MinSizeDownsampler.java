package com.mobile.bizo.common;

public class BitmapHelper$MinSizeDownsampler implements BitmapHelper$Downsampler {
   private long minPixels;

   public BitmapHelper$MinSizeDownsampler(long minPixels) {
      this.minPixels = minPixels;
   }

   public int getSampleSize(int outWidth, int outHeight) {
      return getMinSizeSampleSize(outWidth, outHeight, this.minPixels);
   }

   public static int getMinSizeSampleSize(int outWidth, int outHeight, long minPixels) {
      return Math.max(1, (int)Math.pow(2.0D, Math.floor(Util.log2(Math.sqrt((double)(1L * (long)outWidth * (long)outHeight) / (double)minPixels)))));
   }
}
