/*
 * Share result listener for the live-over screen, built on the tauth IUiListener interface. Only a
 * completed share gives feedback, as a short success toast; cancel and error do nothing.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class LiveOverShareListener implements IUiListener {
    final LiveOverFragment fragment;

    LiveOverShareListener(LiveOverFragment liveOverFragment) {
        this.fragment = liveOverFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onComplete(Object obj) {
        ToastUtils.showShortToast(R.string.share_success);
    }
}
