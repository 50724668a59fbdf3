/*
 * Holds this week's and last week's StarGift plus an advert list. Each StarGift pairs an
 * activity_id with its gift_ids, and WeekRankingFragment loads nothing while the activity_id is 0.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty.bean;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;

import java.util.List;

public class StarBeautyInfoBean {
    private StarGift this_week_star_gift;
    private StarGift last_week_star_gift;
    private List<AdvertBean> advert;

    public StarGift getThis_week_star_gift() {
        return this_week_star_gift;
    }

    public StarGift getLast_week_star_gift() {
        return last_week_star_gift;
    }

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    public static class StarGift {
        private int activity_id;
        /**
         * May be null; a null list given to GiftTabAdapter.setGiftIds produces no tabs.
         */
        private List<Integer> gift_ids;

        public int getActivity_id() {
            return activity_id;
        }

        public List<Integer> getGift_ids() {
            return gift_ids;
        }
    }
}
