/*
 * Copies user-made rating changes into the dialog's rating field, scaled by ten.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final BeautyPriceDialog dialog;

	RatingChangeListener(BeautyPriceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Programmatic changes are ignored. A user choice of 4 stars stores 40.
		if (fromUser) {
			dialog.rating = rating * 10;
		}
	}
}
