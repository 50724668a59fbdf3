/*
 * Holds one tab's page of girls, an optional advert banner and a width-to-height ratio; when the
 * banner is present, getItemCount counts it as one extra item.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

import java.util.ArrayList;
import java.util.List;

public class TabGirlBean {
    /**
     * Created once and never replaced, so the list returned by getGirls stays the same object
     * across setGirls and addGirls.
     */
    private List<GirlBean> girls = new ArrayList<>();
    private AdvertBean adverts;
    private float w_hRatio;

    public List<GirlBean> getGirls() {
        return girls;
    }

    public void setGirls(List<GirlBean> girls) {
        // Clearing first means setGirls(null) leaves an empty list rather than keeping the old
        // girls.
        this.girls.clear();
        addGirls(girls);
    }

    public void addGirls(List<GirlBean> girls) {
        if (girls != null) {
            this.girls.addAll(girls);
        }
    }

    public AdvertBean getAdverts() {
        return adverts;
    }

    public void setAdverts(AdvertBean adverts) {
        this.adverts = adverts;
    }

    public float getW_hRatio() {
        return w_hRatio;
    }

    public void setW_hRatio(float w_hRatio) {
        this.w_hRatio = w_hRatio;
    }

    public boolean isHasBanner() {
        return adverts != null && adverts.getAdvert() != null && adverts.getAdvert().size() > 0;
    }

    /**
     * Example: 10 girls and a non-empty advert list give 11.
     */
    public int getItemCount() {
        return girls.size() + (isHasBanner() ? 1 : 0);
    }

    /**
     * Uids come out in the same order as the girls list.
     */
    public List<String> getBeautyUids() {
        List<String> uids = new ArrayList<>();
        for (GirlBean girl : girls) {
            uids.add(girl.getUidStr());
        }
        return uids;
    }
}
