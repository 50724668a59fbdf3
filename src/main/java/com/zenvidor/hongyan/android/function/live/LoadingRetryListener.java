/*
 * A retry from the loading frame's error state reloads from the first page through the loader's
 * refresh; with no loader, it does nothing.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.common.LoadingFrame;

class LoadingRetryListener implements LoadingFrame.OnRetryListener {
    final LiveFragment fragment;

    LoadingRetryListener(final LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        if (this.fragment.liveLoader != null) {
            this.fragment.liveLoader.refresh();
        }
    }
}
