/*
 * Comparator that sorts Medal objects by getHave, highest first; compare casts both arguments to
 * Medal and passes them to compareHave.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

import com.zenvidor.hongyan.android.common.bean.Medal;

import java.util.Comparator;

class MedalHaveComparator implements Comparator {
    final GirlBean girlBean;

    MedalHaveComparator(GirlBean bean) {
        girlBean = bean;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Medal m1 = (Medal) o1;
        Medal m2 = (Medal) o2;
        return compareHave(m1,m2);
    }

    // Orders medals by "have" in descending order.
    public int compareHave(Medal medal, Medal medal1) {
        // Haves 3 and 5 give 1, so the 5 sorts first; equal values give 0.
        return medal.getHave() < medal1.getHave()?1:(medal.getHave() > medal1.getHave()?-1:0);
    }
}
