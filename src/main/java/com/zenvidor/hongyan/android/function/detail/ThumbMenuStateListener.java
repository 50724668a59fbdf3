package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;

/**
 * Keeps canBlacklist in step with menu actions so the next popup starts with the right state.
 */
class ThumbMenuStateListener implements MorePopupWindow.ActionCallback {
    final ThumbClickListener clickListener;

    ThumbMenuStateListener(ThumbClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onConversationRemoved() {
        this.clickListener.detailActivity.canBlacklist = false;
    }

    @Override
    public void onBlacklistChanged() {
        this.clickListener.detailActivity.canBlacklist = true;
    }
}
