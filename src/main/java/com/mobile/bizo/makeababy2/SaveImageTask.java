/*
 * Background task that writes the result bitmap and the two parent bitmaps as JPEG files sharing a
 * time-stamped name prefix, then hands a TaskResult to a listener. doInBackground asks g for three
 * target files and stops with an error result if any lookup reports one. Otherwise it saves all
 * three, deletes all three if any save fails, and on success attaches a PhotoBundle. A listener
 * may attach before or after completion: onPostExecute delivers to the current listener, and
 * setListener delivers a stored successful result when the task finished with no listener.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.graphics.drawable.g;
import android.text.format.Time;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SaveImageTask extends AsyncTask implements ImageTask {
   /**
    * primaryBitmap goes to the result file and is the only one announced to the media scanner;
    * main and side go to the two parent files.
    */
   private Bitmap mainBitmap;
   private Bitmap sideBitmap;
   private Bitmap primaryBitmap;
   private Context context;
   private TaskCallback listener;
   private String progressMessage;
   /**
    * Written in doInBackground and read on the main thread after completion; it is kept until a
    * listener takes it.
    */
   private TaskResult result;
   private String failureMessage;

   public SaveImageTask(Bitmap mainBitmap, Bitmap sideBitmap, Bitmap primaryBitmap, Context context) {
      this.mainBitmap = mainBitmap;
      this.sideBitmap = sideBitmap;
      this.primaryBitmap = primaryBitmap;
      this.context = context;
      this.progressMessage = context.getString(R.string.task_saving_image_message);
      this.failureMessage = context.getString(R.string.task_saving_image_failure_message);
   }

   /**
    * When flag is true, a successful write also broadcasts a media scan request for the file; any
    * write failure returns failureMessage.
    */
   private ImageFileResult saveBitmap(Bitmap bitmap, File file, boolean flag) {
      if(!writeJpeg(bitmap, file)) {
         return new ImageFileResult(file, this.failureMessage);
      } else {
         if(flag) {
            Intent i = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(file.getAbsoluteFile());
            i.setData(uri);
            this.context.sendBroadcast(i);
         }

         return new ImageFileResult(file, (String)null);
      }
   }

   /**
    * Writes at quality 100. Returns false and leaves no file when the file cannot be opened; if
    * flush or close fails, the partial file is deleted.
    */
   public static boolean writeJpeg(Bitmap bitmap, File file) {
      OutputStream out;
      try {
         out = new FileOutputStream(file);
      } catch (FileNotFoundException notFound) {
         return false;
      }

      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

      try {
         out.flush();
         out.close();
         return true;
      } catch (IOException writeFailure) {
         try {
            out.close();
         } catch (IOException closeFailure) {
         }
         file.delete();
         return false;
      }
   }

   @Override
   public final void start() {
      // doInBackground ignores the single null argument.
      this.execute(new Void[1]);
   }

   @Override
   public final void setListener(TaskCallback listener) {
      this.listener = listener;
      if(listener != null) {
         // Every attach sends the current progress text again.
         listener.onProgress(this.progressMessage);
         // A result is kept only when onPostExecute found no listener; it is handed over once.
         if(this.getStatus() == Status.FINISHED && this.result != null && this.result.isSuccess()) {
            listener.onTaskFinished(this, this.result, null);
            this.listener = null;
            this.result = null;
         }
      }

   }

   @Override
   protected final void onProgressUpdate(Object[] values) {
      if(this.listener != null) {
         this.listener.onProgress(this.progressMessage);
      }

   }

   @Override
   protected final void onPostExecute(Object param) {
      // With no listener, the result stays in the field for setListener.
      if(this.listener != null) {
         this.listener.onTaskFinished(this, this.result, null);
         this.listener = null;
         this.result = null;
      }

   }

   @Override
   protected final Object doInBackground(Object[] params) {
      Time now = new Time(Time.getCurrentTimezone());
      now.setToNow();
      // The prefix is the app name, an underscore and the compact yyyyMMdd'T'HHmmss stamp from
      // format2445; all three files share it.
      String prefix = this.context.getString(R.string.app_name2) + "_" + now.format2445();
      ImageFileResult primaryResult = g.resultFile(prefix);
      ImageFileResult mainResult = g.parent1File(prefix);
      ImageFileResult sideResult = g.parent2File(prefix);
      // The first error wins, checked in the order result file, parent1, parent2; if any lookup
      // fails, no file is written.
      String error = primaryResult.errorMessage != null?primaryResult.errorMessage:(mainResult.errorMessage != null?mainResult.errorMessage:sideResult.errorMessage);
      if(error != null) {
         this.result = new TaskResult(true, false, error);
      } else {
         // The path is appended before publishing so that the progress shown names the
         // destination.
         this.progressMessage = this.progressMessage + " " + primaryResult.file.getAbsolutePath();
         this.publishProgress(new Void[]{(Void)null});
         ImageFileResult primarySaved = this.saveBitmap(this.primaryBitmap, primaryResult.file, true);
         ImageFileResult mainSaved = this.saveBitmap(this.mainBitmap, mainResult.file, false);
         ImageFileResult sideSaved = this.saveBitmap(this.sideBitmap, sideResult.file, false);
         String message = primarySaved.errorMessage != null?primarySaved.errorMessage:(mainSaved.errorMessage != null?mainSaved.errorMessage:sideSaved.errorMessage);
         if(message != null) {
            this.result = new TaskResult(true, false, message);
            // All three files are deleted even when only one save failed, so no partial set is
            // left behind.
            primarySaved.file.delete();
            mainSaved.file.delete();
            sideSaved.file.delete();
         } else {
            // A successful result carries the three bitmaps together with the three written files.
            this.result = new TaskResult(true, true, (String)null);
            this.result.setData(new PhotoBundle(this.mainBitmap, this.sideBitmap, this.primaryBitmap, mainSaved.file, sideSaved.file, primarySaved.file));
         }
      }

      return null;
   }
}
