/*
 * Data holder for one item of the video feed, filled by Gson from the feed response, so its field
 * names must match the JSON keys. The top_gift_user list is the one part replaced after loading,
 * when GiftListCallback stores freshly fetched senders. newEmptyTopGiftUser supplies blank sender
 * entries for places that have no sender.
 */
package com.zenvidor.hongyan.android.function.recommend.video.bean;

import java.util.List;

public class VideoBean {
    private int p_id;
    private int id;
    private String img;
    private String videoUrl;
    private String nickname;
    private int beauty_id;
    private int level;
    private int age;
    private int height;
    private String job;
    private String city;
    private String header;
    private int valid_comment_count;
    private int width;
    private int length;
    /**
     * Gson leaves this null when the key is absent from the JSON, so callers must handle a null
     * list as well as an empty one.
     */
    private List<TopGiftUser> top_gift_user;

    public int getP_id() {
        return p_id;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getBeauty_id() {
        return beauty_id;
    }

    public int getLevel() {
        return level;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public String getJob() {
        return job;
    }

    public String getCity() {
        return city;
    }

    public String getHeader() {
        return header;
    }

    public int getValid_comment_count() {
        return valid_comment_count;
    }

    public int getWidth() {
        return width;
    }

    public int getLength() {
        return length;
    }

    public List<TopGiftUser> getTop_gift_user() {
        return top_gift_user;
    }

    public void setTop_gift_user(List<TopGiftUser> top_gift_user) {
        this.top_gift_user = top_gift_user;
    }

    /**
     * Returns a TopGiftUser with uid 0, header null and svip 0. A uid of 0 is what
     * TopGiftClickListener treats as an empty place: tapping it opens the gift screen instead of a
     * profile.
     */
    public TopGiftUser newEmptyTopGiftUser() {
        return new TopGiftUser();
    }

    public static class TopGiftUser {
        private int uid;
        private String header;
        /**
         * As in UserBean, only the value 1 counts as true in isSvip.
         */
        private int svip;

        public int getUid() {
            return uid;
        }

        public String getHeader() {
            return header;
        }

        public boolean isSvip() {
            return svip == 1;
        }
    }
}
