/*
 * Holds a tab's recommended users, an optional advert banner and a width-to-height ratio; when the
 * banner is present, it counts as one extra item.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

import java.util.ArrayList;
import java.util.List;

public class TabUserBean {
    private List<RmdUserBean> users = new ArrayList<>();
    private AdvertBean adverts;
    private float w_hRatio;

    public List<RmdUserBean> getUsers() {
        return users;
    }

    public void setUsers(List<RmdUserBean> users) {
        // Clears before adding, so null empties the list instead of keeping the previous users.
        this.users.clear();
        addUsers(users);
    }

    public void addUsers(List<RmdUserBean> users) {
        if (users != null) {
            this.users.addAll(users);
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

    /**
     * True only when the adverts object exists and its advert list is non-null and non-empty.
     */
    public boolean isHasBanner() {
        return adverts != null && adverts.getAdvert() != null && adverts.getAdvert().size() > 0;
    }

    /**
     * Example: 8 users with no banner give 8; with a banner they give 9.
     */
    public int getItemCount() {
        return users.size() + (isHasBanner() ? 1 : 0);
    }
}
