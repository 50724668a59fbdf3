/*
 * Sets the user ranking tab's translation limits once, after the root view's first layout, when
 * heights are known. The tab starts at the maximum, near the bottom.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking;

import android.view.View;

class RankingLayoutChangeListener implements View.OnLayoutChangeListener {
    final RankingListFragment fragment;

    RankingLayoutChangeListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // For example, a root height of 1000, a tab height of 80 and top padding of 20 give a
        // maximum of 900 and a minimum of 79.
        fragment.maxTranslationY = (fragment.rootView.getHeight() - fragment.userRankingTab.getHeight() - fragment.rootView.getPaddingTop());
        fragment.minTranslationY = (fragment.userRankingTab.getHeight() - 1);
        fragment.userRankingTab.setTranslationY(fragment.maxTranslationY);
        // The listener removes itself, so later layouts keep the first limits.
        fragment.rootView.removeOnLayoutChangeListener(this);
    }
}
