package com.zenvidor.hongyan.android.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * living_txt is asked once a day: the day is stored, and a non-empty text is shown as the tip over
 * the live tab while the tab icon animates.
 */
class TodayInfoCallback implements BaseRequest.RequestCallback<String> {
    final MainActivity activity;

    TodayInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String txt) {
        if (activity.isFinishing() || activity.tabs == null) {
            return;
        }
        sfApplication.getInstance().preferences.putString("day_timestamp", ToastUtil.getDayTimestamp());
        sfApplication.getInstance().preferences.commit();
        if (!TextUtils.isEmpty(txt)) {
            ((TextView) activity.liveTipsView).setText(txt);
            activity.layoutLiveTips();
            activity.showLiveTips();
            activity.setLiveTabAnimation(true);
        }
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
