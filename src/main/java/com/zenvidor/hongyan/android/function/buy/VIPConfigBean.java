/*
 * Holds the VIP configuration: the user's expiry time and avatar, advert images, the purchasable
 * tiers with month, gold and price figures and a discount label, and instruction entries with
 * icon, title and text. Every field is private and has only a getter, so values arrive only
 * through reflection-based population, such as a deserialiser.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.common.IBean;

import java.util.List;

public class VIPConfigBean implements IBean {
    /**
     * Null when the populated data has no user_info, like every other object and list field here.
     */
    private UserInfo user_info;
    private List<Advert> advert;
    private List<VipConfig> svip_config;
    private List<VipInstruction> svip_instruction;

    public UserInfo getUser_info() {
        return user_info;
    }

    public List<Advert> getAdvert() {
        return advert;
    }

    public List<VipConfig> getSvip_config() {
        return svip_config;
    }

    public List<VipInstruction> getSvip_instruction() {
        return svip_instruction;
    }

    public static class UserInfo implements IBean {
        /**
         * Kept as the received string and not parsed into a date here.
         */
        private String expire_time;
        private String header;

        public String getExpire_time() {
            return expire_time;
        }

        public String getHeader() {
            return header;
        }
    }

    public static class Advert implements IBean {
        private String src;

        public String getSrc() {
            return src;
        }
    }

    /**
     * One tier. Its int fields stay 0 when the populated data leaves them unset.
     */
    public static class VipConfig implements IBean {
        private int month;
        private int gold;
        private int gold_yuan;
        /**
         * Returned as stored. Nothing in this class ties it to the tier's position in svip_config.
         */
        private int index;
        private Youhuilv youhuilv;

        public int getMonth() {
            return month;
        }

        public int getGold() {
            return gold;
        }

        public int getGold_yuan() {
            return gold_yuan;
        }

        public int getIndex() {
            return index;
        }

        public Youhuilv getYouhuilv() {
            return youhuilv;
        }
    }

    /**
     * Discount label of a tier. Both text and colour stay raw strings, with no colour parsing
     * here.
     */
    public static class Youhuilv implements IBean {
        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }

    public static class VipInstruction implements IBean {
        private String icon;
        private String title;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }
}
