package com.mobile.bizo.makeababy2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Dialog that shows the image viewer layout with a close button.
 */
public final class PreviewDialogFragment extends DialogFragment {
	@Override
	@SuppressLint("NewApi")
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_viewer,
				container, false);
		ImageView close = (ImageView) view
				.findViewById(R.id.imageViewerClose);
		// setLayerType exists only from API 11.
		if (Build.VERSION.SDK_INT >= 11)
			close.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		close.setOnClickListener(new DismissClickListener(this));
		return view;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Only the inflated layout is shown; the feature has to be requested before the dialog
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

}
