/*
 * Receives the result of the info request that StarBeautyManager starts, stores the bean and sets
 * the info flag. Queued listeners run only once both the info and top halves have arrived. On
 * failure, listeners still run if info loaded earlier; otherwise the queue is dropped without
 * notifying anyone.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyInfoBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class StarBeautyInfoCallback implements BaseRequest.RequestCallback<StarBeautyInfoBean> {
    final StarBeautyManager manager;
    StarBeautyInfoCallback(StarBeautyManager manager){
        this.manager = manager;
    }

    @Override
    public void onSuccess(StarBeautyInfoBean bean) {
        manager.setInfo(bean);
        manager.infoLoaded = true;
        if (manager.isReady()) {
            manager.notifyCallbacks();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (manager.infoLoaded) {
            manager.notifyCallbacks();
        } else if (manager.callbacks != null) {
            manager.callbacks.clear();
        }
    }
}
