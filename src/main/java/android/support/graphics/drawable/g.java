package android.support.graphics.drawable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import com.mobile.bizo.common.NetHelper;
import com.mobile.bizo.common.ShareHelper;
import com.mobile.bizo.makeababy2.ColorLuma;
import com.mobile.bizo.makeababy2.FaceResult;
import com.mobile.bizo.makeababy2.IFaceDetector;
import com.mobile.bizo.makeababy2.ImageFileResult;
import com.mobile.bizo.makeababy2.Photo;
import com.mobile.bizo.makeababy2.R;
import com.mobile.bizo.makeababy2.ResultsFileManager.ImageFiles;
import com.mobile.bizo.makeababy2.ShareTarget;
import com.mobile.bizo.makeababy2.TextSizeListener;
import com.mobile.bizo.widget.RelativePadding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's static helpers.
 */
public final class g {
    /**
     * Name of the private SharedPreferences file that holds the bonus, unlock and count keys.
     */
    private static final String PREFERENCES = "makeababy";
    /**
     * A saved result is "<prefix>_result.jpg". savedResults strips this suffix to find the parent
     * files with the same prefix.
     */
    private static final String RESULT_SUFFIX = "_result.jpg";

    private g() {
    }

    /**
     * Downloads an image into dir under a new name and returns its file.
     */
    public static File downloadImage(Uri uri, File dir) throws IOException {
        // The last path segment can be null, for example for a URI with no path, so "image" is
        // used instead.
        String name = uri.getLastPathSegment();
        // The millisecond prefix keeps repeated downloads of the same name apart, for example
        // "<millis>_photo.jpg".
        return NetHelper.download(null, uri, new File(dir, System.currentTimeMillis() + "_" + (name != null ? name : "image")));
    }

    /**
     * The average colour of the nose of the photo's face, which is in pixels.
     */
    public static ColorLuma averageNoseColor(Photo photo) {
        Bitmap bitmap = photo.getBitmap();
        Rect area = new Rect();
        // The nose is a float rectangle, and rounding turns it into whole-pixel bounds.
        photo.getFace().noseRect.round(area);
        // intersect clips the nose to the bitmap. When there is no overlap it leaves the area
        // unchanged, so the whole bitmap is used instead.
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            area.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        int[] pixels = new int[area.width() * area.height()];
        // The stride is the area's width, so the pixels are packed row after row with no gaps.
        bitmap.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        // The sums are long because 255 times more than about 8.4 million pixels would overflow an
        // int.
        long red = 0, green = 0, blue = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        // Integer division truncates, so red values 255 and 0 average to 127.
        return new ColorLuma(Color.rgb((int) (red / pixels.length), (int) (green / pixels.length), (int) (blue / pixels.length)));
    }

    /**
     * The bundled babies, from assets/babies/babies.txt: per line the image's asset path, its skin
     * colour and its face in the image's pixels, as the file's header explains.
     */
    public static FaceResult[] loadBabies(Context context) throws IOException {
        List<FaceResult> babies = new ArrayList<FaceResult>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("babies/babies.txt"), "UTF-8"));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.trim().split("\\s+");
                // Blank lines and lines whose first character is '#' are skipped. A '#' after
                // leading spaces is not skipped.
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // After the path and the colour, each line needs 34 numbers, indices 0 to 33.
                // Fewer throws ArrayIndexOutOfBoundsException, and any extra numbers are ignored.
                float[] v = new float[fields.length - 2];
                for (int i = 0; i < v.length; i++) {
                    // A field that is not a number throws NumberFormatException and stops the
                    // whole load.
                    v[i] = Float.parseFloat(fields[i + 2]);
                }
                // The numbers are read in order: two rectangles, three points, two rectangles, six
                // points. Each rectangle is left, top, right, bottom and each point is x, y. The
                // confidence is fixed at 0.8.
                IFaceDetector.Face face = new IFaceDetector.Face(0.8f, new RectF(v[0], v[1], v[2], v[3]), new RectF(v[4], v[5], v[6], v[7]),
                        points(v, 8, 3), new RectF(v[14], v[15], v[16], v[17]), new RectF(v[18], v[19], v[20], v[21]), points(v, 22, 6),
                        IFaceDetector.FaceCoordinatesMode.ABSOLUTE);
                // parseColor throws IllegalArgumentException on an unknown colour.
                babies.add(new FaceResult(fields[0], face, new ColorLuma(Color.parseColor(fields[1]))));
            }
        } finally {
            // Closes the asset even when a line fails to parse.
            reader.close();
        }
        return babies.toArray(new FaceResult[babies.size()]);
    }

    /**
     * Reads count points as x, y pairs starting at index from. For example, from 8 and count 3 use
     * values 8 to 13.
     */
    private static PointF[] points(float[] values, int from, int count) {
        PointF[] points = new PointF[count];
        for (int i = 0; i < count; i++) {
            points[i] = new PointF(values[from + 2 * i], values[from + 2 * i + 1]);
        }
        return points;
    }

    private static File resultsDirectory() {
        // This is the shared external Pictures folder, not app-private storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakeABaby");
    }

    /**
     * The saved results, newest first; a result whose parent photos are gone is left out.
     */
    public static List<ImageFiles> savedResults() {
        List<ImageFiles> results = new ArrayList<ImageFiles>();
        // list() returns null when the folder is missing or unreadable, and the result is then
        // empty.
        String[] names = resultsDirectory().list();
        if (names != null) {
            // Sorts names in reverse lexicographic order. This is newest first only as far as the
            // prefixes sort by age.
            Arrays.sort(names, Collections.reverseOrder());
            for (String name : names) {
                if (name.endsWith(RESULT_SUFFIX)) {
                    // For example, "abc_result.jpg" gives prefix "abc", whose parents are
                    // "abc_parent1.jpg" and "abc_parent2.jpg".
                    String prefix = name.substring(0, name.length() - RESULT_SUFFIX.length());
                    ImageFiles files = new ImageFiles(resultFile(prefix).file, parent1File(prefix).file, parent2File(prefix).file);
                    if (files.parent1File.exists() && files.parent2File.exists()) {
                        results.add(files);
                    }
                }
            }
        }
        return results;
    }

    /** The file for a saved result. */
    public static ImageFileResult resultFile(String prefix) {
        return resultsFile(prefix + RESULT_SUFFIX);
    }

    /** The file for a saved result's first parent. */
    public static ImageFileResult parent1File(String prefix) {
        return resultsFile(prefix + "_parent1.jpg");
    }

    /** The file for a saved result's second parent. */
    public static ImageFileResult parent2File(String prefix) {
        return resultsFile(prefix + "_parent2.jpg");
    }

    /** The file for the picture being shared, which other apps read. */
    public static ImageFileResult shareFile() {
        // The name is fixed, so each share overwrites the previous picture.
        return resultsFile("share.jpg");
    }

    private static ImageFileResult resultsFile(String name) {
        File directory = resultsDirectory();
        // Checked on every call, so each lookup reflects the current storage state. On failure the
        // file is null and the message says why.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new ImageFileResult(null, "The storage is not available.");
        }
        // mkdirs returns false for a folder that already exists, so isDirectory is checked first.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return new ImageFileResult(null, "Cannot create " + directory.getPath());
        }
        return new ImageFileResult(new File(directory, name), null);
    }

    /** The aligned photo of the first parent. */
    public static File parent1FaceFile(Context context) {
        // These names are fixed in app-private storage, so each run overwrites the files of the
        // previous one.
        return new File(context.getFilesDir(), "parent1Face.jpg");
    }

    /** The aligned photo of the second parent. */
    public static File parent2FaceFile(Context context) {
        return new File(context.getFilesDir(), "parent2Face.jpg");
    }

    /** The warped baby. */
    public static File babyWarpFile(Context context) {
        return new File(context.getFilesDir(), "babyWarp.jpg");
    }

    /** The warped first parent. */
    public static File parent1WarpFile(Context context) {
        return new File(context.getFilesDir(), "parent1Warp.jpg");
    }

    /** The warped second parent. */
    public static File parent2WarpFile(Context context) {
        return new File(context.getFilesDir(), "parent2Warp.jpg");
    }

    /** The blended child. */
    public static File morphFile(Context context) {
        return new File(context.getFilesDir(), "morph.jpg");
    }

    /** Where a raw resource is copied to. */
    public static File rawResourceFile(Context context, int rawId) {
        // The file is named after the resource entry, so a resource named "model" is copied to
        // "model.dat".
        return new File(context.getFilesDir(), context.getResources().getResourceEntryName(rawId) + ".dat");
    }

    /** The size of a raw resource, which is stored uncompressed. */
    public static long rawResourceSize(Context context, int rawId) {
        // openRawResourceFd fails for a compressed resource, so this works only for resources
        // stored uncompressed.
        AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(rawId);
        try {
            return descriptor.getLength();
        } finally {
            // The length has already been read, so a failure to close is ignored.
            try {
                descriptor.close();
            } catch (IOException e) {
            }
        }
    }

    /** Copies a raw resource to destination and returns it. */
    public static File copyRawResource(Context context, int rawId, File destination) throws IOException {
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            // Opened inside the outer try so the input is closed even when the destination cannot
            // be opened. An existing file is overwritten.
            OutputStream out = new FileOutputStream(destination);
            try {
                // Reads 64 KiB at a time. A read may fill less than the buffer, so only count
                // bytes are written.
                byte[] buffer = new byte[65536];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return destination;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Records whether the invite bonus was earned. */
    public static void b(Context context, boolean bonus) {
        // apply() writes to disk in the background but updates the in-memory value at once, so r
        // sees the change immediately.
        preferences(context).edit().putBoolean("bonus", bonus).apply();
    }

    /** Whether the invite bonus was earned. */
    public static boolean r(Context context) {
        return preferences(context).getBoolean("bonus", false);
    }

    /** Records that the full version is unlocked. */
    public static void p(Context context) {
        // This only ever sets true, and nothing in this class clears it.
        preferences(context).edit().putBoolean("unlocked", true).apply();
    }

    /** Whether the full version is unlocked. */
    public static boolean q(Context context) {
        return preferences(context).getBoolean("unlocked", false);
    }

    /** The count kept under key. */
    public static int d(Context context, int key) {
        // The key is "count" plus the number, so key 3 is stored as "count3". An unset count reads
        // as 0.
        return preferences(context).getInt("count" + key, 0);
    }

    /** Adds one to the count kept under key. */
    public static synchronized void e(Context context, int key) {
        // Synchronized so two calls in this process cannot both read the same count and lose an
        // increment. d itself is not synchronized.
        preferences(context).edit().putInt("count" + key, d(context, key) + 1).apply();
    }

    /** The folder for camera photos, made if needed; the camera FileProvider shares it. */
    public static File cameraDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "camera");
        // The mkdirs result is not checked; it is false when the folder already exists.
        directory.mkdirs();
        return directory;
    }

    /** The apps that can share a picture, Instagram, Facebook, Google+, e-mail and MMS in turn. */
    public static List<ShareTarget> shareTargets(Context context, Uri image) {
        return ShareHelper.getShareOptions(context, image, context.getString(R.string.app_name), context.getString(R.string.ba2_share_description));
    }

    /** Sharing with any app that takes a picture; its intent is null when none can. */
    public static ShareTarget otherShareTarget(Context context, Uri image) {
        return ShareHelper.getOtherShareOption(context, image, context.getString(R.string.app_name), context.getString(R.string.ba2_share_description));
    }

    /**
     * Sets the padding to the given fractions of the view's width (left, right) and height (top,
     * bottom); "all" stands in for an unset side and a side with neither keeps its padding.
     */
    public static void setRelativePadding(TextView view, int width, int height, RelativePadding padding) {
        // A null padding leaves all four sides unchanged.
        if (padding == null) {
            return;
        }
        // setPadding takes left, top, right, bottom. Horizontal sides scale with the width and
        // vertical sides with the height.
        view.setPadding(side(padding.left, padding.all, width, view.getPaddingLeft()),
                side(padding.top, padding.all, height, view.getPaddingTop()),
                side(padding.right, padding.all, width, view.getPaddingRight()),
                side(padding.bottom, padding.all, height, view.getPaddingBottom()));
    }

    private static int side(Float value, Float all, int size, int current) {
        Float fraction = value != null ? value : all;
        // Truncates toward zero, so 0.1 of a 455-pixel width gives 45.
        return fraction != null ? (int) (fraction * size) : current;
    }

    /**
     * Fits the text into the view's padded box, see the seven-argument form.
     */
    public static void fitTextSize(TextView view, float maxSize, int maxLines, TextSizeListener listener) {
        // Passes no width or height override and leaves fitOnlyHeight off, so long words must fit
        // too.
        fitTextSize(view, null, null, maxSize, maxLines, false, listener);
    }

    /**
     * Sets the largest text size, in sp and at most maxSize, at which the text fits the padded box
     * (width and height override the view's own when given) in at most maxLines lines, then tells
     * the listener. With fitOnlyHeight a word wider than the box may overflow it. Nothing happens
     * while the view has no size, as when called from its constructor.
     */
    public static void fitTextSize(TextView view, Integer width, Integer height, float maxSize, int maxLines, boolean fitOnlyHeight,
                         TextSizeListener listener) {
        CharSequence text = view.getText();
        // Sizes are in pixels. The padding is removed so the text is fitted to the inner box.
        int boxWidth = (width != null ? width : view.getWidth()) - view.getPaddingLeft() - view.getPaddingRight();
        int boxHeight = (height != null ? height : view.getHeight()) - view.getPaddingTop() - view.getPaddingBottom();
        // A view not yet laid out has zero size. Returning here keeps the current text size and
        // does not tell the listener.
        if (text == null || boxWidth <= 0 || boxHeight <= 0 || maxSize <= 0 || view.getPaint() == null) {
            return;
        }
        // Measures with a copy so that trial sizes never change the view's own paint.
        TextPaint paint = new TextPaint(view.getPaint());
        // scaledDensity converts sp to pixels and includes the user's font scale.
        float scale = view.getResources().getDisplayMetrics().scaledDensity;
        float size = maxSize;
        // The largest size is tried first, so text that fits at maxSize needs no search.
        if (!fits(view, text, paint, size * scale, boxWidth, boxHeight, maxLines, fitOnlyHeight)) {
            // 1 sp is the floor: if nothing fits, 1 sp is used even though the text overflows.
            float low = 1f;
            size = low;
            // Halves the interval until it is under a quarter sp, keeping the largest size that fits.
            for (float high = maxSize; high - low > 0.25f; ) {
                // For example, maxSize 24 starts a 23 sp interval, and seven halvings bring it to
                // about 0.18 sp, so the search does at most seven more layouts.
                float middle = (low + high) / 2f;
                if (fits(view, text, paint, middle * scale, boxWidth, boxHeight, maxLines, fitOnlyHeight)) {
                    low = size = middle;
                } else {
                    high = middle;
                }
            }
        }
        // getTextSize is in pixels. The 0.1-pixel tolerance avoids a relayout when the size barely
        // changes.
        if (Math.abs(view.getTextSize() - size * scale) > 0.1f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (listener != null) {
            // The listener is told in sp on every completed run, even when the size was left as it
            // was.
            listener.onTextSizeChanged(size);
        }
    }

    private static boolean fits(TextView view, CharSequence text, TextPaint paint, float sizePx, int width, int height,
                                int maxLines, boolean fitOnlyHeight) {
        // This changes the shared copy, so each trial sets its own size first.
        paint.setTextSize(sizePx);
        // Built with the view's line spacing and font padding so its height matches what the view
        // would draw.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
        // Too many lines or too much height at this size fails at once.
        if (layout.getLineCount() > maxLines || layout.getHeight() > height) {
            return false;
        }
        // Width is checked only when fitOnlyHeight is off. A line reported wider than the box
        // fails the size.
        for (int line = 0; !fitOnlyHeight && line < layout.getLineCount(); line++) {
            if (layout.getLineWidth(line) > width) {
                return false;
            }
        }
        return true;
    }
}
