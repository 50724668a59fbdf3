package com.zenvidor.hongyan.android.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the tip's bounce ends, the tip stays a moment and is then hidden.
 */
class LiveTipsAnimatorListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    LiveTipsAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.handler.sendEmptyMessageDelayed(MainHandler.MSG_HIDE_LIVE_TIPS, MainHandler.LIVE_TIPS_SHOW_MS);
    }
}
