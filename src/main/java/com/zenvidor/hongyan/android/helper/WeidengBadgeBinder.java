package com.zenvidor.hongyan.android.helper;

import android.view.View;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;

/**
 * Shows the weekly-star lamp badge for a positive weideng value and hides it otherwise.
 */
public class WeidengBadgeBinder {

    public static void displayWeideng(int weideng, ImageView imageView) {
        if (weideng > 0) {
            imageView.setImageResource(R.drawable.tag_weideng);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
