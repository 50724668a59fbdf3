/*
 * Handles the reply to the intimacy config request: it stores the config on its
 * QinmiduConfigManager and posts a QinmiduConfigEvent with it.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.QinmiduConfig;
import com.zenvidor.hongyan.android.function.message.bean.QinmiduConfigEvent;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class QinmiduConfigCallback implements RequestCallback<QinmiduConfig> {
    final QinmiduConfigManager owner;

    QinmiduConfigCallback(final QinmiduConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(QinmiduConfig result) {
        // Stored before the event is posted, so subscribers that read the manager during delivery
        // see the new config.
        owner.config = result;
        sfApplication.postEvent(new QinmiduConfigEvent(owner.config));
    }

    /**
     * On failure the manager keeps whatever config it had.
     */
    @Override
    public void onFailure(RequestError error) {
    }
}
