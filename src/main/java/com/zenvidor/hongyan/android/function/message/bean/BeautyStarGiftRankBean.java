package com.zenvidor.hongyan.android.function.message.bean;

import java.util.List;

/**
 * A beauty's place for each of this week's star gifts: the gift, how many she got, her rank (0
 * when she got none).
 */
public class BeautyStarGiftRankBean implements java.io.Serializable {
    private List<GiftRank> list;

    public List<GiftRank> getList() {
        return list;
    }

    public static class GiftRank implements java.io.Serializable {
        private int gift_id;
        private int num;
        private int rank;

        public int getGift_id() {
            return gift_id;
        }

        public int getNum() {
            return num;
        }

        public int getRank() {
            return rank;
        }
    }
}
