/*
 * Background task that builds five face bitmaps from two parent photos and saves each as a JPEG.
 * makeFaces aligns each parent photo to a 480x640 face crop and gets a ColorLuma for it from
 * g.averageNoseColor. It then picks the bundled baby face whose luma is nearest the parents'
 * averaged colour, aligns that face the same way, and passes the three FaceWarpers to
 * FaceWarper.average. Finally it crops and scales the resulting images. The outcome is kept in the
 * result field and delivered once through the callback, from onPostExecute on the UI thread or, if
 * no callback was set by then, from a later setListener call.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.graphics.drawable.g;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

public final class WarpImageTask extends AsyncTask<Void,Void,Void> implements ImageTask {
	private String loadingMessage;
	private Context context;
    private TaskCallback callback;
    /**
     * Written by makeFaces on the worker thread, then cleared together with the callback when it
     * is delivered, so a result is reported at most once.
     */
    private TaskResult result;

	private Photo firstPhoto;
    private Photo secondPhoto;

	public WarpImageTask(final Context context, final Photo firstPhoto, final Photo secondPhoto) {
        this.context = context;
        this.firstPhoto = firstPhoto;
        this.secondPhoto = secondPhoto;

        this.loadingMessage = context.getString(R.string.loading_generating);
	}	

    @Override
    protected final Void doInBackground(Void... input) {
        // Always null; the outcome travels through the result field, not through AsyncTask's
        // result parameter.
        return this.makeFaces();
    }	
    
    /**
     * A listener attached after a successful run is told at once, and once, when onPostExecute
     * already found no callback.
     */
    @Override
    public final void setListener(final TaskCallback cb) {
        callback = cb;
        if (callback != null) {
            // Every non-null listener receives the loading message first, even one set after the
            // task has finished.
            callback.onProgress(loadingMessage);

            //inform about result at creation of callback
            if (getStatus() == Status.FINISHED && result != null && result.isSuccess()) {
                callback.onTaskFinished(this, result, null);
                result = null;
                callback = null;
            }
        }
    }
	
	@Override
	public final void start() {
        // AsyncTask allows execute only once per instance, so a second start throws
        // IllegalStateException.
        this.execute((Void) null);
    }
	
	@Override
	protected final void onPostExecute(final Void result) {
		// A failed or null result is delivered here as well; only the late path in setListener
		// requires a successful one.
		if (this.callback != null) {
			this.callback.onTaskFinished(this, this.result, null);
			this.result = null;
			this.callback = null;
		}		
	}

    /**
     * Non-static inner class, so each instance holds a reference to its WarpImageTask.
     */
    public class MakeFaceException extends RuntimeException {
        public MakeFaceException(String message) {
            super(message);
        }
    }

	/**
	 * Only MakeFaceException becomes a failed TaskResult; other exceptions, such as those from
	 * asset loading, escape doInBackground.
	 */
	private Void makeFaces() {
        BabyFaceSet babyFaces;
        try {
		    final FaceWarper parent1Warper;
            final Photo alignedParent1;
		    final ColorLuma parent1Coloring;
		    {
                final Photo parent1Photo = firstPhoto;

                // alignPhoto clips the face rect against the bitmap's pixel bounds, so the photo
                // is put in absolute coordinates before alignment.
                parent1Photo.setCoordinatesMode(IFaceDetector.FaceCoordinatesMode.ABSOLUTE);
                alignedParent1 = alignPhoto(parent1Photo);
                parent1Coloring = g.averageNoseColor(alignedParent1);
                parent1Warper = FaceWarper.fromPhoto(alignedParent1);
		    }

            final FaceWarper parent2Warper;
            final Photo alignedParent2;
            final ColorLuma parent2Coloring;
            {
                final Photo parent2Photo = secondPhoto;

                parent2Photo.setCoordinatesMode(IFaceDetector.FaceCoordinatesMode.ABSOLUTE);
                alignedParent2 = alignPhoto(parent2Photo);
                parent2Coloring = g.averageNoseColor(alignedParent2);
                parent2Warper = FaceWarper.fromPhoto(alignedParent2);
            }

            final Bitmap babyBitmap;
            FaceResult baby;
            {
                try {
                    FaceResult babies[] = g.loadBabies(this.context);

                    // Each ARGB channel is averaged with integer division, so red 200 and 101 give
                    // 150; only the luma of the result is compared below.
                    ColorLuma desiredColoring = new ColorLuma(Color.argb(
                            (Color.alpha(parent1Coloring.color) + Color.alpha(parent2Coloring.color)) / 2,
                            (Color.red(parent1Coloring.color) + Color.red(parent2Coloring.color)) / 2,
                            (Color.green(parent1Coloring.color) + Color.green(parent2Coloring.color)) / 2,
                            (Color.blue(parent1Coloring.color) + Color.blue(parent2Coloring.color)) / 2));

                    baby = null;
                    int minDiff = Integer.MAX_VALUE;

                    // Keeps the first candidate with the smallest luma difference; a tie does not
                    // replace it because the test is strict.
                    for (FaceResult candidate : babies) {
                        int diff = Math.abs(candidate.info.luma - desiredColoring.luma);
                        if (diff < minDiff) {
                            baby = candidate;
                            minDiff = diff;
                        }
                    }

                    // If the face list is empty, baby stays null and this line throws, which
                    // is rethrown as RuntimeException.
                    InputStream stream = this.context.getAssets().open(baby.path);
                    babyBitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (Exception e) {
                    Log.e("WarpImageTask", "exception while loading the most similar json baby", e);

                    throw new RuntimeException(e);
                }
            }

            final FaceWarper babyWarper;
		    final Photo alignedBaby;
		    final FaceWarper[] warpers;
		    {
		        // The baby's face data serves as both the main and the second face and keeps its
		        // own coordinates mode; it then goes through the same alignPhoto as the parents.
		        final Photo babyPhoto = new Photo(babyBitmap, null, null,
                        baby.face, baby.face, baby.face.getCoordinatesMode(),
                        0.f);

                alignedBaby = alignPhoto(babyPhoto);
                babyWarper = FaceWarper.fromPhoto(alignedBaby);
		    }

            // The three lines below take the returned warpers in argument order: parent 1, parent
            // 2, baby.
            warpers = FaceWarper.average(parent1Warper, parent2Warper, babyWarper);

            final FaceWarper parent1ToAverage = warpers[0];
            final FaceWarper parent2ToAverage = warpers[1];
            final FaceWarper babyToAverage = warpers[2];

            final Bitmap parent1WarpImage = cropAndScale(parent1ToAverage);
            final Bitmap parent2WarpImage = cropAndScale(parent2ToAverage);
            final Bitmap babyWarpImage = cropAndScale(babyToAverage);

            // result is marked successful before any file is written; saveBitmap gives null for a
            // failed write, so a PhotoHolder can hold a bitmap with no file.
            result = new TaskResult(true, true, null);
            babyFaces = new BabyFaceSet(
                    new PhotoHolder(
                            alignedParent1.getBitmap(),
                            saveBitmap(alignedParent1.getBitmap(), g.parent1FaceFile(this.context))),
                    new PhotoHolder(
                            alignedParent2.getBitmap(),
                            saveBitmap(alignedParent2.getBitmap(), g.parent2FaceFile(this.context))),
                    new PhotoHolder(
                            babyWarpImage,
                            saveBitmap(babyWarpImage, g.babyWarpFile(this.context))),
                    new PhotoHolder(
                            parent1WarpImage,
                            saveBitmap(parent1WarpImage, g.parent1WarpFile(this.context))),
                    new PhotoHolder(
                            parent2WarpImage,
                            saveBitmap(parent2WarpImage, g.parent2WarpFile(this.context))));

            result.setData(babyFaces);
        } catch (MakeFaceException e) {
		    // alignPhoto throws this when the clipped face rect has no area; its message becomes
		    // the text of the failed result.
		    result = new TaskResult(true, false, e.getMessage());
        }

		return null;
	}

	/**
	 * Drops the rows above the warper's centre y and scales the rest to 480x480 without filtering;
	 * a 480x640 image with center.y 100 keeps 540 rows before scaling. A crop at or past the image
	 * height leaves a non-positive height, which createBitmap rejects. Each intermediate bitmap is
	 * recycled only when createBitmap returned a new one.
	 */
	private static Bitmap cropAndScale(final FaceWarper warper) {
		final Bitmap faceBitmap = warper.getImage();

		final Bitmap croppedBitmap;
		{
			int crop = (int)warper.center.y;
			if (crop > 0) {
				croppedBitmap = Bitmap.createBitmap(faceBitmap, 0, crop, faceBitmap.getWidth(), faceBitmap.getHeight() - crop );
				
				if (faceBitmap != croppedBitmap) {
					faceBitmap.recycle();								
				}
			} else {
				croppedBitmap = faceBitmap;						
			}			
		}
		
		
		// Lighter size;
		Bitmap scaledBitmap = 
				android.graphics.Bitmap.createScaledBitmap(croppedBitmap, 480, 480, false);
		if (croppedBitmap != scaledBitmap) {
            croppedBitmap.recycle();				
		}
		
		return  scaledBitmap;				
	}
	
	/**
	 * Returns null when SaveImageTask.writeJpeg reports failure.
	 */
	private static File saveBitmap(final Bitmap bitmap, final File destination) {
		if (SaveImageTask.writeJpeg(bitmap, destination)) {
			return destination;
		}

		return null;
	}	
	
	/**
	 * Levels a photo and crops it to its face. The eye and mouth tilt decide whether to rotate.
	 * The face rect, clipped to the bitmap, becomes the crop, which is then scaled to 480x640, and
	 * both faces are mapped by the same matrix.
	 */
	private Photo alignPhoto(final Photo photo) {
        final boolean rotate;
        final boolean crop;

        float eyePan = 180.0f * angleBetween(
                centerOf(photo.getFace().leftEyeRect),
                centerOf(photo.getFace().rightEyeRect));

        float mouthPan = 180.0f * angleBetween(
                photo.getFace().mouthPoints[0],
                photo.getFace().mouthPoints[1]);

        float pan = (eyePan + mouthPan) / 2.0f;
        rotate = Math.abs(pan) > 3.0f;

        final Photo sourcePhoto = photo;

        final Photo rotatedPhoto;

        // Only eyePan is used for the rotation, even though the threshold uses the mean of both
        // angles.
        if (rotate) {
            rotatedPhoto = new Photo(sourcePhoto, eyePan);
        } else {
            rotatedPhoto = sourcePhoto;
        }

        {
            RectF facePos = rotatedPhoto.getFace().faceRect;
            // intersect changes faceRect in place, so rotatedPhoto's own face data is altered as
            // well; the bounds stop at width-1 and height-1.
            facePos.intersect(new RectF(0, 0, rotatedPhoto.getBitmap().getWidth() - 1, rotatedPhoto.getBitmap().getHeight() - 1));

            Rect cropRect = new Rect();
            facePos.round(cropRect);
            crop = cropRect.width() > 0 && cropRect.height() > 0;

            if (!crop) {
                throw new MakeFaceException("incorrect facePos");
            }

            final Bitmap finalBitmap;
            Matrix matrix = new Matrix();
            // Separate x and y factors stretch the crop to exactly 480x640; a 240x400 crop is
            // scaled by 2.0 and 1.6.
            matrix.postScale((float)480 / (float)(cropRect.width()), (float)640 / (float)(cropRect.height()));

            finalBitmap = Bitmap.createBitmap(rotatedPhoto.getBitmap(), cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), matrix, true);
            // The translation is added after createBitmap, so the bitmap uses only the scale,
            // while the faces get the full mapping: shift by -left and -top, then scale, taking
            // original coordinates into the 480x640 output.
            matrix.preTranslate(-cropRect.left, -cropRect.top);

            IFaceDetector.Face foreTransformed = null;

            if (rotatedPhoto.getSecondFace() != null) {
                foreTransformed = new IFaceDetector.Face(rotatedPhoto.getSecondFace(), matrix);
            }

            IFaceDetector.Face backTransformed = new IFaceDetector.Face(rotatedPhoto.getFace(), matrix);
            // The main face rect is reset to the whole output, because the crop is the face.
            backTransformed.faceRect.set(0.0f, 0.0f, 479.f, 639.f);

            // Only a bitmap made by rotation is recycled; without rotation it is the caller's own
            // bitmap.
            if (rotate) {
                if (rotatedPhoto.getBitmap() != finalBitmap) {
                    rotatedPhoto.getBitmap()
                            .recycle();
                }
            }

            return new Photo(
                    finalBitmap,
                    null,
                    rotatedPhoto.getPictureType(),
                    backTransformed,
                    foreTransformed,
                    IFaceDetector.FaceCoordinatesMode.ABSOLUTE,
                    0.0f);
        }
	}

	private static PointF centerOf(RectF rect) {
		return new PointF(rect.centerX(), rect.centerY()); 
	}
	
	private static float angleBetween(final PointF p1, final PointF p2) {
		if (p1.x == p2.x) {
			return 0.0f;
		}
		
		// Returns half the atan2 angle in radians: p1 (0,10) and p2 (10,0) give atan2(10,10)/2 ≈
		// 0.39, which alignPhoto multiplies by 180 to about 70.7 before comparing it with 3.0.
		return (float)Math.atan2(p1.y - p2.y, p2.x - p1.x) / 2.0f;
	}

}
