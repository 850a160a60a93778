package com.mobile.bizo.makeababy2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Dialog that shows the image viewer layout with a close button.
 */
public final class PreviewDialogFragment extends DialogFragment {
	@Override
	@SuppressLint("NewApi")
	public final View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.image_viewer,
				paramViewGroup, false);
		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.imageViewerClose);
		// Layer type 1 is software rendering; setLayerType exists only from API 11.
		if (Build.VERSION.SDK_INT >= 11)
			localImageView.setLayerType(1, null);
		DismissClickListener localDismissClickListener;
		localDismissClickListener = new DismissClickListener(this);
		localImageView.setOnClickListener(localDismissClickListener);
		return localView;
	}

	@Override
	public final Dialog onCreateDialog(Bundle paramBundle) {
		Dialog localDialog = super.onCreateDialog(paramBundle);
		// Feature 1 is no title, so only the inflated layout is shown; it has to be requested
		// before the dialog content is set.
		localDialog.requestWindowFeature(1);
		return localDialog;
	}

}
