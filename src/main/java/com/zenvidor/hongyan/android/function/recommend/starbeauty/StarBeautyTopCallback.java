package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StartBeautyTopBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Mirrors the info callback for the last-week top request. On success it stores the top bean, sets
 * topLoaded and runs the manager's queued listeners if info has also arrived.
 */
class StarBeautyTopCallback implements BaseRequest.RequestCallback<StartBeautyTopBean> {
    final StarBeautyManager manager;
    StarBeautyTopCallback(StarBeautyManager manager){
        this.manager =  manager;
    }

    @Override
    public void onSuccess(StartBeautyTopBean bean) {
        manager.setTop(bean);
        // Neither flag is cleared afterwards, so later addCallback calls are answered immediately
        // from the cached beans.
        manager.topLoaded = true;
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
