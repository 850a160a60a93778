/*
 * Decodes a list of image files into bitmaps on a background thread and hands the array to a
 * TaskCallback. Callers call start once and attach a listener through setListener, either before
 * or after the work ends. The result is delivered at most once and then dropped together with the
 * listener.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

public final class BitmapLoadTask extends AsyncTask<Void, Void, Void>
        implements ImageTask
{
    private TaskCallback listener;
    private File[] files;
    private String message;
    private TaskResult result;

    public BitmapLoadTask(Context context, File[] files)
    {
        this.message = context.getString(R.string.loading_image_from_gallery_msg);
        this.files = files;
    }

    @Override
    public final void start()
    {
        // AsyncTask allows execute only once per instance, so start must not be called a second
        // time.
        execute(new Void[]{null});
    }

    @Override
    public final void setListener(TaskCallback listener)
    {
        // A listener attached after onPostExecute found none gets the result at once, and only
        // once; until then onPostExecute hands it over.
        this.listener = listener;
        if (listener != null)
        {
            listener.onProgress(this.message);
            if ((getStatus() == Status.FINISHED) && (this.result != null) && (this.result.isSuccess()))
            {
                listener.onTaskFinished(this, this.result, null);
                this.listener = null;
                this.result = null;
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Void[] params)
    {
        if (this.listener != null)
            this.listener.onProgress(this.message);
    }

    @Override
    protected final void onPostExecute(Void unused)
    {
        // With no listener attached, the result stays stored so that setListener can deliver it
        // later.
        if (this.listener != null)
        {
            this.listener.onTaskFinished(this, this.result, null);
            this.listener = null;
            this.result = null;
        }
    }

    @Override
    protected final Void doInBackground(Void[] params)
    {
        Bitmap[] bitmaps = new Bitmap[this.files.length];
        for (int i = 0; i < this.files.length; i++)
        {
            String path = this.files[i].getAbsolutePath();

            // decodeFile returns null for a file it cannot read or decode, which leaves that slot
            // null. The result is built the same way either way.
            bitmaps[i] = BitmapFactory.decodeFile(path);
        }
        this.result = new TaskResult(true, true, null);
        this.result.setData(bitmaps);
        return null;
    }
}
