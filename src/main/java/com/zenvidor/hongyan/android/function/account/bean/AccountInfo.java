/*
 * Holds the logged-in account's profile values and tokens as plain mutable state. The string
 * fields start as "" rather than null, so reads give an empty string until set. reset puts every
 * field back to its start value for logout except role, which it leaves as it was. isVip is
 * derived from svip.
 */
package com.zenvidor.hongyan.android.function.account.bean;

public class AccountInfo {
    private String wlrk = "";
    private String level = "";
    private String nickname = "";
    private String header = "";
    private String rong_token = "";
    private String tokens = "";
    private String uid = "";
    private String birthday = "";
    private String city = "";
    private boolean isLogin;
    private int svip;
    /**
     * biankuang and weideng use -1 as their unset value rather than 0, and reset restores -1.
     */
    private int biankuang = -1;
    private int weideng = -1;
    private int role;

    /**
     * role is not touched here, so a caller that needs it cleared must call setRole as well.
     */
    public void reset() {
        wlrk = "";
        level = "";
        nickname = "";
        header = "";
        rong_token = "";
        tokens = "";
        uid = "";
        birthday = "";
        city = "";
        isLogin = false;
        svip = 0;
        biankuang = -1;
        weideng = -1;
    }

    public boolean isVip() {
        // Only the value 1 counts as VIP; 0, -1 or any other number does not.
        return svip == 1;
    }

    public void setWlrk(String wlrk) {
        this.wlrk = wlrk;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getRong_token() {
        return rong_token;
    }

    public void setRong_token(String rong_token) {
        this.rong_token = rong_token;
    }

    public String getTokens() {
        return tokens;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }

    public int getBiankuang() {
        return biankuang;
    }

    public void setBiankuang(int biankuang) {
        this.biankuang = biankuang;
    }

    public void setWeideng(int weideng) {
        this.weideng = weideng;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
