/*
 * Serializable description of one gift: id, name, gold price, honey, images, count, type codes,
 * big and combo flags, two time windows, star-gift info and an intimacy-upgrade payload.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

import com.zenvidor.hongyan.android.function.message.bean.UpdateHuiheNumBean;

import java.io.Serializable;

public class GiftBean implements Serializable {

    private int id;
    private String name;
    private int gold;
    /**
     * Held as a string, while gold is an int.
     */
    private String honey;
    private Img img;
    private String large_gift_image;
    private int count;
    private int type;
    private int is_lian;
    private int is_big;
    /**
     * Both window bounds are raw longs. Their unit is not fixed here.
     */
    private long show_start;
    private long show_end;
    private StarGiftInfo star_gift_info;
    private UpdateHuiheNumBean.QinmiUpdateGift qinmi_upgrade_gift;

    public GiftBean() {
    }

    /**
     * Copies field by field. img, star_gift_info and qinmi_upgrade_gift are object references and
     * are shared with the source, not cloned, so changes made inside them show in both copies.
     */
    public GiftBean(GiftBean gift) {
        id = gift.id;
        name = gift.name;
        gold = gift.gold;
        honey = gift.honey;
        img = gift.img;
        large_gift_image = gift.large_gift_image;
        count = gift.count;
        type = gift.type;
        is_lian = gift.is_lian;
        is_big = gift.is_big;
        show_start = gift.show_start;
        show_end = gift.show_end;
        star_gift_info = gift.star_gift_info;
        qinmi_upgrade_gift = gift.qinmi_upgrade_gift;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGold() {
        return gold;
    }

    public String getHoney() {
        return honey;
    }

    public Img getImg() {
        return img;
    }

    public String getLargeGiftImage() {
        return large_gift_image;
    }

    public int getCount() {
        return count;
    }

    /**
     * count and qinmi_upgrade_gift are the only fields with setters. A copy made by the copy
     * constructor can change its count without touching the source.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the value 1 means true. 0 and every other value read as false.
     */
    public boolean isLianGift() {
        return is_lian == 1;
    }

    public boolean isBigGift() {
        // Same rule as isLianGift: only is_big equal to 1 marks a big gift.
        return is_big == 1;
    }

    public long getShow_start() {
        return show_start;
    }

    public long getShow_end() {
        return show_end;
    }

    public StarGiftInfo getStar_gift_info() {
        return star_gift_info;
    }

    public UpdateHuiheNumBean.QinmiUpdateGift getQinmi_upgrade_gift() {
        return qinmi_upgrade_gift;
    }

    public void setQinmi_upgrade_gift(UpdateHuiheNumBean.QinmiUpdateGift qinmi_upgrade_gift) {
        this.qinmi_upgrade_gift = qinmi_upgrade_gift;
    }

    public static class Img implements Serializable {
        private String img2;

        public String getImg2() {
            return img2;
        }
    }

    public static class StarGiftInfo implements Serializable {
        private long start;
        private long end;

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
