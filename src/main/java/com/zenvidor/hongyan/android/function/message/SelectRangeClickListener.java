/*
 * Rates from a tapped star inside llStar. Tapping an unselected star selects it and every star
 * before it. Tapping a selected star deselects every star after it and leaves the tapped one
 * selected.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 类功能描述：评价星级选择
 */

class SelectRangeClickListener implements View.OnClickListener {

    final LinearLayout llStar;
    final ImBeautyConversationFragment eh;

    SelectRangeClickListener(ImBeautyConversationFragment fragment, LinearLayout llStar) {
        eh = fragment;
        this.llStar = llStar;
    }

    @Override
    public void onClick(View view) {
        int index = llStar.indexOfChild(view);
        int childCount = llStar.getChildCount();
        // starLevel is set from position alone, whatever the selection state; for example, the
        // third star (index 2) gives level 3.
        eh.starLevel = index + 1;
        if (view.isSelected()) {
            for (int i = index + 1; i < childCount; i++) {
                llStar.getChildAt(i).setSelected(false);
            }
        } else {
            for (int i = index; i >= 0; i--) {
                llStar.getChildAt(i).setSelected(true);
            }
        }
    }
}
