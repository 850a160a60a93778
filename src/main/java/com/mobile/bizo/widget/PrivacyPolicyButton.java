/*
 * Builds a ready-made button showing the privacy policy text beside an icon, which opens the
 * policy page when tapped. Each constructor runs the same one-time setup. The setup replaces the
 * inherited padding and line limit and takes the text color from the optional contentColor
 * attribute. It then tints the icon with that same color.
 */
package com.mobile.bizo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.mobile.bizo.applibrary.R;

public class PrivacyPolicyButton extends TextFitButton {
    private Bitmap icon2;

	private boolean initialized = false;
	
	public PrivacyPolicyButton(Context context) {
        super(context);
        init(null);
    }

    public PrivacyPolicyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PrivacyPolicyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    
    private void init(AttributeSet attrs) {
    	// Stops the setup from running twice on the same instance.
    	if(initialized) {
    		return;
    	}
    	
    	setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Replaces any padding the superclass read from XML. The 0.25 left value sits past the
		// icon box set below, which ends at 22.5% of the width.
		setRelPadding(new RelativePadding(.25f, .1f, .05f, .1f));
		setMaxLines(1);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		int textColor = Color.WHITE;
		if(attrs != null) {
			Resources.Theme theme = getContext().getTheme();
			TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.PrivacyPolicyButton, 0, 0);
			textColor = a.getColor(R.styleable.PrivacyPolicyButton_contentColor, Color.WHITE);
			a.recycle();
		}
		
		setTextColor(textColor);
		setText(R.string.privacy_policy);
		
		icon2 = BitmapFactory.decodeResource(getResources(), R.drawable.privacy_policy);
		// Each inset is a fraction of the view size, measured in from its own edge, so the right
		// edge of the box lies at 1 - 0.775 of the width.
		setIcon(icon2, new RectF(0.025f, 0.1f, 0.775f, 0.1f), Matrix.ScaleToFit.CENTER);
		
		// Scales each icon channel by the matching text-color channel. White leaves the icon
		// unchanged, while 0x80FF0000 keeps red, zeroes green and blue, and halves alpha.
		float[] colorMatrix = {
			Color.red(textColor) / 255f, 0, 0, 0, 0,
			0, Color.green(textColor) / 255f, 0, 0, 0,
			0, 0, Color.blue(textColor) / 255f, 0, 0,
			0, 0, 0, Color.alpha(textColor) / 255f, 0
		};
		setIconColorFilter(new ColorMatrix(colorMatrix));
		setOnClickListener(new PrivacyPolicyClickListener(this));
		
		initialized = true;
    }
}
