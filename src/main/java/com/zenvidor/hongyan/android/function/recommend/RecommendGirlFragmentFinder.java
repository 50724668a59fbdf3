/*
 * Looks up the recommend tab's child fragment by tag, stores it as girlFragment, and gives it the
 * parent's title bar and message layout.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.girl.GirlFragment;

/**
 * Runs once the tab host has attached the first tab's fragment.
 */
class RecommendGirlFragmentFinder implements Runnable {
    final RecommendFragment fragment;

    RecommendGirlFragmentFinder(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The tagged fragment must be a GirlFragment or the cast throws. If looked up before the
        // tab is attached, it is null.
        fragment.girlFragment = (GirlFragment) fragment.getChildFragmentManager().findFragmentByTag(fragment.getString(R.string.tab_recommend));
        fragment.girlFragment.setTopView(fragment.titleBar);
        fragment.girlFragment.setBottomView(fragment.msgLayout);
    }
}
