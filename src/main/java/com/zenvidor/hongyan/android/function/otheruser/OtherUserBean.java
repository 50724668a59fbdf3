/*
 * Serializable data holder for another user's profile: avatar, level, nickname, experience,
 * counts, medals and gift totals, plus an error flag and message. The photo and photos accessors
 * read and write the same field. Nested classes hold medal entries, a medal's gold award, and gift
 * totals. sortmMedalBeans orders the medals in place with a ScoreItemComparator built around this
 * bean.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import com.zenvidor.hongyan.android.common.IBean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class OtherUserBean implements IBean, Serializable {

    /**
     * Element type is left as Object; getPhoto/setPhoto and getPhotos/setPhotos both use this one
     * field.
     */
    private List<Object> photo;
    private String header;
    private int level;
    private String nickname;
    private List<UserMedal> medal;
    private int exp;
    private int next_exp;
    private int attention_count;
    private int privatevip_count;
    private int svip;
    private String level_name;

    private Gift gift;

    /**
     * Public and without accessors; set from outside and included in toString.
     */
    public boolean isError = false;
    public String msg;

    public List<Object> getPhoto() {
        return photo;
    }

    public void setPhoto(List<Object> photo) {
        this.photo = photo;
    }

    public List<UserMedal> getMedal() {
        return medal;
    }

    public void setMedal(List<UserMedal> medal) {
        this.medal = medal;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getNext_exp() {
        return next_exp;
    }

    public void setNext_exp(int next_exp) {
        this.next_exp = next_exp;
    }

    public int getPrivatevip_count() {
        return privatevip_count;
    }

    public void setPrivatevip_count(int privatevip_count) {
        this.privatevip_count = privatevip_count;
    }

    /**
     * Same list as getPhoto, under a second name.
     */
    public List<Object> getPhotos() {
        return photo;
    }

    public void setPhotos(List<Object> photo) {
        this.photo = photo;
    }

    public int getAttention_count() {
        return attention_count;
    }

    public void setAttention_count(int attention_count) {
        this.attention_count = attention_count;
    }

    public int getSvip() {
        return svip;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    @Override
    public String toString() {
        // Includes the public error flag and message as well as the profile fields.
        return "OtherUserBean{" +
                "header='" + header + '\'' +
                ", level=" + level +
                ", nickname='" + nickname + '\'' +
                ", level_name='" + level_name + '\'' +
                ", exp=" + exp +
                ", next_exp=" + next_exp +
                ", attention_count=" + attention_count +
                ", privatevip_count=" + privatevip_count +
                ", svip=" + svip +
                ", photo=" + photo +
                ", medal=" + medal +
                ", gift=" + gift +
                ", isError=" + isError +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static class Gift implements Serializable{
        /**
         * nums has no fixed element type; sum is read directly as a public field.
         */
        public List<Object> nums;
        public int sum;
    }

    public void sortmMedalBeans() {
        // Sorts the medal list in place, so every holder of that list sees the new order.
        Collections.sort(medal, new ScoreItemComparator(this));
    }

    /**
     * Medal entry with light and dark image URLs, a have flag and an optional gold award; only
     * have has a getter, the rest are public fields.
     */
    public static class UserMedal implements Serializable{
        public int id;
        public String name;
        public String light;
        public String dark;
        public String des;
        public int have;
        public GoldAward award;

        public int getHave() {
            return have;
        }

    }

    /**
     * Gold amount attached to a medal.
     */
    public static class GoldAward implements Serializable {
        public int gold;
    }


}
