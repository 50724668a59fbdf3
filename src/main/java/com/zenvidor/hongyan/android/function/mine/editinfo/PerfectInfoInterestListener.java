/*
 * Opens the interest selector from a touch instead of a click, using the same request code 101 and
 * "hobbys" extra as the profile-completion click handler.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zenvidor.hongyan.android.function.mine.InterestSelectActivity;

class PerfectInfoInterestListener implements View.OnTouchListener {
    final PerfectInfoActivity activity;

    PerfectInfoInterestListener(final PerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Only ACTION_UP counts, so one press opens one picker.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            final Intent intent = new Intent(this.activity, InterestSelectActivity.class);
            if (this.activity.selectedInterests != null) {
                intent.putExtra("hobbys", this.activity.selectedInterests);
            }
            this.activity.startActivityForResult(intent, 101);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
