/*
 * Each time the animation ends, schedules a DelayedAnimationTask on the fragment's handler to run
 * 4000 ms later; start and repeat events do nothing.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.animation.Animation;

class RepeatAnimationListener implements Animation.AnimationListener {
    final ImBeautyMessageListFragment fragment;

    RepeatAnimationListener(ImBeautyMessageListFragment imbeautymessagelistfragment) {
        super();
        fragment = imbeautymessagelistfragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // A new delayed task is posted on every end event, so each completed run schedules exactly
        // one follow-up.
        fragment.getHandler().postDelayed(new DelayedAnimationTask(this), 4000L);
    }

    public void onAnimationRepeat(Animation animation) {
    }

}
