/*
 * Click handler that finishes the hosting activity to close the live screen; getActivity() must
 * not be null when the click arrives.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.View;

class LivePlayCloseListener implements View.OnClickListener {
    final LivePlayFragment fragment;

    LivePlayCloseListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
