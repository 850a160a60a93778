/*
 * Builds a shareable composite image in the background and reports it through TaskCallback. The
 * main photo sits on the right. The left and right photos are stacked at half its height in a
 * column on the left. A caption bar runs above and a text bar below. The result is written as a
 * JPEG. Bitmaps that the task itself decoded are recycled at the end. A result that finishes
 * before any listener is set is kept, and setListener hands it over later.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import java.io.File;

public final class WatermarkTask extends AsyncTask<Void, Void, Void> implements ImageTask {
    private Context context;

    private PhotoHolder mainPhoto;
    private PhotoHolder leftPhoto;
    private PhotoHolder rightPhoto;

    private TaskCallback listener;
    private TaskResult result;

    private String titleText;
    private String fallbackText;

    public WatermarkTask(Context context, PhotoHolder mainPhoto, PhotoHolder leftPhoto, PhotoHolder rightPhoto) {
        this.context = context;
        titleText = context.getString(R.string.default_share_text);
        fallbackText = context.getString(R.string.message_save_image_error);
        this.mainPhoto = mainPhoto;
        this.leftPhoto = leftPhoto;
        this.rightPhoto = rightPhoto;
    }

    @Override
    public void start() {
        // An AsyncTask executes only once, so start must not be called twice on the same instance.
        execute((Void)null);
    }

    @Override
    public void setListener(TaskCallback listener) {
        // Setting a listener always reports progress first, so the spinner shows even when a
        // finished result follows at once.
        this.listener = listener;
        if (listener != null) {
            listener.onProgress(titleText);
            // Only a result that onPostExecute kept for want of a listener is handed over, once.
            if (getStatus() == Status.FINISHED && result != null && result.isSuccess()) {
                listener.onTaskFinished(this, result, null);
                // The listener and the result are cleared after delivery, so the same result is
                // not reported twice.
                this.listener = null;
                result = null;
            }
        }
    }

    /**
     * Returns true only when the bitmap is decoded here, so the caller knows which bitmaps it must
     * recycle; a failed decode leaves null.
     */
    private static boolean loadBitmap(PhotoHolder photo) {
        if (photo.getBitmap() == null || photo.getBitmap().isRecycled()) {
            photo.setBitmap(BitmapFactory.decodeFile(photo.getFile().getAbsolutePath()));
            return true;
        }
        return false;
    }

    private static void recycleBitmap(PhotoHolder photo) {
        photo.getBitmap().recycle();
        photo.setBitmap(null);
    }

    /**
     * Measures at size 48, then scales linearly to fill the target width; text 240 px wide with a
     * target of 960 gives size 192. The paint keeps that size, and callers read it back.
     */
    private static int measureTextHeight(final Paint titlePaint, float targetWidth, String title) {
        float textSize = 48;
        titlePaint.setTextSize(textSize);
        Rect textBounds = new Rect();
        titlePaint.getTextBounds(title, 0, title.length(), textBounds);
        textSize = targetWidth * textSize / textBounds.width();
        titlePaint.setTextSize(textSize);
        titlePaint.getTextBounds(title, 0, title.length(), textBounds);
        return textBounds.height();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (listener != null) {
            listener.onProgress(titleText);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // With no listener, the result stays stored for setListener to deliver.
        if (listener != null) {
            listener.onTaskFinished(this, result, null);
            listener = null;
            result = null;
        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        boolean destroyMain = loadBitmap(mainPhoto);
        boolean destroyLeft = loadBitmap(leftPhoto);
        boolean destroyRight = loadBitmap(rightPhoto);
        // A photo that cannot be decoded ends the task with the failure message.
        if (mainPhoto.getBitmap() == null || leftPhoto.getBitmap() == null || rightPhoto.getBitmap() == null) {
            // This early return skips the recycling at the end.
            this.result = new TaskResult(true, false, fallbackText);
            return null;
        }

        // Scales each side photo to half the main photo's height; with a main height of 1000, an
        // 800x600 photo scales by 0.833 to a width of 666.
        float leftScale = 0.5f * mainPhoto.getBitmap().getHeight() / leftPhoto.getBitmap().getHeight();
        float rightScale = 0.5f * mainPhoto.getBitmap().getHeight() / rightPhoto.getBitmap().getHeight();
        int leftWidth = (int) (leftPhoto.getBitmap().getWidth() * leftScale);
        int rightWidth = (int) (rightPhoto.getBitmap().getWidth() * rightScale);
        // The side column is as wide as the wider of the two scaled photos; the narrower one is
        // centered within it.
        int sideWidth = Math.max(leftWidth, rightWidth);

        Paint titlePaint = new Paint();
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(Color.WHITE);

        // The margin is 5% of the main width on each side, taken out of the text's width limit.
        int margin = (int) (0.05f * mainPhoto.getBitmap().getWidth());
        float titleMaxWidth = mainPhoto.getBitmap().getWidth() + sideWidth - 2 * margin;

        // Adds 25 px of padding, which matches the 25 px baseline offsets used when drawing.
        int textHeight1 = measureTextHeight(titlePaint, titleMaxWidth, "http://app-website.example") + 25;
        float textSize1 = titlePaint.getTextSize();

        int textHeight2 = measureTextHeight(titlePaint, titleMaxWidth, context.getString(R.string.auto_scale_info_bar)) + 25;
        float textSize2 = titlePaint.getTextSize();

        // The taller bar height and the smaller text size are used, so both strings fit the width
        // in bars of the same height.
        int titleHeight = Math.max(textHeight1, textHeight2);
        titlePaint.setTextSize(Math.min(textSize1, textSize2));

        Bitmap resultBitmap = Bitmap.createBitmap(sideWidth + mainPhoto.getBitmap().getWidth(),
                mainPhoto.getBitmap().getHeight() + 2 * titleHeight,
                mainPhoto.getBitmap().getConfig());
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.BLACK);
        // The caption is centered horizontally, with its baseline 25 px above the bottom of the
        // top bar.
        resultCanvas.drawText(context.getString(R.string.auto_scale_info_bar), resultBitmap.getWidth() / 2, titleHeight - 25, titlePaint);

        // The left photo fills the upper half of the side column, and the right photo fills the
        // lower half.
        resultCanvas.drawBitmap(leftPhoto.getBitmap(), null, new Rect(
                (sideWidth - leftWidth) / 2,
                titleHeight,
                (sideWidth + leftWidth) / 2,
                mainPhoto.getBitmap().getHeight() / 2 + titleHeight), null);

        resultCanvas.drawBitmap(rightPhoto.getBitmap(), null, new Rect(
                (sideWidth - rightWidth) / 2,
                mainPhoto.getBitmap().getHeight() / 2 + titleHeight,
                (sideWidth + rightWidth) / 2,
                mainPhoto.getBitmap().getHeight() + titleHeight), null);

        resultCanvas.drawBitmap(mainPhoto.getBitmap(),
                sideWidth,
                titleHeight,
                null);

        resultCanvas.drawText("http://app-website.example", resultBitmap.getWidth() / 2, resultBitmap.getHeight() - 25, titlePaint);

        // An error message from the file result, or a failed JPEG write, leaves the image file
        // null.
        ImageFileResult fileResult = android.support.graphics.drawable.g.shareFile();
        File image;
        if (fileResult.errorMessage != null) {
            image = null;
        } else {
            image = fileResult.file;
            if (!SaveImageTask.writeJpeg(resultBitmap, image)) {
                image = null;
            }
        }

        PhotoHolder result = new PhotoHolder(resultBitmap, image);
        // Without a file, the result carries the error message instead of the image data.
        if (!result.hasFile()) {
            this.result = new TaskResult(true, false, fallbackText);
        } else {
            this.result = new TaskResult(true, true, null);
            this.result.setData(result);
        }

        // Only bitmaps loaded by this task are recycled; bitmaps that came in already loaded
        // remain the holders' own.
        if (destroyMain) {
            recycleBitmap(mainPhoto);
        }
        if (destroyLeft) {
            recycleBitmap(leftPhoto);
        }
        if (destroyRight) {
            recycleBitmap(rightPhoto);
        }
        return null;
    }

}
