/*
 * Robolectric tests of the library's custom views, with native graphics so text is measured as on
 * a device. The views are a text view that shrinks its text to fit, a button whose padding is a
 * fraction of its size, a privacy-policy button and an image view whose color filter follows its
 * state. layOut puts each view alone in a LinearLayout of the given size and runs measure and
 * layout. The size-dependent views need that pass before their results can be checked.
 */
package com.mobile.bizo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppLibraryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    /**
     * JUnit creates a test instance per test, so each test gets a freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void layOut(View view, int width, int height) {
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(view, new LinearLayout.LayoutParams(width, height));
        activity.setContentView(layout);
        // EXACTLY specs force the given size whatever the screen is, and layout() then sets
        // bounds; views that size text or padding from their own size do it during this pass.
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, width, height);
    }

    @Test
    public void textFitShrinksTextUntilItFitsItsBox() {
        TextFitTextView view = new TextFitTextView(activity);
        view.setMaxLines(1);
        view.setText("A title far too long for this box");
        float[] reported = new float[1];
        // The reported size is in scaled pixels: multiplied by scaledDensity it must match
        // getTextSize() in pixels to within half a pixel, as the second assertion checks.
        view.setOnTextSizeChangedListener(size -> reported[0] = size);
        layOut(view, 200, 60);

        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        assertTrue(reported[0] < 50f && reported[0] > 1f);
        assertEquals(reported[0] * scaled, view.getTextSize(), 0.5f);
        // The shrunk text must measure no wider than the 200-pixel box.
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 200);
    }

    @Test
    public void relativePaddingComesFromTheAttributesAndTheViewSize() {
        // Padding comes as fractions: 0.05 for every side, with 0.25 replacing it on the left.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textRelPadding, "0.05").addAttribute(R.attr.textRelPaddingLeft, "0.25").build();
        TextFitButton button = new TextFitButton(activity, attrs);
        button.setText("Go");
        layOut(button, 200, 100);

        // Horizontal padding scales with width and vertical with height: 0.25 × 200 = 50 left,
        // 0.05 × 100 = 5 top, 0.05 × 200 = 10 right.
        assertEquals(50, button.getPaddingLeft());
        assertEquals(5, button.getPaddingTop());
        assertEquals(10, button.getPaddingRight());
    }

    @Test
    public void privacyPolicyButtonOpensThePolicyPage() {
        // The contentColor attribute must become the text color, checked as the int 0xff808080.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.contentColor, "#ff808080").build();
        PrivacyPolicyButton button = new PrivacyPolicyButton(activity, attrs);
        layOut(button, 300, 60);
        String url = ((AppLibraryApp) activity.getApplication()).getPrivacyPolicyUrl();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser activity is registered for the policy URL so the link resolves when the button
        // is clicked.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        assertEquals(activity.getString(R.string.privacy_policy), button.getText().toString());
        assertEquals(0xff808080, button.getCurrentTextColor());
        button.performClick();
        assertEquals(url, shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void tintableImageViewTintsForItsState() {
        TintableImageView view = new TintableImageView(activity);
        layOut(view, 50, 50);
        // The first matching state set wins: the pressed entry gives red, and the empty set
        // matches any other state, giving blue.
        view.setColorFilter(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{Color.RED, Color.BLUE}));
        // PorterDuffColorFilter equality compares color and mode, so comparing against a new
        // SRC_ATOP filter checks the tint.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), view.getColorFilter());

        // Pressing changes the drawable state, and the filter is expected to switch to red with no
        // other call.
        view.setPressed(true);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
        assertNotEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
    }
}
