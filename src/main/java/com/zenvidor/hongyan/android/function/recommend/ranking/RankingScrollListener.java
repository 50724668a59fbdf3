/*
 * Moves the user ranking tab as the list scrolls, but only while no pull-to-refresh drag is
 * active.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking;

import android.widget.AbsListView;

class RankingScrollListener implements AbsListView.OnScrollListener {
    final RankingListFragment fragment;

    RankingScrollListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        // While pullOffset is nonzero, RankingHeaderPositionListener sets the tab's position, so
        // this update is skipped.
        if(fragment.adapter != null && total > 0 && fragment.pullOffset == 0) {
            int y = fragment.computeTranslation(first, count, 0);
            fragment.userRankingTab.setTranslationY(y);
            // The tab can be clicked only when it rests at the top or bottom bound, not while it
            // is moving with a row.
            fragment.userRankingTab.setClickable(y == fragment.minTranslationY || y == fragment.maxTranslationY);
        }
    }
}
