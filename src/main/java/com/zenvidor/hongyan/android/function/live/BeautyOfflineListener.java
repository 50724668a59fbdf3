/*
 * Listens for deletions from the more popup. When the deleted id equals the uid of the host being
 * watched, it opens the blacklist dialog with false.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;

class BeautyOfflineListener implements MorePopupWindow.OnDeletedListener {
    final LivePlayFragment fragment;

    BeautyOfflineListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onDeleted(String str) {
        // The null check runs first, so a deletion that arrives before host data loads is ignored;
        // str itself must not be null.
        if (this.fragment.liveGirlBean != null && str.equals(this.fragment.liveGirlBean.getBeauty_uid())) {
            this.fragment.showBlacklistDialog(false);
        }
    }
}
