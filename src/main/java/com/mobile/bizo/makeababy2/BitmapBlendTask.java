/*
 * Blends several bitmaps of the same size into one weighted average on a background thread, saves
 * the blend as a JPEG and hands a PhotoHolder to a TaskCallback. doInBackground builds the image
 * row by row and stores a TaskResult. onPostExecute delivers it on the UI thread if a listener is
 * set; otherwise setListener delivers it when a listener arrives later. Each path clears the
 * listener and the result after delivering, so a result is reported at most once.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import java.io.File;

public final class BitmapBlendTask extends AsyncTask<Void, Integer, Object> implements ImageTask
{
    /**
     * Every bitmap is read using the first one's width and height, so each one must be at least
     * that large or getPixels throws.
     */
    private Bitmap[] bitmaps;
    /**
     * Holds one weight per bitmap, on any scale. The constructor keeps a reference rather than a
     * copy, so the general path's in-place normalising also changes the array the caller passed
     * in.
     */
    private float[] weights;
    
    private TaskCallback listener;
    
    /**
     * Set in doInBackground and kept until it is delivered once, either by onPostExecute or by a
     * later setListener.
     */
    private TaskResult result;
    
    private Context context;
    /**
     * The same saving text is sent with every progress report; no percentage is passed on.
     */
    private String message;
    
    public BitmapBlendTask(Context context, Bitmap[] bitmaps, float[] weights)
    {
        this.context = context;
        this.message = context.getString(R.string.b_saving_your_photo);
        
        this.bitmaps = bitmaps;
        this.weights = weights;
    }
    
    @Override
    public final void start()
    {
        // An AsyncTask can be executed only once, so start must not be called twice on the same
        // instance.
        this.execute((Void) null);
    }
    
    @Override
    public final void setListener(TaskCallback listener)
    {
        this.listener = listener;
        // A late listener still receives progress and, if the task already succeeded and
        // onPostExecute found no listener, the result straight away, once.
        if(listener != null)
        {
            listener.onProgress(message);
            
            if(getStatus() == Status.FINISHED && result != null && result.isSuccess())
            {
                listener.onTaskFinished(this, result, null);
                this.listener = null;
                result = null;
            }
        }
    }
    
    @Override
    protected final void onProgressUpdate(Integer... progress)
    {
        if(listener != null)
        {
            listener.onProgress(message);
        }
    }
    
    @Override
    protected final void onPostExecute(Object item)
    {
        if(listener != null)
        {
            // Runs on the UI thread after doInBackground. If no listener is set yet, the result
            // stays in the field for setListener to deliver.
            listener.onTaskFinished(this, result, null);
            listener = null;
            result = null;
        }
    }
    
    /**
     * Merge photos of child using the normalized weights.
     */
    @Override
    protected final Object doInBackground(Void... params)
    {
    	Bitmap blendedBitmap;

    	// Three bitmaps take a fixed path that computes the fractions into locals and leaves the
    	// weights array unchanged. Any other count uses the general loop below.
    	if(bitmaps.length==3){
	        Bitmap bitmap0 = bitmaps[0];
	        Bitmap bitmap1 = bitmaps[1];
	        Bitmap bitmap2 = bitmaps[2];
	        
	        float weight0 = weights[0];
	        float weight1 = weights[1];
	        float weight2 = weights[2];
	        // Example: weights 1, 1 and 2 give a total of 4 and alphas of 0.25, 0.25 and 0.5. If
	        // every weight is zero, each alpha is NaN and the int casts below yield 0.
	        float totalWeight = weight0 + weight1 + weight2;
	        float alpha0 = weight0 / totalWeight;
	        float alpha1 = weight1 / totalWeight;
	        float alpha2 = weight2 / totalWeight;
	        // RGB_565 stores 16 bits per pixel with no alpha, so the alpha computed below is
	        // dropped and the colours are reduced when the row is written.
	        blendedBitmap = Bitmap.createBitmap(bitmap0.getWidth(), bitmap0.getHeight(), Bitmap.Config.RGB_565);
	        
	        // pixels0 is reused to hold the blended row. This works because each x reads index x
	        // of all three buffers before overwriting it.
	        int[] pixels0 = new int[blendedBitmap.getWidth()];
	        int[] pixels1 = new int[blendedBitmap.getWidth()];
	        int[] pixels2 = new int[blendedBitmap.getWidth()];
	        for (int y = 0; y < blendedBitmap.getHeight(); ++y)
	        {
	            bitmap0.getPixels(pixels0, 0, pixels0.length, 0, y, pixels0.length, 1);
	            bitmap1.getPixels(pixels1, 0, pixels1.length, 0, y, pixels1.length, 1);
	            bitmap2.getPixels(pixels2, 0, pixels2.length, 0, y, pixels2.length, 1);
	            
	            for (int x = 0; x < pixels0.length; ++x)
	            {
	                int a, r, g, b;
	                
	                // Each channel is a weighted sum truncated by the cast. With non-negative
	                // weights the fractions sum to 1, so results stay within 0 to 255. Example:
	                // red values 100, 200 and 40 with alphas 0.25, 0.25 and 0.5 give 25 + 50 + 20
	                // = 95.
	                a = (int) (Color.alpha(pixels0[x]) * alpha0 + Color.alpha(pixels1[x]) * alpha1 + Color.alpha(pixels2[x]) * alpha2);
	                r = (int) (Color.red(pixels0[x]) * alpha0 + Color.red(pixels1[x]) * alpha1 + Color.red(pixels2[x]) * alpha2);
	                g = (int) (Color.green(pixels0[x]) * alpha0 + Color.green(pixels1[x]) * alpha1 + Color.green(pixels2[x]) * alpha2);
	                b = (int) (Color.blue(pixels0[x]) * alpha0 + Color.blue(pixels1[x]) * alpha1 + Color.blue(pixels2[x]) * alpha2);
	                pixels0[x] = Color.argb(a, r, g, b);
	            }
	            blendedBitmap.setPixels(pixels0, 0, pixels0.length, 0, y, pixels0.length, 1);
	        }
    	}
    	else{
    			// normalize weights
    	        Bitmap[] bmaps = bitmaps;
    	        float[] weights = this.weights;
    	        float sum = 0.0f;
    	        
    	        for (float weight : weights)
    	        {
    	            sum += weight;
    	        }
    	        
    	        for(int i = 0; i < weights.length; i++) {
    	        	// Example: weights 2, 3 and 5 sum to 10 and become 0.2, 0.3 and 0.5. A zero
    	        	// sum would make the weights NaN or infinite.
    	        	weights[i] /= sum;
    	        }
    	        
    	        blendedBitmap = Bitmap.createBitmap(bmaps[0].getWidth(), bmaps[0].getHeight(), Bitmap.Config.RGB_565);
    	        
    	        // pixels holds the current source row, and blendedPixels accumulates the weighted
    	        // sums for that row.
    	        int[] pixels = new int[blendedBitmap.getWidth()];
    	        int[] blendedPixels = new int[blendedBitmap.getWidth()];
    	        for (int y = 0; y < blendedBitmap.getHeight(); ++y)
    	        {
    	            for (int x = 0; x < blendedPixels.length; ++x)
    	            {
    	                // Clears the previous row's sums; without this, each row would add on top
    	                // of the one before it.
    	                blendedPixels[x] = 0;
    	            }
    	            
    	            for (int i = 0; i < bmaps.length; ++i)
    	            {
    	                Bitmap bmap = bmaps[i];
    	                float weight = weights[i];
    	                
    	                bmap.getPixels(pixels, 0, pixels.length, 0, y, pixels.length, 1);
    	                
    	                for (int x = 0; x < pixels.length; ++x)
    	                {
    	                    int current = blendedPixels[x];
    	                    int a, r, g, b;
    	                    
    	                    // Each term is truncated before it is added, unlike the three-bitmap
    	                    // path. Example: two sources with red 101 and weight 0.5 each give 50
    	                    // + 50 = 100, not 101.
    	                    a = Color.alpha(current) + (int) (Color.alpha(pixels[x]) * weight);
    	                    r = Color.red(current) + (int) (Color.red(pixels[x]) * weight);
    	                    g = Color.green(current) + (int) (Color.green(pixels[x]) * weight);
    	                    b = Color.blue(current) + (int) (Color.blue(pixels[x]) * weight);
    	                    // The running sums are carried packed with Color.argb and unpacked on
    	                    // the next source, which holds only while each channel stays within 0
    	                    // to 255.
    	                    blendedPixels[x] = Color.argb(a, r, g, b);
    	                }
    	            }
    	            blendedBitmap.setPixels(blendedPixels, 0, blendedPixels.length, 0, y, blendedPixels.length, 1);
    	        }
    	}
        // The result is marked successful before the file is written, so a failed JPEG write still
        // yields success.
        result = new TaskResult(true, true, null);
        File out = android.support.graphics.drawable.g.morphFile(context);
        // writeJpeg's boolean decides whether the holder keeps the file; on false it holds only
        // the in-memory bitmap with a null file.
        result.setData(new PhotoHolder(blendedBitmap, SaveImageTask.writeJpeg(blendedBitmap, out) ? out : null));
        // The return value is ignored; onPostExecute reads the result field instead.
        return null;
    }
}
