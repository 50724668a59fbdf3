/*
 * When its animation ends, posts message 0 to the fragment's handler with a 3000 ms delay; a null
 * handler skips the post.
 */
package com.zenvidor.hongyan.android.function.live;

class LiveTimerAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final LivePlayFragment fragment;

    LiveTimerAnimListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        if (this.fragment.handler != null) {
            this.fragment.handler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
