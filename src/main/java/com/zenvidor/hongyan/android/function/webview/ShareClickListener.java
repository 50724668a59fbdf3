/*
 * Handles the share menu item that WebviewActivity adds when it receives share data, opening
 * ShareActivity with that data and its share way.
 */
package com.zenvidor.hongyan.android.function.webview;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.share.CommonShareData;
import com.zenvidor.hongyan.android.function.share.ShareActivity;

class ShareClickListener implements View.OnClickListener {
    final WebviewActivity activity;

    ShareClickListener(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on other ids, or clicks while shareBean is null, are ignored.
        if (id == R.id.share && activity.shareBean != null) {
            com.e.a.b_2.a(v.getContext(), "tuijian_banner_shared_btn");

            CommonShareData shareData = new CommonShareData(activity.shareBean);
            ShareActivity.start(activity, shareData, activity.shareBean.getShare_way());
        }
    }
}
