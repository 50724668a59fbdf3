/*
 * Voice call button handler: calls loadBeautyInfo with "0" only when the stored call status allows
 * voice and shows living status 0, and shows a busy toast otherwise.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;

class VoiceCallClickListener implements View.OnClickListener {
    final ImConversationFragment fragment;

    VoiceCallClickListener(ImConversationFragment imconversationfragment) {
        super();
        this.fragment = imconversationfragment;
    }

    public void onClick(View v) {
        // A null status means no call status has been delivered yet, and the tap is silently
        // ignored.
        if (this.fragment.beautyCallStatus != null) {
            // Both conditions are required: e.g. can_voice 1 with living_status 1 still shows the
            // busy toast.
            if (this.fragment.beautyCallStatus.getCan_voice() == 1 && this.fragment.beautyCallStatus.getLiving_status() ==
                    0) {
                this.fragment.loadBeautyInfo("0");
            } else {
                ToastUtil.show(ResourceUtils.getStringById(R.string.str_hongyan_busy));
            }
        }
    }
}
