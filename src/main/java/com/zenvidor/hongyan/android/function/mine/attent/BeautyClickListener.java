/*
 * One instance per bound row keeps the beauty uid, and onClick starts GirlDetailActivity from the
 * clicked view's context.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.view.View;

import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;

/**
 * A tap on a recommended beauty opens her profile.
 */
class BeautyClickListener implements View.OnClickListener {
    private final String beautyUid;

    BeautyClickListener(String beautyUid) {
        this.beautyUid = beautyUid;
    }

    @Override
    public void onClick(View v) {
        GirlDetailActivity.start(v.getContext(), beautyUid);
    }
}
