/*
 * Click listener that finishes the NoticeActivity it was built with, bypassing any onBackPressed
 * handling there.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.view.View;

class NoticeBackClickListener implements View.OnClickListener {
    final NoticeActivity activity;

    NoticeBackClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
