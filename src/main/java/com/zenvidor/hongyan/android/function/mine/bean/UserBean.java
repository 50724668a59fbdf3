/*
 * Full profile of one user: identity, level and experience, follow and fan counts, gold and svip,
 * free-text fields, relationship flags, and nested objects for medals, photos, gifts and the two
 * Auth records. The class and each of its nested types are Serializable, so a whole profile can be
 * written with Java serialization. That only works if the referenced types QinmiData, ExtInfo,
 * GiftListV2 and Medal are Serializable as well. Only some fields have setters: uid, nickname,
 * header, level, gold and the text fields. The counts, flags and nested objects are read-only.
 * sortmMedalBeans reorders the medal list in place.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.QinmiData;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class UserBean implements Serializable {
    private String uid;
    private String nickname;
    private String header;
    /**
     * level has a setter but exp and next_exp do not, so changing the level locally leaves the
     * experience values as they were.
     */
    private int level;
    private int exp;
    private int next_exp;
    private int attent_num;
    private int fans_num;
    private int user_fans_num;
    private int gold;
    /**
     * svip and svip_remain are separate fields, and nothing in this class keeps them consistent
     * with each other.
     */
    private int svip;
    private String signature;
    /**
     * age and height are strings, not numbers, so they hold whatever text was supplied and need
     * parsing before any comparison.
     */
    private String age;
    private String height;
    private String job;
    private String star;
    private String province;
    private String city;
    private String income;
    private String birthday;
    private String chengjiu;
    /**
     * getHobby and setHobby pass the array itself, so changing its elements through either one
     * changes this profile. The array is null until it is set.
     */
    private String[] hobby;
    private int if_attend;
    private int is_others_in_myblacklist;
    private QinmiData qinmi_data;
    private SvipRemain svip_remain;
    private ExtInfo u_ext;
    /**
     * car_id and id_card both hold nested Auth objects with a status and a message, not plain id
     * values.
     */
    private Auth car_id;
    private Auth id_card;
    private GiftListV2 gift_list_v2;
    /**
     * Null until filled. sortmMedalBeans needs it to be non-null and modifiable, because
     * Collections.sort throws on a null list or an unmodifiable one.
     */
    private List<Medal> medal;
    private List<Photo> photos;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp() {
        return exp;
    }

    public int getNext_exp() {
        return next_exp;
    }

    public int getAttent_num() {
        return attent_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getUser_fans_num() {
        return user_fans_num;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getSvip() {
        return svip;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChengjiu() {
        return chengjiu;
    }

    public void setChengjiu(String chengjiu) {
        this.chengjiu = chengjiu;
    }

    public String[] getHobby() {
        return hobby;
    }

    public void setHobby(String[] hobby) {
        this.hobby = hobby;
    }

    public int getIf_attend() {
        return if_attend;
    }

    public int getIs_others_in_myblacklist() {
        return is_others_in_myblacklist;
    }

    public QinmiData getQinmi_data() {
        return qinmi_data;
    }

    public SvipRemain getSvip_remain() {
        return svip_remain;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    public Auth getCar_id() {
        return car_id;
    }

    public Auth getId_card() {
        return id_card;
    }

    public GiftListV2 getGift_list_v2() {
        return gift_list_v2;
    }

    public List<Medal> getMedal() {
        return medal;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void sortmMedalBeans() {
        // Sorts the stored list in place, so getMedal returns the new order afterwards. The
        // comparator is built with this user.
        Collections.sort(medal, new MedalComparator(this));
    }

    /**
     * Status and message pair used for both car_id and id_card. Its fields are read-only and
     * default to 0 and null.
     */
    public static class Auth implements Serializable {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * One profile photo: src and src_lit strings plus int verify_status and p_id, all read-only.
     */
    public static class Photo implements Serializable {
        private int verify_status;
        private String src;
        private String src_lit;
        private int p_id;

        public int getVerify_status() {
            return verify_status;
        }

        public String getSrc() {
            return src;
        }

        public String getSrc_lit() {
            return src_lit;
        }

        public int getP_id() {
            return p_id;
        }
    }
}
