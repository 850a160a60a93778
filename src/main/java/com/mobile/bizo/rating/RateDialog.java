/*
 * Alert dialog whose body is the rate_dialog layout, a message TextView and a RatingBar, exposed
 * through getters so RateActivity can fill the text and read the rating.
 */
package com.mobile.bizo.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;

public class RateDialog extends AlertDialog {

	private TextView messageTextView;
	private RatingBar ratingBar;

	protected RateDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view is set and the title feature requested before super.onCreate, because
		// AlertDialog installs its content there and window features must be requested before
		// content exists.
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.rate_dialog, null);
		messageTextView = (TextView) view.findViewById(R.id.rate_text);
		ratingBar = (RatingBar) view.findViewById(R.id.rate_rating);
		setView(view);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
	}

	public TextView getMessageTextView() {
		return messageTextView;
	}

	public RatingBar getRatingBar() {
		return ratingBar;
	}
}
