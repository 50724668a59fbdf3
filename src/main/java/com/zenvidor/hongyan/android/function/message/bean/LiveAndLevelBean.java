/*
 * Holder for an id, a live status and a QinmiData. Only live_status can be read back; the other
 * two fields are set-only.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;

public class LiveAndLevelBean {
    private String hongyanId;
    /**
     * live_status is a String, so callers compare it as text, not as a number.
     */
    private String live_status;
    private QinmiData qinmi_data;

    public void setHongyanId(String hongyanId) {
        this.hongyanId = hongyanId;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public void setQinmi_data(QinmiData qinmi_data) {
        this.qinmi_data = qinmi_data;
    }
}
