/*
 * Holds app-wide ad state in static fields, plus stateless geometry helpers for PointF, RectF,
 * Matrix and Bitmap. init stores the activity, creates and loads a banner and an interstitial, and
 * must run before refreshBanner, showInterstitial or shouldShowAd, because those dereference the
 * static fields. Banner and interstitial work is posted to the activity's UI thread. The scale and
 * clamp helpers change their arguments in place, while transformPoints and the copy helpers build
 * new PointF objects and leave the source arrays as they were.
 */
package com.mobile.bizo.makeababy2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager {
    /**
     * Set only by init; until then every static ad method throws NullPointerException when it
     * reaches this field or the ad fields.
     */
    private static MainActivity activity;
    private static AdView bannerAd;
    private static FrameLayout.LayoutParams bannerLayoutParams;

    private final int index;
    private final android.support.v4.d.g[] items;

    static InterstitialAd interstitialAd;

    public static void init(MainActivity activity){
        AdManager.activity = activity;

        // Create the adView.
        AdView adBanner = new AdView(activity);
        adBanner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adBanner.setAdSize(AdSize.BANNER);
        adBanner.refreshDrawableState();

        AdManager.bannerAd = adBanner;
        AdManager.bannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // The banner starts loading before it is handed to AdVisibilityRunnable with enabled
        // false; refreshBanner later posts the same banner with true.
        adBanner.loadAd(buildAdRequest());
        AdManager.attachBanner(adBanner, false);

        AdManager.interstitialAd = new InterstitialAd(activity);
        AdManager.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdManager.interstitialAd.loadAd(buildAdRequest());
    }

    static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
            .build();
    }

    public static AdView getBannerAd() {
        return AdManager.bannerAd;
    }

    public static FrameLayout.LayoutParams getBannerLayoutParams() {
        return AdManager.bannerLayoutParams;
    }

    public static void refreshBanner() {
        AdManager.attachBanner(AdManager.bannerAd, true);
    }

    private static void attachBanner(final AdView bannerAd, boolean enabled) {
        AdManager.activity.runOnUiThread(new AdVisibilityRunnable(bannerAd, enabled));
    }

    /**
     * An interstitial is shown only once one has loaded.
     */
    static boolean shouldShowAd() {
        return AdManager.interstitialAd.isLoaded();
    }

    /**
     * Moves each point into [0, width] x [0, height].
     */
    public static void clampPoints(PointF[] points, int width, int height) {
        // Each coordinate is clamped with min and then max, so with width 100 an x of -5 becomes 0
        // and an x of 130 becomes 100.
        for (PointF point : points) {
            point.set(Math.max(0, Math.min(width, point.x)), Math.max(0, Math.min(height, point.y)));
        }
    }

    /**
     * Moves each edge of the rect into [0, width] x [0, height].
     */
    public static void clampRect(RectF rect, int width, int height) {
        // Edges are clamped independently, so a rect wholly outside the bounds collapses onto the
        // border: with width 100, left 120 and right 150 both become 100, leaving zero width.
        rect.set(Math.max(0, Math.min(width, rect.left)), Math.max(0, Math.min(height, rect.top)),
                Math.max(0, Math.min(width, rect.right)), Math.max(0, Math.min(height, rect.bottom)));
    }

    public static void showInterstitial(boolean enabled) {
        AdManager.activity.runOnUiThread(new AdShowTask(enabled));
    }

    public AdManager(int index, android.support.v4.d.g[] items) {
        this.index = index;
        this.items = items;
    }

    public int getIndex() {
        return this.index;
    }

    public android.support.v4.d.g[] getItems() {
        return this.items;
    }

    /**
     * Multiplies in place, and unscaleRect with the same factors undoes it (left 10 scaled by 2 is
     * 20, then back to 10); a zero factor in the unscale helpers divides to Infinity or NaN rather
     * than throwing.
     */
    public static void scaleRect(RectF rect, float sx, float sy) {
        rect.left *= sx;
        rect.top *= sy;
        rect.right *= sx;
        rect.bottom *= sy;
    }

    public static void unscaleRect(RectF rect, float sx, float sy) {
        rect.left /= sx;
        rect.top /= sy;
        rect.right /= sx;
        rect.bottom /= sy;
    }

    public static void scalePoints(PointF[] p, float sx, float sy){
        for (PointF point : p) {
            point.x *= sx;
            point.y *= sy;
        }
    }

    public static void unscalePoints(PointF[] p, float sx, float sy){
        for (PointF point : p) {
            point.x /= sx;
            point.y /= sy;
        }
    }

    /**
     * Matrix.mapPoints works on an interleaved x,y float array, so the points are packed, mapped
     * and unpacked into new PointF objects; (1,2),(3,4) becomes [1,2,3,4] in the buffer.
     */
    public static PointF[] transformPoints(PointF[] points, Matrix matrix) {
        final float[] workingPoints = new float[points.length * 2];

        for (int i = 0; i < points.length; ++i) {
            workingPoints[i * 2] = points[i].x;
            workingPoints[i * 2 + 1] = points[i].y;
        }

        matrix.mapPoints(workingPoints);

        PointF[] resultPoints = new PointF[points.length];

        for (int i = 0; i < points.length; ++i) {
            resultPoints[i] = new PointF(workingPoints[i * 2], workingPoints[i * 2 + 1]);
        }

        return resultPoints;
    }

    public static PointF copyPoint(PointF p) {
        return new PointF(p.x, p.y);
    }

    public static PointF[] copyPoints(PointF[] p) {
        PointF[] c = new PointF[p.length];

        for (int i = 0; i < p.length; ++i) {
            c[i] = new PointF(p[i].x, p[i].y);
        }

        return c;
    }

    /**
     * dest must be at least as long as src; each slot gets a new PointF rather than updating the
     * object already there, and extra dest slots are left untouched.
     */
    public static void copyPointsInto(PointF[] src, PointF[] dest) {
        for (int i = 0; i < src.length; ++i) {
            dest[i] = new PointF(src[i].x, src[i].y);
        }
    }

    public static void sortListReversed(List<PointF> list, boolean y) {
        Collections.sort(list, new XPointComparator(true));
    }

    public static void sortList(List<PointF> list, boolean x) {
        Collections.sort(list, new YPointComparator(x));
    }

    public static PointF midpoint(final PointF a, final PointF b) {
        return new PointF((a.x + b.x) / 2.0f, (a.y + b.y) / 2.0f);
    }

    /**
     * Each result point comes from one triangle vertex, using the other two vertices as the
     * reference line; the order is left, right, bottom.
     */
    public static PointF[] computeOffsetPoints(PointF left, PointF right, PointF bottom, int offsetPx) {
        ArrayList<PointF> lines = new ArrayList<PointF>();

        lines.add(computeOffsetPoint(left, right, bottom, 3));
        lines.add(computeOffsetPoint(right, left, bottom, 3));
        lines.add(computeOffsetPoint(bottom, left, right, 3));

        return lines.toArray(new PointF[] {});
    }

    private static PointF computeOffsetPoint(
            final PointF p, final PointF p1, final PointF p2, final int offset) {

        // A, B and C are the coefficients of the line Ax + By + C = 0 through p1 and p2.
        float A = p1.y - p2.y;
        float B = p2.x - p1.x;
        float C = p2.y * p1.x - p1.y * p2.x;

        float dx = 0.f;
        if (A != 0) {
            // dx is the line's x at height p.y minus p.x; a horizontal line (A == 0) has no such
            // x, so dx stays 0 and x is kept.
            dx = ((-C - B * p.y) / A) - p.x;
        }

        // Each axis moves offset pixels away from the line on its own: for the line x = 10 and p
        // at (0,5), dx is 10, so newX is -3; with B == 0 the y is unchanged.
        float newX = dx < 0 ? p.x + offset :
            dx > 0 ? p.x - offset :
                p.x;

        float dy = 0.f;
        if (B != 0) {
            dy = ((-C - A * p.x) / B) - p.y;
        }

        float newY = dy < 0 ? p.y + offset :
            dy > 0 ? p.y - offset :
                p.y;

        return new PointF(newX, newY);
    }

    public static Bitmap rotateBitmap(final Bitmap srcBitmap, float deg, boolean killSource) {
        Matrix matrix = new Matrix();

        matrix.postRotate(
                deg,
                (int) srcBitmap.getWidth() / 2,
                (int) srcBitmap.getHeight() / 2);

        Bitmap rotatedBitmap =
            Bitmap.createBitmap(
                    srcBitmap,
                    0, 0,
                    srcBitmap.getWidth(), srcBitmap.getHeight(),
                    matrix, true);

        // createBitmap may return the source itself, for example for a zero rotation, and
        // recycling it then would destroy the result.
        if (killSource) {
            if (rotatedBitmap != srcBitmap) {
                srcBitmap.recycle();
            }
        }

        return rotatedBitmap;
    }

    /**
     * Scans from index 0 until itemAt returns null, so the provider must end with null; it returns
     * -1 if the first item is null, and on equal distances the earlier index wins because the test
     * is strict.
     */
    public static int findNearestIndex(final PointF point, ItemProvider itemProvider) {
        int nearestIndex = -1;
        float nearestDistance = Float.MAX_VALUE;
        int index = 0;

        PointF p = null;

        while ((p = (PointF) itemProvider.itemAt(index)) != null) {
            float d = (float) Math.sqrt(
                    Math.pow(point.x - p.x, 2) +
                    Math.pow(point.y - p.y, 2));

            if (d < nearestDistance) {
                nearestDistance = d;
                nearestIndex = index;
            }

            ++index;
        }

        return nearestIndex;
    }

    public static float distance(final PointF p1, final PointF p2) {
        return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }
}
