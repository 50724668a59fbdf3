/*
 * Copies the height wheel's selection into the dialog once scrolling stops. The adapter starts at
 * 150, so the height is the item index plus 150, and item 20 gives 170.
 */
package com.zenvidor.hongyan.android.view;

import com.zenvidor.hongyan.android.function.mine.view.wheelview.OnWheelScrollListener;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.WheelView;

class HeightWheelListener implements OnWheelScrollListener {

    final PickerDialog dialog;

    HeightWheelListener(PickerDialog dialog) {

        this.dialog= dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int i = dialog.heightWheel.getCurrentItem();
        dialog.height = i + 150;
    }
}
