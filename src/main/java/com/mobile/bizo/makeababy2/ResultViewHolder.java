package com.mobile.bizo.makeababy2;

import android.widget.ImageView;

/**
 * The three image views of a results gallery row and the row it shows now.
 */
final class ResultViewHolder {
	final ImageView parent1View;
	final ImageView parent2View;
	final ImageView resultView;
	private int position;

	ResultViewHolder(ImageView parent1View, ImageView parent2View, ImageView resultView, int position) {
		this.parent1View = parent1View;
		this.parent2View = parent2View;
		this.resultView = resultView;
		this.position = position;
	}

	int getPosition() {
		return position;
	}

	/**
	 * Changes when the holder is bound to another row; the three views stay the same.
	 */
	void setPosition(int position) {
		this.position = position;
	}
}
