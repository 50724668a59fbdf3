package com.zenvidor.hongyan.android.function.live;

class LiveTimerAnimListener extends com.b.a.b_2 {
    final LivePlayFragment fragment;

    LiveTimerAnimListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    /**
     * Posts message 0 after 3000 ms. Nothing is posted once the handler is null.
     */
    @Override
    public void a(com.b.a.a_2 animator) {
        if (this.fragment.handler != null) {
            this.fragment.handler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
