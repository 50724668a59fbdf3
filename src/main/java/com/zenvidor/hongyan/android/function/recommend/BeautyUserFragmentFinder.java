/*
 * Looks up the recommend tab's child fragment by its tag and stores it on the parent fragment. It
 * then gives that fragment the parent's title bar and message layout as its top and bottom views.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.girl.RecommendUserFragment;

/**
 * Runs once the tab host has attached the first tab's fragment.
 */
class BeautyUserFragmentFinder implements Runnable {
    final BeautyRecommendFragment fragment;

    BeautyUserFragmentFinder(BeautyRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Must run after the tab's fragment is attached: before that, the lookup returns null and
        // the next call throws.
        fragment.userFragment = (RecommendUserFragment) fragment.getChildFragmentManager().findFragmentByTag(fragment.getString(R.string.tab_recommend));
        fragment.userFragment.setTopView(fragment.titleBar);
        fragment.userFragment.setBottomView(fragment.msgLayout);
    }
}
