/*
 * Serializable holder for one beauty's profile and price details, read through plain getters. Only
 * beautyId and svip have setters. Every other field keeps the value it was given when the object
 * was filled, or its default of null or 0.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;

import java.io.Serializable;

public class BeautyPriceInfoBean implements Serializable {
    private String beautyId;
    private String nickname;
    private String header;
    private String good_star;
    private String on_percent;
    private String if_attention;
    private String svip;
    private String unit_price_way;
    /**
     * unit_price and user_gold are plain ints, so a missing value reads as 0 rather than null,
     * unlike the String fields above.
     */
    private int unit_price;
    private int user_gold;
    private ExtInfo u_ext;

    public String getBeautyId() {
        return beautyId;
    }

    public void setBeautyId(String beautyId) {
        this.beautyId = beautyId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public String getGood_star() {
        return good_star;
    }

    public String getOn_percent() {
        return on_percent;
    }

    public String getIf_attention() {
        return if_attention;
    }

    public String getSvip() {
        return svip;
    }

    public void setSvip(String svip) {
        this.svip = svip;
    }

    public String getUnit_price_way() {
        return unit_price_way;
    }

    public int getUnit_price() {
        return unit_price;
    }

    public int getUser_gold() {
        return user_gold;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }
}
