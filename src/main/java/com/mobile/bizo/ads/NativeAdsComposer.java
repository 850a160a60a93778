/*
 * Builds a house-made ad view from a NativeAdData. It inflates a fixed layout, sizes its container
 * to the requested pixel width and height, and fills the title, icon, button label and image.
 * Clicking anywhere on the view tries to open the ad's link.
 */
package com.mobile.bizo.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.widget.TextFitTextView;

public class NativeAdsComposer {
	public View composeAd(final Context context, final NativeAdData data, int width, int height) {		
		View view = LayoutInflater.from(context).inflate(R.layout.native_ad_layout, null);
		
		View container = view.findViewById(R.id.native_container);
		// The inflated view has no parent, so the size is written into the container's existing
		// layout params; the adapter passes the pixel size of the ad slot this view replaces.
		container.getLayoutParams().width = width;
		container.getLayoutParams().height = height;
		container.setBackgroundColor(Color.WHITE);
		
		TextView title = (TextView)view.findViewById(R.id.native_title);
		title.setTextColor(Color.BLACK);
		title.setText(data.getText(context));
				
		ImageView icon = (ImageView)view.findViewById(R.id.native_icon);
		icon.setImageDrawable(data.getIconDrawable(context));
				
		TextView button = (TextView)view.findViewById(R.id.native_button);
		button.setTextColor(Color.WHITE);
		button.setText(R.string.native_ad_button);

		Drawable imageDrawable = data.getImageDrawable(context);
		ImageView image = (ImageView)view.findViewById(R.id.native_image);
		image.setImageDrawable(imageDrawable);
		
		// Only ads without an image get description text; when an image is present, the
		// description view keeps whatever the layout gives it.
		if(imageDrawable == null) {
			TextFitTextView description = (TextFitTextView)view.findViewById(R.id.native_description);
			description.setMaxSize(24);
			description.setTextColor(Color.BLACK);
			description.setText(data.getDescription(context));
		}
		
		view.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				handleClick(context, data);			
			}
		});
		
		return view;
	}
	
	/**
	 * Builds an ACTION_VIEW intent from the link and starts it only if at least one activity
	 * resolves it, returning true; otherwise nothing starts and it returns false. The click
	 * listener ignores this result.
	 */
	protected boolean handleClick(Context context, NativeAdData data) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLink()));
		if(context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			context.startActivity(intent);
			return true;
		} else {
			return false;
		}		
	}
}
