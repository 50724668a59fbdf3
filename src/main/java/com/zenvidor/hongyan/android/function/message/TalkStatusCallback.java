/*
 * Stores the fetched talk status on MessageFragment and then refreshes its call icons. A failed
 * request leaves the earlier status and icons as they were.
 */
package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.function.message.bean.ImBeautyTalkStatusBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class TalkStatusCallback implements BaseRequest.RequestCallback<ImBeautyTalkStatusBean> {
    final MessageFragment fragment;

    TalkStatusCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ImBeautyTalkStatusBean result) {
        fragment.talkStatus = result;
        fragment.updateCallStatusIcons();
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
