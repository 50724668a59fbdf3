/*
 * Click listener that closes WXPayEntryActivity whatever view was clicked. The activity uses it
 * for both its back and menu-item clicks.
 */
package com.zenvidor.hongyan.android.wxapi;

import android.view.View;

class WxPayCloseClickListener implements View.OnClickListener{

    WxPayCloseClickListener(WXPayEntryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    private final WXPayEntryActivity activity;
}
