/*
 * Raw Comparator that orders MedalBean objects by getmHave in descending order.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

import java.util.Comparator;

class MedalSortComparator implements Comparator {

    final GirlDetailBean girlDetailBean;

    MedalSortComparator(GirlDetailBean tbl) {
        this.girlDetailBean = tbl;
    }

    @Override
    public int compare(Object medal1, Object medal2) {
        return compareMedal((MedalBean) medal1, (MedalBean) medal2);
    }

    /**
     * Example: have values 2 and 5 give 1, so the medal with 5 sorts first; equal values give 0.
     */
    public int compareMedal(MedalBean medal1, MedalBean medal2) {
        boolean larger = medal1.getmHave() < medal2.getmHave();
        return larger ? 1 : (medal1.getmHave() > medal2.getmHave() ? -1 : 0);
    }
}
