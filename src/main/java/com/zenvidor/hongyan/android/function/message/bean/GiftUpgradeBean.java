/*
 * Wraps a single UpdateHuiheNumBean.QinmiUpdateGift value, exposed read-only through its getter.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class GiftUpgradeBean {
    private UpdateHuiheNumBean.QinmiUpdateGift qinmi_upgrade_gift;

    public UpdateHuiheNumBean.QinmiUpdateGift getQinmi_upgrade_gift() {
        return qinmi_upgrade_gift;
    }
}
