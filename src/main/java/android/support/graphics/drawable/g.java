package android.support.graphics.drawable;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import com.mobile.bizo.makeababy2.TextSizeListener;
import com.mobile.bizo.widget.RelativePadding;

/**
 * The app's static helpers.
 */
public final class g {
    private g() {
    }

    /**
     * Sets the padding to the given fractions of the view's width (left, right) and height (top,
     * bottom); "all" stands in for an unset side and a side with neither keeps its padding.
     */
    public static void a(TextView view, int width, int height, RelativePadding padding) {
        if (padding == null) {
            return;
        }
        view.setPadding(side(padding.left, padding.all, width, view.getPaddingLeft()),
                side(padding.top, padding.all, height, view.getPaddingTop()),
                side(padding.right, padding.all, width, view.getPaddingRight()),
                side(padding.bottom, padding.all, height, view.getPaddingBottom()));
    }

    private static int side(Float value, Float all, int size, int current) {
        Float fraction = value != null ? value : all;
        return fraction != null ? (int) (fraction * size) : current;
    }

    /**
     * Fits the text into the view's padded box, see the seven-argument form.
     */
    public static void a(TextView view, float maxSize, int maxLines, TextSizeListener listener) {
        a(view, null, null, maxSize, maxLines, false, listener);
    }

    /**
     * Sets the largest text size, in sp and at most maxSize, at which the text fits the padded box
     * (width and height override the view's own when given) in at most maxLines lines, then tells
     * the listener. With fitOnlyHeight a word wider than the box may overflow it. Nothing happens
     * while the view has no size, as when called from its constructor.
     */
    public static void a(TextView view, Integer width, Integer height, float maxSize, int maxLines, boolean fitOnlyHeight,
                         TextSizeListener listener) {
        CharSequence text = view.getText();
        int boxWidth = (width != null ? width : view.getWidth()) - view.getPaddingLeft() - view.getPaddingRight();
        int boxHeight = (height != null ? height : view.getHeight()) - view.getPaddingTop() - view.getPaddingBottom();
        if (text == null || boxWidth <= 0 || boxHeight <= 0 || maxSize <= 0 || view.getPaint() == null) {
            return;
        }
        TextPaint paint = new TextPaint(view.getPaint());
        float scale = view.getResources().getDisplayMetrics().scaledDensity;
        float size = maxSize;
        if (!fits(view, text, paint, size * scale, boxWidth, boxHeight, maxLines, fitOnlyHeight)) {
            float low = 1f;
            size = low;
            // Halves the interval until it is under a quarter sp, keeping the largest size that fits.
            for (float high = maxSize; high - low > 0.25f; ) {
                float middle = (low + high) / 2f;
                if (fits(view, text, paint, middle * scale, boxWidth, boxHeight, maxLines, fitOnlyHeight)) {
                    low = size = middle;
                } else {
                    high = middle;
                }
            }
        }
        if (Math.abs(view.getTextSize() - size * scale) > 0.1f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (listener != null) {
            listener.onTextSizeChanged(size);
        }
    }

    private static boolean fits(TextView view, CharSequence text, TextPaint paint, float sizePx, int width, int height,
                                int maxLines, boolean fitOnlyHeight) {
        paint.setTextSize(sizePx);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
        if (layout.getLineCount() > maxLines || layout.getHeight() > height) {
            return false;
        }
        for (int line = 0; !fitOnlyHeight && line < layout.getLineCount(); line++) {
            if (layout.getLineWidth(line) > width) {
                return false;
            }
        }
        return true;
    }
}
