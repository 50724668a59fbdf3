/*
 * Holds the banner's advert list and a width-and-height ratio; both adapters pass getAdvert()
 * straight to the cover-flow banner.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

import com.zenvidor.hongyan.android.function.share.ShareBean;

import java.util.List;

public class AdvertBean {
    private List<Advert> advert;
    private Ratio ratio;

    public List<Advert> getAdvert() {
        return advert;
    }

    public void setAdvert(List<Advert> advert) {
        this.advert = advert;
    }

    public Ratio getRatio() {
        return ratio;
    }

    /**
     * One advert: an image source, an integer action code, its action_url exposed as getActionUrl,
     * and share data.
     */
    public static class Advert {
        private String src;
        private int action;
        private String action_url;
        private ShareBean share;

        public String getSrc() {
            return src;
        }

        public int getAction() {
            return action;
        }

        public String getActionUrl() {
            return action_url;
        }

        public ShareBean getShare() {
            return share;
        }
    }

    /**
     * Width and height are kept as separate floats rather than as one quotient.
     */
    public static class Ratio {
        private float w;
        private float h;

        public float getW() {
            return w;
        }

        public float getH() {
            return h;
        }
    }
}
