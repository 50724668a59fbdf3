/*
 * Sorts user medals in descending order of their getHave value, through a raw Comparator that
 * casts both arguments to UserMedal.
 */
package com.zenvidor.hongyan.android.function.otheruser;

import java.util.Comparator;

class ScoreItemComparator implements Comparator {
    final OtherUserBean bean;

    ScoreItemComparator(OtherUserBean otheruserbean) {
        bean = otheruserbean;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Arguments that are not UserMedal throw ClassCastException here.
        return compareItems((OtherUserBean.UserMedal) lhs, (OtherUserBean.UserMedal) rhs);
    }

    // orders items from the highest value to the lowest
    public int compareItems(OtherUserBean.UserMedal usermedal, OtherUserBean.UserMedal other) {
        // Example: have 5 against have 2 gives -1, so 5 sorts first; equal values give 0 and leave
        // their order to the sort.
        return usermedal.getHave() > other.getHave() ? -1 : (usermedal.getHave() < other.getHave() ? 1 : 0);
    }
}
