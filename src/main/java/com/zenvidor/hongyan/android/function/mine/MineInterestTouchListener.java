/*
 * Opens interest selection when a touch on the interest area is released. Current hobbies are
 * passed along only when there are any.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class MineInterestTouchListener implements View.OnTouchListener {


    final MineFragment fragment;

    MineInterestTouchListener(MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP acts, so a single tap opens the screen once and not for each move event.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(fragment.getActivity(), InterestSelectActivity.class);
            // An empty hobby array adds no extra. The hobby array itself must not be null.
            if (fragment.user.getHobby().length > 0) {
                intent.putExtra("hobbys", fragment.user.getHobby());
            }

            fragment.startActivity(intent);
        }
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
