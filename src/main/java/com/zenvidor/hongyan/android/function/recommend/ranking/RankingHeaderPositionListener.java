/*
 * Moves the user ranking tab as the pull-to-refresh header is dragged, so the tab follows the list
 * while it is pulled down.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking;

import com.zenvidor.hongyan.android.view.CustomPtrHeader;

class RankingHeaderPositionListener implements CustomPtrHeader.PositionChangeListener {
    final RankingListFragment fragment;

    RankingHeaderPositionListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int offset) {
        int first = fragment.listView.getFirstVisiblePosition();
        if(fragment.adapter != null && fragment.adapter.getCount() > 0) {
            // The offset is stored so RankingScrollListener can skip its update while a pull is in
            // progress; when the adapter is empty, it is not stored.
            fragment.pullOffset = offset;
            int count = fragment.listView.getLastVisiblePosition() - first + 1;
            fragment.userRankingTab.setTranslationY(fragment.computeTranslation(first, count, offset));
        }
    }
}
