/*
 * Copies the cache-size string computed by CacheSizeTask into the activity's cache-size label once
 * the task signals this handler.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.os.Handler;
import android.os.Message;

class CacheSizeHandler extends Handler {
    final SettingActivity activity;

    CacheSizeHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.cacheSizeText.setText(activity.cacheSize);
    }
}
