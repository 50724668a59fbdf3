/*
 * Event carrying a QinmiduConfig that only the constructor sets, with no accessor.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class QinmiduConfigEvent {
    private QinmiduConfig config;

    public QinmiduConfigEvent(QinmiduConfig config){
        this.config = config;
    }
}
