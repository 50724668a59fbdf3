package com.zenvidor.hongyan.android.function.live;

class LivePlayAnimListener extends com.b.a.b_2 {
    final LivePlayFragment fragment;

    LivePlayAnimListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    /**
     * Removes the loading view; nothing else happens here.
     */
    @Override
    public void a(com.b.a.a_2 animator) {
        this.fragment.removeLoadingView();
    }
}
