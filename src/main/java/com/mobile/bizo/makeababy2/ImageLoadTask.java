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

/**
 * Loads an image from a URI on a background thread, downloading it first for http or https. It
 * decodes the image within a memory budget, then either rotates it or tries face detection.
 */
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

    public ImageLoadTask(Uri paramUri, Context context, ChoosePhotoFragment.PictureType pictureType, float paramFloat)
    {
        // No detector is given, so the image is rotated by paramFloat and no faces are detected.
        this(paramUri, context, pictureType, null, paramFloat);
    }

    public ImageLoadTask(Uri paramUri, Context context, ChoosePhotoFragment.PictureType pictureType, DetectorFactory factory)
    {
        // With a detector, rotation starts at zero and is decided by which angle finds faces.
        this(paramUri, context, pictureType, factory, 0.0F);
    }

    private ImageLoadTask(Uri paramUri, Context context, ChoosePhotoFragment.PictureType pictureType, DetectorFactory factory, float paramFloat)
    {
        this.context = context;
        this.sourceUri = paramUri;
        this.pictureType = pictureType;
        this.detectorFactory = factory;
        // For example, 450 becomes 90. Negative angles keep their sign, so -90 stays -90.
        this.rotation = (paramFloat % 360.0F);
        this.progressMessage = (context.getString(R.string.loading_image) + " " + paramUri.toString());
        this.failureMessage = context.getString(R.string.image_load_failed);
        this.downloadErrorMessage = context.getString(R.string.image_download_failed);
    }

    /**
     * Returns null when the URI cannot be opened or the bounds cannot be read. The stream is read
     * twice: first for the size, then for the pixels.
     */
    private Bitmap decodeBitmap(Uri paramUri)
    {
        InputStream localInputStream;
        try
        {
            localInputStream = context.getContentResolver().openInputStream(paramUri);
        } catch (FileNotFoundException localFileNotFoundException2) {
            return null;
        }
        try
        {
            BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
            localOptions1.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(localInputStream, null, localOptions1);
            // A result of -1 means the stream could not be decoded as an image.
            if ((localOptions1.outWidth == -1) || (localOptions1.outHeight == -1))
                return null;
            BitmapFactory.Options localOptions2 = new BitmapFactory.Options();
            localOptions2.inJustDecodeBounds = false;
            localOptions2.inPreferredConfig = Bitmap.Config.RGB_565;
            try
            {
                localInputStream.close();
            } catch (Exception localException1) {
            }
            try {
                // The first stream is used up by the bounds pass, so it is reopened for the real
                // decode.
                localInputStream = this.context.getContentResolver().openInputStream(paramUri);
            } catch (FileNotFoundException localFileNotFoundException1) {
                return null;
            }
            // Keep the decoded bitmap within the memory still available to the heap
            long l1 = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() + 2097152L;
            // Keeps a reserve of one tenth of the maximum heap, but never less than 4 MB.
            long l2 = Math.max(Runtime.getRuntime().maxMemory() / 10L, 4194304L);
            // l3 is the remaining headroom in pixels at 4 bytes each; l4 takes a fifth of that as
            // the pixel limit for the final image.
            long l3 = (Runtime.getRuntime().maxMemory() - l1 - l2) / 4L;
            long l4 = (long)(l3 / 5.0D);
            double d1;
				if (localOptions1.outWidth * localOptions1.outHeight < l4) {
					d1 = 1.0D;
				} else {
					// Scale factor per side, so width times height drops to l4. For example,
					// 4000x3000 with l4 at 3,000,000 gives a factor of 2.
					d1 = Math.sqrt(localOptions1.outWidth * 1.0D * localOptions1.outHeight / l4);
				}

				if (d1 == 1.0D) {
					return BitmapFactory.decodeStream(localInputStream,
							null, localOptions2);
				}

				int i = (int) (localOptions1.outWidth / d1);
				int j = (int) (localOptions1.outHeight / d1);
				// For a factor of 2, the sample size is 1; for a factor of 3, it is 2.
				int k = sampleSizeFor(d1);
				int m = localOptions1.outWidth / k * localOptions1.outHeight / k;
						
						Bitmap localBitmap2;
						// If the sampled decode plus the scaled copy would go over the headroom,
						// it doubles the sample size and skips scaling. The result can then be
						// smaller than i by j.
						if (m + i * j > l3) 
						{
						 localOptions2.inSampleSize = (k * 2); 
						 localBitmap2 = BitmapFactory.decodeStream(localInputStream, null, localOptions2);
						}
						else 
						{
						 localOptions2.inSampleSize = k;
						Bitmap localBitmap1 = BitmapFactory.decodeStream(localInputStream, null, localOptions2);
						 // The intermediate bitmap is recycled as soon as the scaled copy exists.
						 localBitmap2 = Bitmap.createScaledBitmap(localBitmap1, i, j, false); localBitmap1.recycle(); System.gc();
					}		
						return localBitmap2;
        }
        finally
        {
        	
	          if (localInputStream != null)
	            try {
	                localInputStream.close();
	            } catch (IOException localIOException) {
	            }
        	
        }
    }

    // Largest power of two whose double is not below the given scale
    private static int sampleSizeFor(double paramDouble)
    {
        int j;
        // For a factor of 5, j runs 1, 2, 4 and stops at 4, because 8 is not below 5.
        for (j = 1; j * 2 < paramDouble; j <<= 1)
            ;
        return j;
    }

    /**
     * Saves the remote image into the public Downloads directory and returns a file URI, or null
     * when the download fails.
     */
    private Uri downloadToFile(Uri paramUri)
    {
        File localFile1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        localFile1.mkdirs();
        File localFile2;
        try
        {
            localFile2 = android.support.graphics.drawable.g.downloadImage(paramUri, localFile1);
        } catch (IOException localIOException) {
            Log.e("LoadImageTask", "Bitmap downloading has failed", localIOException);
            return null;
        }
        return Uri.fromFile(localFile2);
    }

    @Override
    public final void start()
    {
        // A null result is kept by a listener set before the task finishes, so setListener can
        // replay a success.
        execute(new Void[]{null});
    }

    @Override
    public final void setListener(TaskCallback paramTaskCallback)
    {
        this.listener = paramTaskCallback;
        // A listener attached late gets the progress text, and gets the result at once, and once,
        // if it was successful and onPostExecute found no listener.
        if (paramTaskCallback != null)
        {
            paramTaskCallback.onProgress(this.progressMessage);
            if ((getStatus() == Status.FINISHED) && (this.result != null) && (this.result.isSuccess()))
            {
                paramTaskCallback.onTaskFinished(this, this.result, null);
                this.listener = null;
                this.result = null;
            }
        }
    }

    /**
     * Returns null when no face is found at this angle. A rotated copy is recycled then, but the
     * input bitmap never is.
     */
    private DetectionResult detectFaces(Bitmap paramBitmap0, float rotate, IFaceDetector detector)
    {
        boolean bool = rotate % 360.0F != 0.0F;
        Bitmap localBitmap = paramBitmap0;
        if (bool)
            localBitmap = AdManager.rotateBitmap(localBitmap, rotate, false);
        IFaceDetector.Face[] arrayOfFace = detector.detectFaces(localBitmap);
        if (arrayOfFace.length == 0)
        {
            if (bool)
            {
            	localBitmap.recycle();
            }
            return null;
        }
        return new DetectionResult(localBitmap, arrayOfFace, rotate);
    }

    @Override
    protected final void onPostExecute(Void paramVoid)
    {
        if (this.listener != null)
        {
            this.listener.onTaskFinished(this, this.result, null);
            // Clears the result and listener once delivered, so they are not reported a second
            // time.
            this.result = null;
            this.listener = null;
        }
    }

    @Override
    protected final Void doInBackground(Void[] paramArrayOfVoid)
    {
        String str = this.sourceUri.getScheme();

        if (("http".equalsIgnoreCase(str)) || ("https".equalsIgnoreCase(str)))
        {
            this.localUri = downloadToFile(this.sourceUri);
            if (this.localUri == null)
            {
                // A failed download ends the task here, without trying to decode.
                this.result = new TaskResult(true, false, this.downloadErrorMessage);
                return null;
            }
        }
        else
        {
            this.localUri = this.sourceUri;
        }
        Bitmap localBitmap = decodeBitmap(this.localUri);
        if (localBitmap != null)
            this.result = new TaskResult(true, true, null);
        else
            this.result = new TaskResult(true, false, this.failureMessage);
        Object localObject = null;
        
        if (localBitmap != null)
        {
            boolean bool = this.detectorFactory != null;
            if (!bool) {
                if (this.rotation != 0.0F)
                    localBitmap = AdManager.rotateBitmap(localBitmap, this.rotation, true);
            }
            else
            {
                IFaceDetector detector = this.detectorFactory.createDetector();
                // Tries the angles 0, then 270, then 90, and keeps the first angle at which faces
                // are found.
                localObject = detectFaces(localBitmap, 0.0F, detector);
                if (localObject == null)
                {
                    localObject = detectFaces(localBitmap, 270.0F, detector);
                    if (localObject == null)
                    {
                        localObject = detectFaces(localBitmap, 90.0F, detector);
                    }
                }
            }
        }
        if (localObject != null)
        {
            // The unrotated source is recycled only when the detection used a rotated copy.
            if (((DetectionResult)localObject).bitmap != localBitmap)
            	localBitmap.recycle();
            this.result.setData(new PhotoLoadResult(((DetectionResult)localObject).bitmap, 
            		this.localUri, this.pictureType, ((DetectionResult)localObject).faces, ((DetectionResult)localObject).rotation));
        }
        else
        {
            // With no faces found, the bitmap is passed on unrotated with the requested rotation
            // and an empty face array. This also runs when decoding failed, so the bitmap may be
            // null.
            this.result.setData(new PhotoLoadResult(localBitmap, this.localUri,  this.pictureType, new IFaceDetector.Face[0], this.rotation));
        }
        return null;
    }
}
