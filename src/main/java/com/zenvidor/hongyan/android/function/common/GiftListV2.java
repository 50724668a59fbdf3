/*
 * Serializable gift summary: a total count plus per-gift entries that pair a gift id with its
 * count.
 */
package com.zenvidor.hongyan.android.function.common;

import java.io.Serializable;
import java.util.List;

public class GiftListV2 implements Serializable {

    /**
     * Held as received. Nothing here checks it against the sum of the entries' num values.
     */
    private int gift_num_sum;
    private List<GiftNum> gift_list;

    public int getGift_num_sum() {
        return gift_num_sum;
    }

    public List<GiftNum> getGift_list() {
        return gift_list;
    }

    public static class GiftNum implements Serializable {
        private int gift_id;
        private int num;

        public int getGift_id() {
            return gift_id;
        }

        public int getNum() {
            return num;
        }
    }
}
