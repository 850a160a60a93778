package com.mobile.bizo.makeababy2;

import android.support.graphics.drawable.g;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Makes sure the internal predictor file matches the raw resource, then initialises the detector
 * from it.
 */
final class ShapePredictorInitTask implements Runnable
{
    private OpenCvLoaderCallback loader;
    
    ShapePredictorInitTask(OpenCvLoaderCallback loader)
    {
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        // saving and warping mark the attempt started and finished; busy tells success
        // apart from failure.
        loader.activity.saving.set(true);
        try
        {
            File internalFile = g.rawResourceFile(loader.activity, R.raw.sp68);
            long sourceFileSize = g.rawResourceSize(loader.activity, R.raw.sp68);
            
            /* copy the shape predictor again if the internal copy is missing or differs in size */
            if(sourceFileSize != internalFile.length() || internalFile.length() == 0)
            {
            	Log.i("test", "Copying sp.dat");
                internalFile = g.copyRawResource(loader.activity, R.raw.sp68, g.rawResourceFile(loader.activity, R.raw.sp68));
            }
            loader.activity.tempFile = internalFile;
            // Initialised only after tempFile is set, from that same path.
            DlibFaceDetector.init(loader.activity.tempFile.getAbsolutePath());
            loader.activity.busy.set(true);
        }
        catch (IOException e)
        {
            Log.e("MainActivity", "Error while copying shape predictor", e);
            // busy is false on an IO failure, and warping is still set below.
            loader.activity.busy.set(false);
        }
        loader.activity.warping.set(true);
    }
}
