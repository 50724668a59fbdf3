/*
 * Once scrolling stops, stores the selected item of the wheel it is attached to as a 1-based index
 * string, not the option text, so item 0 gives "1". The income wheel and the generic list wheel
 * both use it.
 */
package com.zenvidor.hongyan.android.view;

import com.zenvidor.hongyan.android.function.mine.view.wheelview.OnWheelScrollListener;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.WheelView;

class IncomeWheelListener implements OnWheelScrollListener {

    final PickerDialog dialog;

    IncomeWheelListener(PickerDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.income = String.valueOf(wheel.getCurrentItem() + 1);
    }
}
