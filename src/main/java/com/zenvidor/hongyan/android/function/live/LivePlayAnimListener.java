/*
 * Removes the fragment's loading view once the attached animation ends. It uses the
 * nineoldandroids listener adapter, so only the end event is handled.
 */
package com.zenvidor.hongyan.android.function.live;

class LivePlayAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final LivePlayFragment fragment;

    LivePlayAnimListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.fragment.removeLoadingView();
    }
}
