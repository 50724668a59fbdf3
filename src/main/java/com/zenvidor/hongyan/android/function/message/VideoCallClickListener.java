/*
 * Handles the video-call button of the ImConversationFragment. When the loaded call status allows
 * a call, it asks the fragment to load the beauty info with "1"; otherwise it shows a busy toast.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;

class VideoCallClickListener implements View.OnClickListener {
    final ImConversationFragment fragment;

    VideoCallClickListener(ImConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Before beautyCallStatus is loaded, a tap does nothing at all, not even the toast.
        if (this.fragment.beautyCallStatus != null) {
            // A video call is only possible when video is allowed and the user is not live
            if (this.fragment.beautyCallStatus.getCan_video() != 1 || this.fragment.beautyCallStatus.getLiving_status() != 0) {
                ToastUtil.show(ResourceUtils.getStringById(R.string.str_hongyan_busy));
                return;
            }
            this.fragment.loadBeautyInfo("1");
        }
    }
}
