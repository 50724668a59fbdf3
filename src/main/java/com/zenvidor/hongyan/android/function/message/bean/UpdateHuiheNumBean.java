/*
 * Read-only result of an intimacy update: the current level object and an optional upgrade gift
 * with its key, count, level number and level name. Each getter returns null when its part was
 * never filled.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class UpdateHuiheNumBean {
    private CommonQinmiLevelBean.Qinmi qinmi;
    private QinmiUpdateGift qinmi_upgrade_gift;

    public CommonQinmiLevelBean.Qinmi getQinmi() {
        return qinmi;
    }

    public QinmiUpdateGift getQinmi_upgrade_gift() {
        return qinmi_upgrade_gift;
    }

    /**
     * Serializable, so the gift can travel in an Intent or Bundle extra. Its four fields have
     * getters only and keep their snake_case names.
     */
    public static class QinmiUpdateGift implements java.io.Serializable {
        private String key;
        private int gift_num;
        private int current_qinmi_level;
        private String current_qinmi_level_name;

        public String getKey() {
            return key;
        }

        public int getGift_num() {
            return gift_num;
        }

        public int getCurrent_qinmi_level() {
            return current_qinmi_level;
        }

        public String getCurrent_qinmi_level_name() {
            return current_qinmi_level_name;
        }
    }
}
