package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.bean.MeiNvVideoBean;
import com.google.gson.reflect.TypeToken;

/**
 * Gson TypeToken subclass that fixes the target type to MeiNvVideoBean for
 * BeautySelfIntroductionRequest.onSuccess; it keeps the request that built it.
 */
class MeiNvVideoTypeToken extends TypeToken<MeiNvVideoBean> {
    final BeautySelfIntroductionRequest request;

    MeiNvVideoTypeToken(BeautySelfIntroductionRequest getMeinvVideoRequest) {
        this.request = getMeinvVideoRequest;
    }
}
