/*
 * Serializable data for one user on a honey list: identity, avatar, VIP and level values, honey
 * count, extended info, intimacy data, and two verification records. Only header and svip can be
 * changed after population.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;

import java.io.Serializable;

public class HoneyUserBean implements Serializable {

    private String uid;
    private String header;
    private String nickname;
    /**
     * An int, not a boolean. Callers decide which values count as VIP.
     */
    private int svip;
    private int level;
    private int honey_num;
    private ExtInfo u_ext;
    private QinmiData qinmi_data;
    /**
     * Both this and id_card use Auth, which carries a single int status that is not interpreted
     * here.
     */
    private Auth car_id;
    private Auth id_card;

    public String getUid() {
        return uid;
    }

    public String getHeader() {
        return header;
    }

    /**
     * One of only two setters, together with setSvip. Every other field is fixed once populated.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public int getSvip() {
        return svip;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public int getHoney_num() {
        return honey_num;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    public QinmiData getQinmi_data() {
        return qinmi_data;
    }

    public Auth getCar_id() {
        return car_id;
    }

    public Auth getId_card() {
        return id_card;
    }

    public static class Auth implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
