/*
 * Pairs a target file with an error message; SaveImageTask treats a non-null message as failure.
 */
package com.mobile.bizo.makeababy2;

import java.io.File;

public final class ImageFileResult {
   public final File file;
   public final String errorMessage;

   public ImageFileResult(File file, String errorMessage) {
      this.file = file;
      this.errorMessage = errorMessage;
   }
}
