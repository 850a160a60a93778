/*
 * Loads one photo from a URI on a background thread, first downloading http and https sources to
 * the public Downloads folder. It decodes the image at a size that fits the free heap and can look
 * for faces, trying extra orientations. The outcome goes into a TaskResult whose data is a
 * PhotoLoadResult carrying the bitmap, local URI, picture type, faces and rotation. Callers call
 * start once and attach a TaskCallback with setListener, and either onPostExecute or a late
 * setListener hands the result over at most once.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageLoadTask extends AsyncTask<Void, Void, Void> implements ImageTask
{
    private TaskCallback listener;
    private Context context;
    private float rotation;
    private Uri sourceUri;
    private Uri localUri;
    private ChoosePhotoFragment.PictureType pictureType;
    private String progressMessage;
    private String failureMessage;
    private String downloadErrorMessage;
    private TaskResult result;
    private DetectorFactory detectorFactory;

    public ImageLoadTask(Uri uri, Context context, ChoosePhotoFragment.PictureType pictureType, float rotation)
    {
        // No detector is given, so the image is rotated by the given angle and no faces are detected.
        this(uri, context, pictureType, null, rotation);
    }

    public ImageLoadTask(Uri uri, Context context, ChoosePhotoFragment.PictureType pictureType, DetectorFactory factory)
    {
        // Face detection decides the rotation here, so the stored rotation starts at zero.
        this(uri, context, pictureType, factory, 0.0F);
    }

    private ImageLoadTask(Uri uri, Context context, ChoosePhotoFragment.PictureType pictureType, DetectorFactory factory, float rotation)
    {
        this.context = context;
        this.sourceUri = uri;
        this.pictureType = pictureType;
        this.detectorFactory = factory;
        // Java's remainder keeps the sign, so 450 becomes 90 and -90 stays -90.
        this.rotation = (rotation % 360.0F);
        this.progressMessage = (context.getString(R.string.loading_image) + " " + uri.toString());
        this.failureMessage = context.getString(R.string.image_load_failed);
        this.downloadErrorMessage = context.getString(R.string.image_download_failed);
    }

    private Bitmap decodeBitmap(Uri uri)
    {
        InputStream input;
        try
        {
            // A missing or unreadable URI makes the load end with a null bitmap.
            input = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        try
        {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the header to get the dimensions, without allocating
            // pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, bounds);
            // BitmapFactory reports -1 when it could not read the header.
            if ((bounds.outWidth == -1) || (bounds.outHeight == -1))
                return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try
            {
                input.close();
            } catch (Exception e) {
            }
            try {
                // The bounds pass consumed the first stream, so a second one is opened for the
                // real decode.
                input = this.context.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                return null;
            }
            // Keep the decoded bitmap within the memory still available to the heap
            long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() + 2097152L;
            // The reserve is a tenth of the max heap but at least 4 MiB, on top of the 2 MiB
            // margin added to the heap in use. For example, a 64 MiB max heap with 20 MiB in use
            // gives usedMemory 23,068,672 and reserve 6,710,886.
            long reserve = Math.max(Runtime.getRuntime().maxMemory() / 10L, 4194304L);
            // headroomPixels is the remaining headroom in pixels at 4 bytes each; maxPixels takes a
            // fifth of that as the pixel limit for the final image.
            long headroomPixels = (Runtime.getRuntime().maxMemory() - usedMemory - reserve) / 4L;
            // Continuing the example, headroomPixels is 9,332,326 and maxPixels is 1,866,465.
            long maxPixels = (long)(headroomPixels / 5.0D);
            double scale;
				if (bounds.outWidth * bounds.outHeight < maxPixels) {
					scale = 1.0D;
				} else {
					// Scale factor per side, so width times height drops to maxPixels. For example,
					// 4000x3000 with maxPixels at 3,000,000 gives a factor of 2.
					scale = Math.sqrt(bounds.outWidth * 1.0D * bounds.outHeight / maxPixels);
				}

				// Images already under the pixel limit are decoded at full size from the second
				// stream.
				if (scale == 1.0D) {
					return BitmapFactory.decodeStream(input,
							null, options);
				}

				// Target size after scaling, so the 4000 by 3000 example with a factor of 2
				// becomes 2000 by 1500.
				int width = (int) (bounds.outWidth / scale);
				int height = (int) (bounds.outHeight / scale);
				int sampleSize = sampleSizeFor(scale);
				// Pixel count of the sampled decode, computed left to right: 4000 by 3000 at
				// sample size 2 gives 4000/2*3000/2 = 3,000,000.
				int sampledPixels = bounds.outWidth / sampleSize * bounds.outHeight / sampleSize;
						
						Bitmap bitmap;
						// If the sampled decode plus the scaled copy would go over the headroom,
						// it doubles the sample size and skips scaling. The result can then be
						// smaller than width by height.
						if (sampledPixels + width * height > headroomPixels) 
						{
						 // With sample size 1 this decodes at 2, so 4000 by 3000 comes out as 2000
						 // by 1500 with no scaled copy.
						 options.inSampleSize = (sampleSize * 2); 
						 bitmap = BitmapFactory.decodeStream(input, null, options);
						}
						else 
						{
						 options.inSampleSize = sampleSize;
						Bitmap sampled = BitmapFactory.decodeStream(input, null, options);
						 // The sampled bitmap is scaled to the exact target without filtering,
						 // then recycled, and a collection is requested to reclaim its memory.
						 bitmap = Bitmap.createScaledBitmap(sampled, width, height, false); sampled.recycle(); System.gc();
					}		
						return bitmap;
        }
        finally
        {
        	
	          // Closes whatever stream input refers to on every return path, including the early
	          // ones.
	          if (input != null)
	            try {
	                input.close();
	            } catch (IOException e) {
	            }
        	
        }
    }

    // Largest power of two whose double is not below the given scale
    private static int sampleSizeFor(double scale)
    {
        int sampleSize;
        // For a factor of 5, sampleSize runs 1, 2, 4 and stops at 4, because 8 is not below 5.
        for (sampleSize = 1; sampleSize * 2 < scale; sampleSize <<= 1)
            ;
        return sampleSize;
    }

    private Uri downloadToFile(Uri uri)
    {
        // Downloads go to the shared public Downloads directory, which is created if absent.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File file;
        try
        {
            file = android.support.graphics.drawable.g.downloadImage(uri, downloads);
        } catch (IOException e) {
            // A failed download returns null, and doInBackground turns that into a result carrying
            // the download error text.
            Log.e("LoadImageTask", "Bitmap downloading has failed", e);
            return null;
        }
        return Uri.fromFile(file);
    }

    @Override
    public final void start()
    {
        execute(new Void[]{null});
    }

    @Override
    public final void setListener(TaskCallback listener)
    {
        this.listener = listener;
        // A listener attached late gets the progress text, and gets the result at once, and once,
        // if it was successful and onPostExecute found no listener.
        if (listener != null)
        {
            listener.onProgress(this.progressMessage);
            if ((getStatus() == Status.FINISHED) && (this.result != null) && (this.result.isSuccess()))
            {
                listener.onTaskFinished(this, this.result, null);
                this.listener = null;
                this.result = null;
            }
        }
    }

    private DetectionResult detectFaces(Bitmap source, float rotate, IFaceDetector detector)
    {
        // Angles that are whole turns, such as 0 or 360, count as no rotation, and the source
        // itself is scanned.
        boolean rotated = rotate % 360.0F != 0.0F;
        Bitmap bitmap = source;
        if (rotated)
            bitmap = AdManager.rotateBitmap(bitmap, rotate, false);
        IFaceDetector.Face[] faces = detector.detectFaces(bitmap);
        if (faces.length == 0)
        {
            if (rotated)
            {
            	// Only a rotated copy is recycled, which leaves the source usable for the next
            	// angle.
            	bitmap.recycle();
            }
            // Null means no faces were found at this angle.
            return null;
        }
        return new DetectionResult(bitmap, faces, rotate);
    }

    @Override
    protected final void onPostExecute(Void unused)
    {
        if (this.listener != null)
        {
            // Result and listener are cleared after delivery, so setListener cannot deliver the
            // same result again.
            this.listener.onTaskFinished(this, this.result, null);
            this.result = null;
            this.listener = null;
        }
    }

    @Override
    protected final Void doInBackground(Void[] params)
    {
        // Remote http and https sources are fetched to a local file first, and any other scheme is
        // decoded in place.
        String scheme = this.sourceUri.getScheme();

        if (("http".equalsIgnoreCase(scheme)) || ("https".equalsIgnoreCase(scheme)))
        {
            this.localUri = downloadToFile(this.sourceUri);
            if (this.localUri == null)
            {
                this.result = new TaskResult(true, false, this.downloadErrorMessage);
                // This early return leaves the result without data.
                return null;
            }
        }
        else
        {
            this.localUri = this.sourceUri;
        }
        Bitmap bitmap = decodeBitmap(this.localUri);
        if (bitmap != null)
            this.result = new TaskResult(true, true, null);
        else
            this.result = new TaskResult(true, false, this.failureMessage);
        DetectionResult detection = null;
        
        if (bitmap != null)
        {
            // Without a detector, the stored rotation is applied directly and no faces are
            // searched.
            if (this.detectorFactory == null) {
                if (this.rotation != 0.0F)
                    bitmap = AdManager.rotateBitmap(bitmap, this.rotation, true);
            }
            else
            {
                IFaceDetector detector = this.detectorFactory.createDetector();
                // Tries upright first, then 270 and then 90 degrees, stopping at the first angle
                // with faces; 180 is not tried.
                detection = detectFaces(bitmap, 0.0F, detector);
                if (detection == null)
                {
                    detection = detectFaces(bitmap, 270.0F, detector);
                    if (detection == null)
                    {
                        detection = detectFaces(bitmap, 90.0F, detector);
                    }
                }
            }
        }
        if (detection != null)
        {
            // When faces were found on a rotated copy, the unrotated original is no longer needed
            // and is recycled.
            if (detection.bitmap != bitmap)
            	bitmap.recycle();
            this.result.setData(new PhotoLoadResult(detection.bitmap, 
            		this.localUri, this.pictureType, detection.faces, detection.rotation));
        }
        else
        {
            // This fallback covers a failed decode, no detector, and no faces found. The bitmap
            // may be null, the face array is empty, and the rotation is the stored one, which is 0
            // under the detector constructor.
            this.result.setData(new PhotoLoadResult(bitmap, this.localUri,  this.pictureType, new IFaceDetector.Face[0], this.rotation));
        }
        return null;
    }
}
