/*
 * Handles taps in the detail page's action bar. The thumb item switches the banner between girl
 * mode and honey mode. Any other item opens a MorePopupWindow for this girl. Neither action runs
 * without a network connection.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;
import com.zenvidor.hongyan.android.utils.RequestUtils;

class ThumbClickListener implements View.OnClickListener {
    final GirlDetailActivity detailActivity;

    ThumbClickListener(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.menu_thumb) {
            // This returns only while the no-network layout is VISIBLE. The menu branch also
            // returns when it is INVISIBLE.
            if(!RequestUtils.isNetworkConnected(this.detailActivity.getApplicationContext()) || this.detailActivity.noNetworkLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            // Only the two modes toggle; if bannerType holds any other value, the tap changes
            // nothing. The field and the banner view are set together so they stay in step.
            if(this.detailActivity.bannerType == GirlDetailActivity.MODE_GIRL) {
                this.detailActivity.bannerType = GirlDetailActivity.MODE_HONEY;
                this.detailActivity.bannerView.switchType(GirlDetailActivity.MODE_HONEY);
            } else if(this.detailActivity.bannerType == GirlDetailActivity.MODE_HONEY) {
                this.detailActivity.bannerType = GirlDetailActivity.MODE_GIRL;
                this.detailActivity.bannerView.switchType(GirlDetailActivity.MODE_GIRL);
            }
        } else {
            // The popup also waits for detailBean to be loaded, though the nickname it shows comes
            // from the static GirlDetailActivity.nickname field.
            if(!RequestUtils.isNetworkConnected(this.detailActivity.getApplicationContext()) || this.detailActivity.noNetworkLayout.getVisibility() != View.GONE || this.detailActivity.detailBean == null) {
                return;
            }

            // A new popup is built on every tap with the current canBlacklist, which
            // ThumbMenuStateListener keeps updated.
            this.detailActivity.chatPanel = new MorePopupWindow(this.detailActivity, this.detailActivity.girlId, GirlDetailActivity.nickname, this.detailActivity.rootLayout, false, this.detailActivity.canBlacklist);
            this.detailActivity.chatPanel.setActionCallback(new ThumbMenuStateListener(this));
            // chatPanel is replaced on each tap, so the activity keeps a reference only to the
            // newest popup.
            this.detailActivity.chatPanel.show(this.detailActivity, this.detailActivity.rootLayout);
        }

    }
}
