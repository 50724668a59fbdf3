/*
 * Click handler for the three MorePopupWindow menu entries; each branch runs its action and then
 * dismisses the popup.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.share.ShareActivity;

// 菜单点击
class MenuClickListener implements View.OnClickListener {
    final MorePopupWindow popup;

    MenuClickListener(MorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 举报
            case R.id.report_tv:
                // The screenshot is taken and the ReportDialog opened before the popup closes.
                popup.shareScreenshot();
                popup.dismiss();
                break;
            // 拉黑
            case R.id.pull_black_tv:
                // When canBlacklist is true, a confirmation comes first and leads to the add
                // request; when it is false, the cancel request is sent right away.
                if (popup.canBlacklist) {
                    popup.showConfirmDialog();
                } else {
                    popup.requestPullBlack();
                }
                popup.dismiss();
                break;
            case R.id.ll_share:
                // Starts ShareActivity with the popup's activity and its shareData.
                ShareActivity.start(popup.activity, popup.shareData);
                popup.dismiss();
            default:
                break;
        }
    }
}
