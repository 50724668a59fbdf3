/*
 * Lazy singleton that sends the config request from its constructor and hands the manager itself
 * to the request's callback, which fills config later. Callers must allow for getConfig()
 * returning null until that reply arrives.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import com.zenvidor.hongyan.android.function.message.bean.QinmiduConfig;
import com.zenvidor.hongyan.android.function.message.request.QinmiduConfigRequest;

/**
 * Holds the intimacy level tables ("talk_huihe_config"); the first getInstance() loads them.
 */
public class QinmiduConfigManager {
    private static QinmiduConfigManager instance;
    /**
     * Package-private so the callback in this package can assign it. It stays null until the
     * request completes, and nothing here resends a failed request.
     */
    QinmiduConfig config;

    private QinmiduConfigManager() {
        new QinmiduConfigRequest(new QinmiduConfigCallback(this)).execute();
    }

    /**
     * Synchronized, so concurrent first calls create one manager and send only one request.
     */
    public static synchronized QinmiduConfigManager getInstance() {
        if (instance == null) {
            instance = new QinmiduConfigManager();
        }
        return instance;
    }

    public QinmiduConfig getConfig() {
        return config;
    }
}
