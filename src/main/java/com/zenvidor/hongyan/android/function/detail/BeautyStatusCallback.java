/*
 * Applies the host's availability reply to the detail page. It stores the voice flag, the video
 * flag and the live status on the activity, where GirlDetailClickListener reads them to refuse
 * busy calls. It also colours each call button as normal or busy. A failure changes nothing, so
 * the last known state stays.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyStatusBean;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class BeautyStatusCallback implements BaseRequest.RequestCallback<ImBeautyStatusBean> {
    final GirlDetailActivity detailActivity;

    BeautyStatusCallback(GirlDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onSuccess(ImBeautyStatusBean bean) {
        int canVoice = bean.getCan_voice();
        int canVideo = bean.getCan_video();
        // The click listener reads these same fields, so the mapping must match it: sendIndex
        // holds voice, replayPosition holds video and retryCount holds the live status.
        this.detailActivity.sendIndex = canVoice;
        this.detailActivity.replayPosition = canVideo;
        this.detailActivity.retryCount = bean.getLive_status();
        // Calls are unavailable while the host is live (status 1)
        if(canVoice != 0 && this.detailActivity.retryCount != 1) {
            this.detailActivity.voiceChatText.setTextColor(ResourceUtils.getColorById(R.color.biaoqian_dise));
            this.detailActivity.voiceChatIcon.setBackgroundResource(R.drawable.icon_voice_chat_normal);
        } else {
            this.detailActivity.voiceChatText.setTextColor(ResourceUtils.getColorById(R.color.fuzhulei_wenzi_yanse));
            this.detailActivity.voiceChatIcon.setBackgroundResource(R.drawable.icon_voice_chatbusy);
        }

        // This follows the same rule as voice. For example, canVideo 1 with live status 0 shows
        // the normal icon, while live status 1 shows busy whatever canVideo is.
        if(canVideo != 0 && this.detailActivity.retryCount != 1) {
            this.detailActivity.videoChatText.setTextColor(ResourceUtils.getColorById(R.color.biaoqian_dise));
            this.detailActivity.videoChatIcon.setBackgroundResource(R.drawable.icon_video_chat_normal);
        } else {
            this.detailActivity.videoChatText.setTextColor(ResourceUtils.getColorById(R.color.fuzhulei_wenzi_yanse));
            this.detailActivity.videoChatIcon.setBackgroundResource(R.drawable.icon_video_chat_busy);
        }

        // The reply is stored last and only on success; the call taps do nothing while
        // beautyStatus is still null.
        this.detailActivity.beautyStatus = bean;
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
