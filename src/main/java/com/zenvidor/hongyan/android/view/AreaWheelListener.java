/*
 * Keeps the area picker's province and city fields in step with its two wheels. A province change
 * rebuilds the city list through updateCityWheel, which resets that wheel to its first entry, and
 * then reads the city there. A city change only reads the newly selected city.
 */
package com.zenvidor.hongyan.android.view;

import com.zenvidor.hongyan.android.function.mine.view.wheelview.OnWheelChangedListener;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.WheelView;

class AreaWheelListener implements OnWheelChangedListener {

    final PickerDialog dialog;

    AreaWheelListener(PickerDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == dialog.provinceWheel) {
            dialog.updateCityWheel();
            int cCurrent = dialog.cityWheel.getCurrentItem();
            dialog.city = dialog.cityMap.get(dialog.province)[cCurrent];
        } else if (wheel == dialog.cityWheel) {
            int cCurrent = dialog.cityWheel.getCurrentItem();
            dialog.city = dialog.cityMap.get(dialog.province)[cCurrent];
        }
    }
}
