/*
 * Profile data for one girl; GirlAdapter binds one bean per card and opens the detail page with
 * getUidStr. It is mostly plain fields with getters, some with setters, plus nested Honey,
 * RecommendVideo, VoiceIntroduce and HoneyUser records. Each nested record also implements
 * Serializable so it can travel inside a serialized GirlBean. The only behaviour is
 * sortmMedalBeans, which reorders the medal list in place.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.common.CommonBeautyPropertyRequest;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.common.GiftListV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GirlBean implements Serializable {
    /**
     * Kept as a string and read through getUidStr; this is the value GirlAdapter passes when a
     * card is tapped.
     */
    private String uid;
    private String beauty_uid;
    private String nickname;
    private String header;
    private String beauty_header;
    private int level;
    private int meili;
    /**
     * gold is held as a string, while tixian_gold is an int.
     */
    private String gold;
    private int tixian_gold;
    private int attention;
    private int attention_num;
    private int beauty_fans_num;
    /**
     * Flags such as this one, if_first_draw, svip and privatevip are ints, not booleans; if never
     * set, they read 0.
     */
    private int is_others_in_myblacklist;
    private int if_first_draw;
    private int svip;
    private int privatevip;
    private String signature;
    private String online_text;
    private String talk_text;
    /**
     * An int field that is never set holds 0, which is the same as a real zero.
     */
    private int video_count;
    private int pic_count;
    private int voice_talk_price;
    private int live_status;
    private int live;
    private int age;
    private int height;
    private String star;
    private String zodiac_sign;
    private String job;
    private String province;
    private String city;
    private String birthday;
    private String bust;
    private String waist;
    private String hip;
    /**
     * WHB is a separate string from bust, waist and hip and, unlike them, has no setter.
     */
    private String WHB;
    /**
     * Declared as ArrayList, which the setter requires, while the getter hands it out as a List.
     */
    private ArrayList<String> hobby;
    private QinmiData qinmi_data;
    private ExtInfo u_ext;
    private GiftListV2 gift_list_v2;
    /**
     * The list that sortmMedalBeans reorders in place; getMedal returns this same list.
     */
    private List<Medal> medal;
    private Honey honey;
    /**
     * The talk status type comes from CommonBeautyPropertyRequest, the same class whose
     * BeautyProperty map GirlAdapter passes to each card.
     */
    private CommonBeautyPropertyRequest.TalkStatus beauty_talk_status;
    private RecommendVideo beauty_recommend_video;
    private VoiceIntroduce beauty_voice_introduce;

    public String getUidStr() {
        return uid;
    }

    public String getBeauty_uid() {
        return beauty_uid;
    }

    /**
     * Only some fields have setters, such as beauty_uid, nickname, header, height and the location
     * fields; others, such as meili or age, have getters only.
     */
    public void setBeauty_uid(String beauty_uid) {
        this.beauty_uid = beauty_uid;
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

    public String getBeauty_header() {
        return beauty_header;
    }

    public void setBeauty_header(String beauty_header) {
        this.beauty_header = beauty_header;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMeili() {
        return meili;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getTixian_gold() {
        return tixian_gold;
    }

    public int getAttention() {
        return attention;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public int getBeauty_fans_num() {
        return beauty_fans_num;
    }

    public int getIs_others_in_myblacklist() {
        return is_others_in_myblacklist;
    }

    public int getIf_first_draw() {
        return if_first_draw;
    }

    public int getSvip() {
        return svip;
    }

    public int getPrivatevip() {
        return privatevip;
    }

    public String getSignature() {
        return signature;
    }

    public String getOnline_text() {
        return online_text;
    }

    public String getTalk_text() {
        return talk_text;
    }

    public int getVideo_count() {
        return video_count;
    }

    public int getPic_count() {
        return pic_count;
    }

    public int getVoice_talk_price() {
        return voice_talk_price;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getLive() {
        return live;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getStar() {
        return star;
    }

    public String getZodiac_sign() {
        return zodiac_sign;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public String getWHB() {
        return WHB;
    }

    public List<String> getHobby() {
        // Returns the stored list itself, so changes made through it change this bean.
        return hobby;
    }

    /**
     * Stores the given list without copying it.
     */
    public void setHobby(ArrayList<String> hobby) {
        this.hobby = hobby;
    }

    public QinmiData getQinmi_data() {
        return qinmi_data;
    }

    public ExtInfo getU_ext() {
        return u_ext;
    }

    public void setU_ext(ExtInfo u_ext) {
        this.u_ext = u_ext;
    }

    public GiftListV2 getGift_list_v2() {
        return gift_list_v2;
    }

    public List<Medal> getMedal() {
        return medal;
    }

    public Honey getHoney() {
        return honey;
    }

    public CommonBeautyPropertyRequest.TalkStatus getBeauty_talk_status() {
        return beauty_talk_status;
    }

    public RecommendVideo getBeauty_recommend_video() {
        return beauty_recommend_video;
    }

    public VoiceIntroduce getBeauty_voice_introduce() {
        return beauty_voice_introduce;
    }

    public void sortmMedalBeans() {
        // Sorts in place with a comparator built from this girl; a null medal list makes
        // Collections.sort throw a NullPointerException.
        Collections.sort(medal, new MedalHaveComparator(this));
    }

    public static class Honey implements Serializable {
        private int count;
        /**
         * Kept apart from count; nothing here ties count to the size of top3.
         */
        private List<HoneyUser> top3;

        public int getCount() {
            return count;
        }

        public List<HoneyUser> getTop3() {
            return top3;
        }
    }

    public static class RecommendVideo implements Serializable {
        private String video_cover;
        private int video_id;

        public String getVideo_cover() {
            return video_cover;
        }

        public int getVideo_id() {
            return video_id;
        }
    }

    /**
     * Voice introduction: a url string and an int length named seconds.
     */
    public static class VoiceIntroduce implements Serializable {
        private String url;
        private int seconds;

        public String getUrl() {
            return url;
        }

        public int getSeconds() {
            return seconds;
        }
    }

    public static class HoneyUser implements Serializable {
        /**
         * Each top honey user carries its own header, an int vip value and its own ExtInfo.
         */
        private String header;
        private int vip;
        private ExtInfo u_ext;

        public String getHeader() {
            return header;
        }

        public int getVip() {
            return vip;
        }

        public ExtInfo getU_ext() {
            return u_ext;
        }
    }
}
