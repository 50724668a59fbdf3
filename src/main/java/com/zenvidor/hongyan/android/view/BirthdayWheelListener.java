/*
 * Recomputes the birthday, age and constellation on the shared PickerDialog whenever the year,
 * month or day wheel stops scrolling. One instance listens to all three wheels, and scroll start
 * is ignored.
 */
package com.zenvidor.hongyan.android.view;

import com.zenvidor.hongyan.android.function.mine.view.wheelview.OnWheelScrollListener;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.WheelView;

class BirthdayWheelListener implements OnWheelScrollListener {

    final PickerDialog dialog;

    BirthdayWheelListener(PickerDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int n_year = dialog.yearWheel.getCurrentItem() + 1956;
        int n_month = dialog.monthWheel.getCurrentItem() + 1;

        // The day wheel is resized first so the day read below belongs to the new month. The 1956
        // and +1 offsets mirror the adapters in createPickerView, so items 35, 10 and 2 give
        // "1991-11-03".
        dialog.updateDayWheel(n_year, n_month);
        dialog.birthday = (dialog.yearWheel.getCurrentItem() + 1956) + "-"
                + ((dialog.monthWheel.getCurrentItem() + 1) < 10 ? ("0" + (dialog.monthWheel.getCurrentItem() + 1)) : (dialog.monthWheel.getCurrentItem() + 1)) + "-"
                + ((dialog.dayWheel.getCurrentItem() + 1) < 10 ? ("0" + (dialog.dayWheel.getCurrentItem() + 1)) : (dialog.dayWheel.getCurrentItem() + 1));
        dialog.age = PickerDialog.calculateAge(dialog.birthday);
        dialog.constellation = dialog.getConstellation(dialog.monthWheel.getCurrentItem() + 1, dialog.dayWheel.getCurrentItem() + 1);
    }
}
