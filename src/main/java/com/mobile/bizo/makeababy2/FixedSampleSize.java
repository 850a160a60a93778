/*
 * Supplies one constant sample size, fixed at construction, to every getCount call.
 */
package com.mobile.bizo.makeababy2;

final class FixedSampleSize implements CountSource {
   private int sampleSize;

   public FixedSampleSize(int sampleSize) {
      this.sampleSize = sampleSize;
   }

   @Override
   public final int getCount() {
      return this.sampleSize;
   }
}
